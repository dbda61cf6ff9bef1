/*
 * Produces the Java statements that bind one parameter of a database operation to a callable
 * statement at a given position. Callers run `generate`, then read `getFirstLine`, and read
 * `getSecondLine` only when `hasSecondLine` is true. Base types need one placeholder. User type
 * references need two: object id and class id.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

class DBOInParameterSetterGenerator implements TypeReferenceVisitor{
	
	private Parameter parameter;
	/**
	 * Index of the first placeholder this parameter binds. A user type reference also uses the
	 * index after it.
	 */
	private int startPosition;
	/**
	 * Only becomes true for user type references. Otherwise `secondLine` stays null.
	 */
	private boolean hasSecondLine;
	private String firstLine;
	private String secondLine;
	
	protected DBOInParameterSetterGenerator(Parameter parameter, int startPosition) {
		super();
		this.parameter = parameter;
		this.startPosition = startPosition;
		this.hasSecondLine = false;
	}
	
	protected void generate(){
		this.parameter.getType().accept(this);
	}
	
	protected boolean hasSecondLine() {
		return hasSecondLine;
	}
	
	protected String getFirstLine() {
		return firstLine;
	}
	
	protected String getSecondLine() {
		return secondLine;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		// Example: start position 3 and parameter name x give `callable.setString(3, x);`.
		this.firstLine = "callable.setString("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+");";
	}

	public void handleTextTypeReference(
			TextTypeReference reference) {
		this.firstLine = 
			"callable.setStringForClob("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+");";
	}

	public void handleDateTypeReference(
			DateTypeReference stringTypeReference) {
		this.firstLine = "callable.setDate("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+");";
	}

	public void handleTimeStampTypeReference(
			TimeStampTypeReference reference) {
		this.firstLine = "callable.setTimestamp("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+");";
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.firstLine = "callable.setLong("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+");";
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		// Fractions are bound as their string form, which matches the VARCHAR used for fraction
		// return types.
		this.firstLine = "callable.setString("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+".toString());";
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		this.firstLine = "callable.setLong("+new Integer(this.startPosition).toString()+", "+this.parameter.getName()+".getId()"+");";
		this.hasSecondLine = true;
		// Example: start position 3 and parameter p give `setLong(3, p.getId())` and `setLong(4,
		// p.getClassId())`. The caller must advance its position counter by two.
		this.secondLine = "callable.setLong("+new Integer(this.startPosition+1).toString()+", "+this.parameter.getName()+".getClassId()"+");";
	}
	
	public void handleObserveManyReference(
			ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userReferenceTypeMany) {
		// Collections cannot be bound as a single value, so generation stops with an unchecked
		// Error.
		throw new Error("Collection types cannot be used as parameter in database operations!");
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Map types cannot be used as parameter or return types in operations!");
	}

}
