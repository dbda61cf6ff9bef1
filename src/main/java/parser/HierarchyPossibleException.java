/*
 * Parser error signalling that a hierarchy could occur here; adds no state.
 */
package parser;

import java.io.File;

public class HierarchyPossibleException extends ParserException {

	public HierarchyPossibleException(String text, File file, int position) {
		super(text, file, position);
	}

}
