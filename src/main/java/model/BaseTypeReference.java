/*
 * Reference to a built-in base type; it passes false to TypeReference for its flag and routes both
 * general visitor kinds to a BaseTypeReferenceVisitor.
 */
package model;

import java.io.File;

public abstract class BaseTypeReference extends TypeReference {

	public BaseTypeReference(NameStructure name, int startPosition, int endPosition, File file) {
		super(name, startPosition, endPosition, file, false);
	}

	public BaseTypeReference(NameStructure name) {
		super(name, false);
	}

	public abstract void accept(BaseTypeReferenceVisitor visitor);

	/**
	 * The cast requires that the visitor passed also implements BaseTypeReferenceVisitor;
	 * otherwise a ClassCastException is thrown.
	 */
	public void accept(TypeReferenceVisitor visitor) {
		accept((BaseTypeReferenceVisitor) visitor);
	}

	public void accept(AbstractTypeReferenceVisitor visitor) {
		accept((BaseTypeReferenceVisitor) visitor);
	}

	public boolean isBaseTypeReference() {
		return true;
	}

}
