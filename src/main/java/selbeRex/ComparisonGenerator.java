/*
 * Chooses the comparison operator for a where clause, based on the base type of the compared
 * value. Callers visit a reference with this object and then read `getResult`.
 */
package selbeRex;

import model.BaseTypeReferenceVisitor;
import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;

/** Implements a visitor pattern on model.Type to generate the correct operator
 *  to be used in a where statement in a query.
 */
class ComparisonGenerator implements BaseTypeReferenceVisitor{

	/**
	 * Stays null until a handle method has run, so `getResult` must follow an accept call.
	 */
	private String result;

	protected String getResult(){
		return result;
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		this.result = "=";
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = "=";
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = "=";
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		// Strings are compared with `like`, which allows pattern matches. Every other base type,
		// text included, uses plain equality.
		this.result = "like";
	}

	public void handleTextTypeReference(TextTypeReference reference) {
		this.result = "=";
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		this.result = "=";
	}

}
