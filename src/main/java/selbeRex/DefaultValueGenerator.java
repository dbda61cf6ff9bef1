/*
 * Produces the Java expression used as a field's default value when a new object is created.
 * Callers visit the field's type reference with this object and then read `generate`. Collection
 * and map references add nothing, so they yield the empty string.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

/** Generates the default value of a field, e.g. for creation 
 *  of new objects. Collections are ignored.
 */
public class DefaultValueGenerator implements TypeReferenceVisitor{

	/**
	 * The initial empty string is the result for collection and map references.
	 */
	private String result = "";

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		if(stringTypeReference.getDefinition().isStringRestriction()){
			StringTypeRestriction restriction = (StringTypeRestriction) stringTypeReference.getDefinition();
			// A restricted string type takes the default expression built from its regular
			// expression restriction. Plain strings fall back to the empty literal.
			result = result + GeneratorConstants.generateRegularExpressionDefaultCall(restriction);
		}
		else handleStringTypes();
	}

	public String generate(){
		return this.result;
	}

	public void handleTextTypeReference(
			TextTypeReference textTypeReference) {
		handleStringTypes();
	}

	private void handleStringTypes() {
		this.result = "\"\"";
	}

	public void handleDateTypeReference(DateTypeReference stringTypeReference) {
		// The expression is evaluated when the generated code runs, so new objects get the current
		// date at creation time.
		this.result = "new java.sql.Date(System.currentTimeMillis())";
	}

	public void handleTimeStampTypeReference(
			TimeStampTypeReference reference) {
		this.result = "new java.sql.Timestamp(System.currentTimeMillis())";
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = "0";
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		// Fractions default to the named null-value constant of the generated fraction class
		// rather than to zero.
		this.result = JavaFacadeGenerator.JavaFraction+"."+ ModelConstants.FractionNullValueConstantName;
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// Object references start unset, as the Java literal null.
		this.result = "null";
	}
	
	public void handleObserveManyReference(
			ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	/**
	 * Collections and maps have no default expression; the result stays empty.
	 */
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userReferenceTypeMany) {
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
	}
}
