/*
 * Produces a Java source snippet that rebuilds a typed local variable from the transported form of
 * one operation parameter. It is the receiving counterpart of the construction generator. Strings,
 * text, dates, timestamps and extern types need no conversion and yield an empty string. Numbers
 * are parsed from a variable with the AsString suffix. User references are turned back into
 * proxies from proxy information, and many-references are rebuilt from the Trnsprt vector.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

class ParameterReconstructionGenerator implements TypeReferenceVisitor {
	private Parameter parameter;
	/**
	 * Each handler that produces code replaces the value, so the string stays empty for types that
	 * need no conversion.
	 */
	private String result="";
	private boolean forPersistence;
	
	public ParameterReconstructionGenerator(Parameter parameter){
		this.parameter = parameter;
	}

	/**
	 * Stored on every call so the user-reference handler picks the persistent or non-persistent
	 * abstract type name.
	 */
	public String generate(boolean forPersistence){
		this.forPersistence = forPersistence;
		if (! parameter.getType().isExtern()) parameter.getType().accept(this);
		
		return result;
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		//String already exists and does nothing here
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		// For a parameter count this yields the Java integer type, then count = new
		// Long(countAsString).longValue();.
		result = 
			JavaFacadeGenerator.JavaInteger +
			" " + 
			parameter.getName() + 
			" = new Long("+
			parameter.getName() + 
			"AsString" + 
			").longValue();";
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		// Fractions are rebuilt with the fraction type's static parse operation applied to the
		// AsString variable.
		result = 
			JavaFacadeGenerator.JavaFraction + 
			" " + 
			parameter.getName() + 
			" = " +
			JavaFacadeGenerator.JavaFraction + 
			"." + 
			ModelConstants.FractionStaticParseOperationName + 
			"(" +
			parameter.getName() +  
			"AsString" +
			");";
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		NameStructure name = parameter.getName();
		TypeReference type = parameter.getType();
		// The proxy text arrives in a variable named after the parameter plus ProxiStringSuffix,
		// is turned into proxy information and then into a proxy that is cast to the abstract
		// type.
		result = 
			JavaTypesGenerator.generateAbstractName(type.getDefinition(), forPersistence) + 
			" " + 
			name + 
			" = (" + 
			JavaTypesGenerator.generateAbstractName(type.getDefinition(), forPersistence) + 
			")" +
			"PersistentProxi" + 
			".createProxi(" + 
			GeneratorConstants.RPCConstantsAndServicesNameQualified + 
			".createProxiInformation(" +
			name +  
			RemoteOperationsServerGenerator.ProxiStringSuffix +
			"));";
	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}
	
	/**
	 * The rebuilt list uses the search-list type. Its entries always use the persistent abstract
	 * name, whatever forPersistence says.
	 */
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		NameStructure parameterName = parameter.getName();
		SystemType type = userReferenceTypeMany.getDefinition();
		NameStructure parameterType = JavaTypesGenerator.generateSearchListName(type);
		NameStructure parameterEntryType = JavaTypesGenerator.generateAbstractName(type, true);
		String iteratorName = parameterName + "Itrtr"; //iterates through the transport vector
		String transportVectorName = parameterName + "Trnsprt";
		// The embedded newlines and fixed tabs lay the loop out three and four tabs deep, so the
		// snippet lines up only when inserted at that depth.
		result =
			parameterType + 
			" " +
			parameterName +
			" = new "+
			parameterType +
			"();" +
			"\n\t\t\t" +
			"java.util.Iterator<String> " + 
			iteratorName + 
			" = " + 
			transportVectorName + 
			".iterator();" +
			"\n\t\t\t" +
			"while (" + 
			iteratorName +
			".hasNext()){" + 
			"\n\t\t\t\t" +
			parameterEntryType + 
			" currentProxi = (" + 
			parameterEntryType + 
			")" +
			"PersistentProxi" + 
			".createProxi(" + 
			GeneratorConstants.RPCConstantsAndServicesNameQualified + 
			".createProxiInformation(" + 
			iteratorName + 
			".next()));"+
			"\n\t\t\t\t" +
			parameterName + 
			".add(currentProxi);" + 
			"\n\t\t\t" +
			"}"
			;		
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		// Conversion is not needed in the parameters here!
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		// Conversion is not needed in the parameters here!
	}

	public void handleTextTypeReference(TextTypeReference reference) {
		//Conversion is not needed in parameter
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Map types are not allowed in operations!");
	}

}
