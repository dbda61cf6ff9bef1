/*
 * Writes Java source text that declares one local variable per model field and fills it from a map
 * named resultTable, using the field's name as the key. The constructor takes the field's client
 * type, and generate() lets that type dispatch back through the visitor to the matching handle
 * method, which appends to the shared Printer. Scalar values are cast or parsed from the stored
 * entry, single user references become ViewProxi objects, and many-valued references or maps
 * become proxy vectors. The emitted text expects resultTable and connectionKey to be in scope
 * wherever it is pasted.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class FieldFromHashtableGenerator implements TypeReferenceVisitor{ 

	private Field field;
	private TypeReference type;
	private Printer printer;

	protected FieldFromHashtableGenerator(Printer printer, Type clss, Field field){
		this.printer = printer;		
		this.field = field;
		this.type = field.getClientType();
	}
	
	public void generate(){
		// The type's accept calls back into one handle method; scalar handlers end without a
		// newline, so line breaks after the statement are left to the caller.
		type.accept(this);
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		handleStringTypes();
	}
	
	public void handleTextTypeReference(TextTypeReference reference) {
		handleStringTypes();
	}
	
	private void handleStringTypes(){
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		
		printer.append(typeGenerator.generate() + " " + field.getName() + " = ");
		// For a field named title this emits a declaration whose value is resultTable.get("title")
		// cast to the string type, so the table must hold the value itself under that key.
		printer.append("("+JavaFacadeGenerator.JavaString+")resultTable.get(\""+field.getName() + "\");");
	}
	
	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		printer.append(typeGenerator.generate() + " " + field.getName() + " = ");
		printer.append("("+ModelConstants.JavaClientDate+")resultTable.get(\""+field.getName() + "\");");
	}
	
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		
		printer.append(typeGenerator.generate() + " " + field.getName() + " = ");
		printer.append("("+ModelConstants.JavaClientTimestamp+")resultTable.get(\""+field.getName() + "\");");

	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		printer.append(typeGenerator.generate() + " " + field.getName() + " = ");
		// Integers arrive in the table as text and are parsed at run time by new
		// Long(...).longValue() into a primitive long.
		printer.append("new Long((String)resultTable.get(\""+field.getName() + "\")).longValue();");
	}


	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		printer.append(typeGenerator.generate() + " " + field.getName() + " = ");
		// Fractions are also stored as text and rebuilt through the fraction class's static parse
		// operation.
		printer.append(JavaFacadeGenerator.JavaFraction + "." + ModelConstants.FractionStaticParseOperationName+ "((String)resultTable.get(\""+field.getName() + "\"));");
	}
	
	/**
	 * The variable starts as null and a proxy is built only when the table holds a string for the
	 * name; for a field owner the helper locals become owner$String and owner$Info, and the $
	 * suffix keeps them apart from the field variable itself.
	 */
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		NameStructure fieldName = field.getName();
		String proxiName = fieldName + "$Info";
		
		printer.append("ViewProxi " + field.getName() + " = ");
		printer.append("null;");
		printer.newline();		
		
		printer.append("String " + fieldName + "$String = (String)resultTable.get(\""+fieldName+"\");");
		printer.newline();
		printer.append("if (" + fieldName + "$String != null) {");
			
			printer.pushStandardTabAndNewline();
			printer.append("common.ProxiInformation " + proxiName + " = " + "common.RPCConstantsAndServices.createProxiInformation(" + fieldName + "$String);");
			printer.newline();
			printer.append(fieldName + " = " + "ViewProxi" + ".createProxi(");
			printer.append(proxiName + ",");
			printer.append("connectionKey);");
			printer.newline();
			printer.append(fieldName+".setToString("+proxiName + ".getToString());");
					
			// Popping the tab before the newline puts the closing brace back at the indentation of
			// the if.
			printer.popTab();
			printer.newline();
		printer.append("}");
	
		
		
	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		// An observed collection is unwrapped to its inner many reference so it produces the same
		// code as a plain one.
		handleUserTypeReferenceManyOrMap(reference.getManyReference());
	}
		
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
	}
	
	/**
	 * Two declarations are written: the raw list taken from the table under a derived string name,
	 * then the field's own typed variable turned into proxies by ViewProxi.getProxiVector with
	 * connectionKey.
	 */
	private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
		NameStructure fieldName = field.getName();
		NameStructure fieldNameAsString = JavaTypesGenerator.generateFieldNameAsString(fieldName);
		
		JavaFieldTypeGenerator typeGenerator = new JavaFieldTypeGenerator(field, false, false);
		
		printer.append(JavaTypesGenerator.ViewManyTypeGenericInStringName + " " + fieldNameAsString + " = ");
		printer.append("("+JavaTypesGenerator.ViewManyTypeGenericInStringName+")resultTable.get(\""+field.getName() + "\");");
		
		printer.newline();
		
		printer.append(typeGenerator.generate() + " " + fieldName + " = ");
		printer.append("ViewProxi.getProxiVector(" + fieldNameAsString + ", connectionKey);");
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		handleUserTypeReferenceManyOrMap(map);
	}

}
