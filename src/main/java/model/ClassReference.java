/*
 * Reference to a class by name; reading the definition narrows it to Class, and visitors reach it
 * through handleClassReference.
 */
package model;

import java.io.File;

public class ClassReference extends AbstractReference implements ClassOrInterfaceReference {

	public ClassReference(NameStructure name, int startPosition, int endPosition,
			File file) {
		super(name, startPosition, endPosition, file);
	}

	public ClassReference(NameStructure name) {
		super(name);
	}

	/**
	 * Stores the given type directly, without registering this reference with it as
	 * setDefinition(Type) does.
	 */
	public ClassReference(Type clss) {
		super(clss.getName());
		this.definition = clss;
	}

	/**
	 * Overloads the inherited setter with a Type parameter and also registers this reference with
	 * the type.
	 */
	public void setDefinition(Type type) {
		this.definition = type;
		type.register(this);
	}

	public Class getDefinition() {
		return (Class) definition;
	}

	public void accept(AbstractTypeReferenceVisitor visitor) {
		visitor.handleClassReference(this);
	}

}
