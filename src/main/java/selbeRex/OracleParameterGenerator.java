/*
 * Turns one operation parameter into the Oracle parameter-list text for it, by visiting the
 * parameter's type and extending a name structure that starts as the parameter's name. Scalar
 * types add a space, the matching Oracle type name and a trailing ", ". User references add two
 * integer entries. Many-references produce nothing, and map references fail.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

class OracleParameterGenerator implements TypeReferenceVisitor{
	private Parameter parameter;
	/**
	 * Seeded with the parameter name in the constructor and extended, not rebuilt, by most
	 * handlers. So call generate only once per instance, or a second type suffix is appended.
	 */
	private NameStructure result;
	
	protected OracleParameterGenerator(Parameter parameter){
		this.parameter = parameter;
		this.result = parameter.getName();
	}
	
	protected NameStructure generate(){
		parameter.getType().accept(this);
		return result;
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		// For a parameter named amount this yields amount, a space, the package string type and ",
		// ". Every entry keeps its trailing separator.
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OraclePackageString).concat(new NameStructure(", "));
	}
	
	public void handleTextTypeReference(TextTypeReference reference) {
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaText).concat(new NameStructure(", "));
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaDate).concat(new NameStructure(", "));		
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaTimestamp).concat(new NameStructure(", "));		
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaInteger).concat(new NameStructure(", "));
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		result = result.concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OraclePackageFraction).concat(new NameStructure(", "));	
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// A reference becomes two integer entries: the name plus IdExtension, then the name plus
		// TypeFieldName, each followed by ", ".
		result = result.concat(OraclePackageGenerator.IdExtension).concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaInteger).concat(new NameStructure(", "))
		    .concat(parameter.getName()).concat(OracleSchemaGenerator.TypeFieldName).concat(new NameStructure(" ")).concat(OracleSchemaGenerator.OracleSchemaInteger).concat(new NameStructure(", "));
	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		// Observed many-references are passed exactly like a single user reference.
		handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		// Replaces the seeded name with an empty structure, so many-valued parameters contribute
		// no text at all.
		result = new NameStructure("");
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Map-typed parameters are rejected by throwing an Error.
		throw new Error();
	}


}
