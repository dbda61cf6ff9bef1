/*
 * Base-type reference to a string type whose definition is either the shared plain string type or
 * a specific restriction.
 */
package model;

import java.io.File;

public class StringTypeReference extends BaseTypeReference {

	private static final NameStructure StringTypeReferenceName =
		new NameStructure("String");

	public StringTypeReference(int startPosition, File file) {
		// The end position lies the length of "String" past the start position.
		super(StringTypeReferenceName, startPosition, 
				startPosition + "String".length(), file);
		setDefinition(StringType.getTheStringType());
	}

	public StringTypeReference() {
		super(StringTypeReferenceName);
		setDefinition(StringType.getTheStringType());
	}

	public StringTypeReference(StringTypeRestriction restriction) {
		super(restriction.getName());
		setDefinition(restriction);
	}

	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleStringTypeReference(this);
	}

	/**
	 * Returns a new reference with the same kind of definition. A restriction keeps its
	 * restriction; anything else maps back to the shared plain string type.
	 */
	public StringTypeReference copy() {
		if (getDefinition().isStringRestriction()) {
			return new StringTypeReference((StringTypeRestriction) getDefinition());
		}
		return new StringTypeReference();
	}


}
