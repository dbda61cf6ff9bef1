/*
 * The built-in Integer base type, exposed through one shared instance. Its number comes from
 * TypeNumberTable, and it reports the concrete representation as its abstract number.
 */
package model;

public class IntegerType extends BaseType {

	private static final IntegerType theIntegerType = new IntegerType();

	public static IntegerType getTheIntegerType() {
		return theIntegerType;
	}

	public IntegerType() {
		super(new NameStructure("Integer"));
	}

	public String getNo() {
		return Long.toString(TypeNumberTable.IntegerNo);
	}
	
	@Override
	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}

	public void accept(SystemTypeVisitor visitor) {
		visitor.handleInteger(this);
	}

	/**
	 * The reference is bound to the shared instance rather than to this object. References made
	 * from any IntegerType therefore resolve to the same definition.
	 */
	public IntegerTypeReference provideReference() {
		IntegerTypeReference result = new IntegerTypeReference();
		result.setDefinition(getTheIntegerType ());
		return result;
	}

}
