/*
 * Abstract system type built from a name alone, without a source position.
 */
package model;

public abstract class BaseType extends SystemType {

	public BaseType(NameStructure name) {
		super(name);
	}

}
