package model;

import java.io.File;

/** The name of a class that is defined in short notation, e.g. a singleton implementor. */
public class ClassShortDefinition extends SyntaxObject {

	/**
	 * Only passes name, positions and file on to SyntaxObject; adds no state of its own.
	 */
	public ClassShortDefinition(NameStructure name, int startPosition, int endPosition,
			File file) {
		super(name, startPosition, endPosition, file);
	}

}
