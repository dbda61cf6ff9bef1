/*
 * A reference to the built-in Integer type, bound on construction to the shared IntegerType
 * instance.
 */
package model;

import java.io.File;

public class IntegerTypeReference extends BaseTypeReference {

	private static final NameStructure IntegerTypeReferenceName = new NameStructure(
			"Integer");

	public IntegerTypeReference(int startPosition, File file) {
		// The end is the start plus the length of the keyword "Integer", which is 7. A reference
		// starting at 10 spans 10 to 17.
		super(IntegerTypeReferenceName, startPosition, startPosition
				+ "Integer".length(), file);
		setDefinition(IntegerType.getTheIntegerType());
	}

	public IntegerTypeReference() {
		super(IntegerTypeReferenceName);
		setDefinition(IntegerType.getTheIntegerType());
	}

	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleIntegerTypeReference(this);
	}

	/**
	 * The copy drops position and file, giving an unpositioned reference bound to the same shared
	 * type.
	 */
	public IntegerTypeReference copy() {
		return new IntegerTypeReference();
	}

}
