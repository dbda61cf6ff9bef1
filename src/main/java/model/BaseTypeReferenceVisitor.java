/*
 * Visitor with one method for each of the six base type references, integer, fraction, string,
 * text, date and time stamp; DateTypeReference, for example, calls handleDateTypeReference.
 */
package model;

public interface BaseTypeReferenceVisitor {
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference);
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference);
	public void handleStringTypeReference(StringTypeReference stringTypeReference);
	public void handleTextTypeReference(TextTypeReference reference);
	public void handleDateTypeReference(DateTypeReference reference);
	public void handleTimeStampTypeReference(TimeStampTypeReference reference);
}
