/*
 * Produces the placeholder argument for an operation's return type in a command's create call, by
 * visiting that type once. Each base type gives a default value followed by ", ": an empty string
 * for string and text, zero for integer, the fraction null constant, or the current date or
 * timestamp. User, many-valued and void types give nothing, and a map raises an Error.
 */
package model.operation;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;

import selbeRex.JavaFacadeGenerator;
import selbeRex.ResultTypeReferenceVisitor;

class CommandReturnTypeGenerator implements ResultTypeReferenceVisitor {
	
	private ResultTypeReference type;
	/**
	 * This is assigned rather than appended, since only one type is visited per generate call.
	 */
	private String result;
	
	public CommandReturnTypeGenerator(ResultTypeReference type) {
		this.type = type;
		this.result = ""; //$NON-NLS-1$
	}
	
	/**
	 * Example: an Integer return type yields "0, ", while a void one yields the empty string.
	 */
	public String generate(){
		this.type.accept(this);
		return this.result;
	}
	
	@Override
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		this.handleStringTypes();
	}
	
	@Override
	public void handleTextTypeReference(TextTypeReference reference) {
		this.handleStringTypes();
	}
	
	private void handleStringTypes(){
		this.result = "\"\", "; //$NON-NLS-1$
	}

	@Override
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		this.result = "0, "; //$NON-NLS-1$
	}

	@Override
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		this.result = JavaFacadeGenerator.JavaFraction + "." + ModelConstants.FractionNullValueConstantName + ", "; //$NON-NLS-1$ //$NON-NLS-2$
	}


	@Override
	public void handleDateTypeReference(DateTypeReference reference) {
		// The current time is read when the generated code runs, not at generation time.
		this.result = "new java.sql.Date(System.currentTimeMillis()), "; //$NON-NLS-1$
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = "new java.sql.Timestamp(System.currentTimeMillis()), "; //$NON-NLS-1$
	}

	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {}
	
	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		// Observe-many references are handled like single user references, so they contribute
		// nothing.
		this.handleUserTypeReference(reference);
	}

	@Override
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {}
	@Override
	public void handleVoidTypeReference(VoidTypeReference reference) {}
	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Map types are not allowed as operation parameter types or return types");
	}

}
