/*
 * Maps the result type of a database operation to the Oracle type name used for its return value.
 * Base types map to column types. User references and collections map to CURSOR, and void maps to
 * the empty string. A map type raises an Error.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;

/** Generates the return type of a ResultTypeReference as database oracle object.
 */
class DBOReturnTypeGenerator implements ResultTypeReferenceVisitor {
	private ResultTypeReference type;
	private String result;
	
	protected DBOReturnTypeGenerator(ResultTypeReference type) {
		this.type = type;
		// The empty default is the result for void, because `handleVoidTypeReference` leaves it
		// unchanged.
		this.result = "";
	}
	
	protected String generate(){
		this.type.accept(this);
		return this.result;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		this.result = "VARCHAR";
	}

	public void handleTextTypeReference(
			TextTypeReference reference) {
		this.result = "CLOB";
	}

	public void handleDateTypeReference(
			DateTypeReference stringTypeReference) {
		this.result = "DATE";
	}

	public void handleTimeStampTypeReference(
			TimeStampTypeReference reference) {
		this.result = "TIMESTAMP";
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = "NUMBER";
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		// Fractions are returned as text, matching how they are bound as strings on input.
		this.result = "VARCHAR";
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// A single user object is returned as a cursor over its row, the same as a collection.
		this.result = "CURSOR";
	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userReferenceTypeMany) {
		this.result = "CURSOR";
	}

	public void handleVoidTypeReference(VoidTypeReference reference) {
		//result is empty string, hence it shall not have a return type
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Maps cannot be returned from a database operation, so generation stops with an unchecked
		// Error.
		throw new Error("Map types cannot be used as parameter or return types in operations!");
	}

}
