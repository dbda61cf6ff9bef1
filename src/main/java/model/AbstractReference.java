/*
 * Base for syntax objects that refer to a type by name: name and source range go to SyntaxObject,
 * the resolved SystemType is stored later through setDefinition, and subclasses dispatch to an
 * AbstractTypeReferenceVisitor.
 */
package model;

import java.io.File;

public abstract class AbstractReference extends SyntaxObject {

	/**
	 * Neither constructor sets this; it stays null until setDefinition is called.
	 */
	protected SystemType definition;

	public AbstractReference(NameStructure name, int startPosition, int endPosition, File file) {
		super(name, startPosition, endPosition, file);
	}

	public AbstractReference(NameStructure name) {
		super(name);
	}

	public void setDefinition(SystemType definition) {
		this.definition = definition;
	}

	public SystemType getDefinition() {
		return definition;
	}

	public abstract void accept(AbstractTypeReferenceVisitor visitor);

}
