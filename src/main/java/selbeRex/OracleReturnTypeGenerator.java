/*
 * Maps a type reference to the Oracle type name used as a function's return type. The visitor's
 * handler overwrites the result with a fixed constant for each scalar type. Single, observed and
 * many-valued user references all return the facade's object-info collection type. Maps throw.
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
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class OracleReturnTypeGenerator implements TypeReferenceVisitor{
	private TypeReference type;
	/**
	 * Starts empty but is only a default, since every handler either assigns it or throws.
	 */
	private NameStructure result;
	
	protected OracleReturnTypeGenerator(TypeReference type){
		this.type = type;
		this.result = new NameStructure("");
	}
	
	protected NameStructure generate(){
		type.accept(this);
		
		return result;
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		result = OracleSchemaGenerator.OraclePackageString;
	}

	public void handleTextTypeReference(TextTypeReference reference) {
		result = OracleSchemaGenerator.OracleSchemaText;
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		result = OracleSchemaGenerator.OracleSchemaInteger;

	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		result = OracleSchemaGenerator.OraclePackageFraction;
		
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// References are returned as a collection of object info, built as ClassFacadeName, the
		// package separator, then ObjectInfoCollectionName.
		result = GeneratorConstants.ClassFacadeName.concat(GeneratorConstants.PackageSeparatorSymbol).concat(OraclePackageGenerator.ObjectInfoCollectionName);
	}

	public void handleObserveManyReference(ObserveManyReference reference) {
		// Observed many-references reuse the single-reference result.
		handleUserTypeReference(reference);
	}


	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		// Many-valued references produce the same collection type as single references.
		result = GeneratorConstants.ClassFacadeName.concat(GeneratorConstants.PackageSeparatorSymbol).concat(OraclePackageGenerator.ObjectInfoCollectionName);
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		result = OracleSchemaGenerator.OracleSchemaDate;	
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		result = OracleSchemaGenerator.OracleSchemaTimestamp;	
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Map types cannot be returned and throw an Error.
		throw new Error();
	}

}
