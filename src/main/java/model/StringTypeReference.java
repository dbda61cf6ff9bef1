package model;

import java.io.File;

public class StringTypeReference extends BaseTypeReference {

	private static final NameStructure StringTypeReferenceName =
		new NameStructure("String");

	private StringTypeRestriction restriction;

	public StringTypeReference(int startPosition, File file) {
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
		this.restriction = restriction;
	}

	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleStringTypeReference(this);
	}

	public StringTypeReference copy() {
		if (restriction != null) {
			return new StringTypeReference(restriction);
		}
		return new StringTypeReference();
	}


}
