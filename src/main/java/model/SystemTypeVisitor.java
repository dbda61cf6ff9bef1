/*
 * Adds one handler per base type to the class-or-interface visitor; for example, TextType.accept
 * calls handleText and TimeStampType.accept calls handleTimeStamp.
 */
package model;

public interface SystemTypeVisitor extends ClassOrInterfaceVisitor {

	public void handleVoid(VoidType voidType);
	public void handleDate(DateType dateType);
	public void handleInteger(IntegerType integerType);
	public void handleString(StringType stringType);
	public void handleText(TextType textType);
	public void handleTimeStamp(TimeStampType timeStampType);
	public void handleFraction(FractionType fractionType);
}
