/*
 * Defines the built-in Fraction base type as one shared instance with a fixed type number and the
 * concrete marker. provideReference returns a new reference already bound to that instance.
 */
package model;

public class FractionType extends BaseType {
	private static final FractionType theFractionType = new FractionType();

	public static FractionType getTheFractionType() {
		return FractionType.theFractionType;
	}

	public FractionType() {
		super(new NameStructure("Fraction"));
	}

	@Override
	public void accept(SystemTypeVisitor visitor) {
		visitor.handleFraction(this);
	}

	@Override
	public String getNo() {
		return Long.toString(TypeNumberTable.FractionNo);
	}

	@Override
	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}

	@Override
	public ResultTypeReference provideReference() {
		FractionTypeReference result = new  FractionTypeReference();
		result.setDefinition(FractionType.getTheFractionType());
		return result;
	}
}
