/*
 * Abstract base for members declared inside a type. It adds a Modifier to the name and source
 * range kept by SyntaxObject. Subclasses supply change marking, visitor dispatch, reference lookup
 * at an offset and the owning type.
 */
package model;

import java.io.File;

public abstract class InTypeObject extends SyntaxObject implements TypeOrInTypeObject {

	protected Modifier modifier;

	public InTypeObject(Modifier modifier, NameStructure name) {
		super(name);
		this.modifier = modifier;
	}

	public InTypeObject(Modifier modifier, NameStructure name,
			int endPosition, File file) {
		// The member's range starts where its modifier starts, so modifier must not be null for
		// this constructor.
		super(name, modifier.getStartPosition(), endPosition, file);
		this.modifier = modifier;
	}

	public abstract void setChanged(InTypeObject definition);

	public abstract void setCreated();

	public abstract void accept(InTypeObjectVisitor visitor);

	public abstract AbstractReference getCurrentReference(int offset, File file);

	public abstract SystemType getContainingType();

}
