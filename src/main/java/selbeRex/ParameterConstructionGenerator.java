/*
 * Writes Java statements into a shared printer that add one operation parameter, in transportable
 * form, to a list named parameters. Extern types are added as they are. Other types are dispatched
 * through the visitor: strings, text, dates and timestamps go in unchanged, and numbers go in as
 * strings. User references become proxy information, and many-references become a vector of proxy
 * information. The variable-name suffixes match those that the reconstruction generator reads
 * back.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

class ParameterConstructionGenerator implements TypeReferenceVisitor{
	private Printer printer;
	private model.operation.Parameter parameter;
	
	public ParameterConstructionGenerator(Printer printer, Parameter parameter){
		this.printer = printer;
		this.parameter = parameter;
	}
	
	/**
	 * Extern types skip the visitor and are added as they are, whatever their kind.
	 */
	public void generate(){
		if (parameter.getType().isExtern()){
			printer.append("parameters.add(" + parameter.getName() + ");");
			printer.newline();
		}
		else
			parameter.getType().accept(this);
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		printer.append("parameters.add(" + parameter.getName() + ");");
		printer.newline();
	
	}
	
	public void handleTextTypeReference(TextTypeReference reference) {
		printer.append("parameters.add(" + parameter.getName() + ");");
		printer.newline();
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		printer.append("parameters.add(" + parameter.getName() + ");");
		printer.newline();
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		printer.append("parameters.add(" + parameter.getName() + ");");
		printer.newline();
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		// Integers travel as text: for a parameter count the line reads parameters.add(new
		// Long(count).toString()).
		printer.append("parameters.add(new Long(" + parameter.getName() + ").toString());");
		printer.newline();
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		printer.append("parameters.add(" +  parameter.getName() + ".toString());");
		printer.newline();
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		NameStructure parameterName = parameter.getName();
		// The object is cast to the qualified view proxy class, and its proxy information string
		// is sent instead of the object.
		printer.append("parameters.add(((" + GeneratorConstants.ViewProxiClassNameQualified + ")" + parameterName + ").createProxiInformation());");
		printer.newline();

	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	/**
	 * For a parameter items this declares itemsTrnsprt and itemsItrtr, copies each element's proxy
	 * information into the vector and finally adds the vector. The Trnsprt suffix has to match the
	 * name the reconstruction side iterates over.
	 */
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		NameStructure parametername = parameter.getName();
		SystemType parameterType = userReferenceTypeMany.getDefinition();
		NameStructure parameterClientType = JavaTypesGenerator.generateAbstractName(parameterType, false);
		String transportVectorName = parametername + "Trnsprt";
		String transportIteratorName = parametername + "Itrtr";
		
		printer.append(JavaTypesGenerator.ViewManyTypeNameNotGeneric + "<String> " + transportVectorName + " = new " + JavaTypesGenerator.ViewManyTypeNameNotGeneric + "<String>();");
		printer.newline();
		
		printer.append("java.util.Iterator<" + parameterClientType + "> " + transportIteratorName + " = " +  parametername +  ".iterator();");
		printer.newline();
		printer.append("while (" + transportIteratorName + ".hasNext()){ ");
		// Indents the loop body one standard tab deeper on the next line.
		printer.pushStandardTabAndNewline();
		printer.append(parameterClientType + " current = " + transportIteratorName + ".next();");
		printer.newline();
		printer.append(transportVectorName + ".add(((" + GeneratorConstants.ViewProxiClassNameQualified + ")current).createProxiInformation());");
		// Tab is popped before the newline so the closing brace returns to the loop's own
		// indentation.
		printer.popTab();
		printer.newline();
		printer.append("}"); 
		printer.newline();
		printer.append("parameters.add(" + transportVectorName + ");");
		printer.newline();
	}
	
	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Map parameters cannot be sent and throw an Error.
		throw new Error("Map types are not allowed in operations!");
	}

	
}
