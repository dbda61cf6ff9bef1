/*
 * Built-in string base type. A shared instance serves as the canonical definition, while
 * subclasses use the protected constructor to carry their own names.
 */
package model;

public class StringType extends BaseType {

	private static final StringType theStringType =  new StringType();

	public static StringType getTheStringType() {
		return theStringType;
	}

	public StringType() {
		super(new NameStructure("String"));
	}

	protected StringType(NameStructure name) {
		super(name);
	}

	public String getNo() {
		return Long.toString(TypeNumberTable.StringNo);
	}

	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}

	public void accept(SystemTypeVisitor visitor) {
		visitor.handleString(this);
	}


	/**
	 * The reference always points to the shared instance, even when called on another StringType
	 * object.
	 */
	public StringTypeReference provideReference() {
		StringTypeReference result = new StringTypeReference();
		result.setDefinition(getTheStringType());
		return result;
	}

}
