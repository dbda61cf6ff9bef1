/*
 * Emits the Oracle package specification text of the facade for one class into the inherited
 * result buffer. generate calls generatePackage, which calls the shared declaration builders of
 * the superclass, and the overrides here end each declaration with a semicolon. For a root class
 * it first writes a table record that flattens the columns of the class and of all its extending
 * subtypes. While doing so it stores a table position on each field, and the handler methods
 * report back how many columns each field took through positionIncrement.
 */
package selbeRex;

import java.util.Iterator;

import model.Class;
import model.Field;
import model.NameStructure;
import model.TypeReference;
import model.operation.Operation;
import model.operation.Parameter;

public abstract class OraclePackageSpecificationGenerator extends OraclePackageGenerator {

	private final static String SideEffectCursorName = "sideEffects";
	private final static String OutParameterSpecification = "out";
	private final static String ThisName = "thisId";

	/**
	 * Number of columns the last handler call emitted for a field: 1 for base values, 2 for a user
	 * reference, 0 for many references; generateTableTypeField reads it right after generateField.
	 */
	private int positionIncrement;

	public OraclePackageSpecificationGenerator(Class clss, boolean meta) {
		super(clss, meta);
	}

	@Override
	public String generate() {
		generatePackage();
		return result.toString();
	}

	private void generatePackage() {
		append("create or replace package " + generateFacadeName(clss.getName()) + " is" );
		pushStandardTabAndNewline();
		newline();
		// Only the root class declares the flattened table record and its cursor, because that
		// record covers the columns of every subtype.
		if(clss.isRootClass()) {
			generateTableTypes();
			newline();
		}
		// Abstract classes get no record, general getter or constructor; a singleton gets the
		// getThe function instead of new and newDelayed.
		if (!clss.isAbstract()) {
			generateTypes();
			if (clss.isSingleton())
				generateTheGetter();
			generateGeneralGetter();
			if (!clss.isSingleton()) {
				generateNew(); 
				generateDelayedNew();
			}
		}
		// getClass is declared only in the package of the root class.
		if(clss.isRootClass())
			generateGetClass();
		generateIndexedGetter();
		generateSetter();
		generateManyOperations();
		generateInverseGetter();
		generateDatabaseOperations();
		popTab();
		newline();
		append("end " + generateFacadeName(clss.getName()) + ";");
		newline();
		append("/");
		newline();
		newline();
	}

	private void generateTableTypes() {
		NameStructure recordName = generateTableTypeName(clss.getName());
		append("type " + recordName + " is record (");
		pushStandardTabAndNewline();
		append(OracleSchemaGenerator.PrimaryKeyName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ",") ;
		newline();
		append(OracleSchemaGenerator.TypeFieldName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ",") ;
		// Positions 1 and 2 belong to the primary key and type columns just written, so field
		// columns start at 3.
		int position = 3;
		position = generateTableTypeFields(clss, position);		
		// Drops the comma after the last column; when no field column was written, this is the
		// comma of the type column.
		removeLastCharacter ();		
		popTab();
		newline();
		append(");") ;
		newline();
		newline();
		NameStructure collectionName = generateTableTypeCollectionName(clss.getName());
		append("type " + collectionName + " is ref cursor return " + recordName + ";");
		newline();
		newline();
	}
	/** Could generate zero lines as well (only on special fields)
	 */
	private int generateTableTypeFields(Class clss, int position) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			position = generateTableTypeField(current, position);
		}
		// Own fields come first, then each extending subtype recursively, so the positions
		// continue across the whole hierarchy below the root.
		Iterator<Class> extendingClasses = clss.iteratorOnExtendingSubtypes();
		while (extendingClasses.hasNext()) {
			Class current = extendingClasses.next();
			position = generateTableTypeFields (current,position);
		}
		return position;
	}

	private int generateTableTypeField (Field field, int position) {
		// The position is stored on the field before it is generated; the next free position is
		// the value read back plus positionIncrement, e.g. a user reference at 5 takes columns 5
		// and 6 and returns 7.
		field.setTablePosition(position);
		new TableFieldGenerator(this, field)
			.generateField();
		return field.getTablePosition() + positionIncrement;
	}

	////////////////////////////////start TableFieldGeneratorCallBack
	
	protected void tableFieldGenerator_handleStringTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaString + ",");
		positionIncrement = 1;
	}
	
	protected void tableFieldGenerator_handleTextTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaText + ",");
		positionIncrement = 1;
	}
	
	protected void tableFieldGenerator_handleDateTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaDate + ",");
		positionIncrement = 1;
	}
	
	protected void tableFieldGenerator_handleTimeStampTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaTimestamp + ",");
		positionIncrement = 1;
	}
	
	protected void tableFieldGenerator_handleIntegerTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaInteger + ",");
		positionIncrement = 1;
	}
	

	protected void tableFieldGenerator_handleFractionTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaFraction + ",");
		positionIncrement = 1;
	}
	

	protected void tableFieldGenerator_handleUserTypeReference(Field field) {
		newline();
		append(OracleSchemaGenerator.generateFieldName(field) + " " + OracleSchemaGenerator.OracleSchemaKeyType + ",");
		newline();
		append(OracleSchemaGenerator.generateFieldTypeName(OracleSchemaGenerator.generateFieldName(field)) 
				+ " "
				+ OracleSchemaGenerator.OracleSchemaKeyType + ",") ;
		// A user reference takes two columns, the referenced key and its type key, hence the
		// increment of 2.
		positionIncrement = 2;
	}
	

	/**
	 * Many references get no column in the table record, so the position stays unchanged.
	 */
	protected void tableFieldGenerator_handleUserManyTypeReference(Field field) {
	// nothing
		positionIncrement = 0;
	}
	 
	/////////////////////////////////end TableFieldGeneratorCallBack	
	@Override
	protected void generateInverseGetter(Field field){
		super.generateInverseGetter(field);
		append(";");
	}
	
	private void generateDatabaseOperations() {
		Iterator<Operation> operations = clss.iteratorOnDatabaseOperations();
		while(operations.hasNext()) {
			Operation current = operations.next();
			generateDatabaseOperation(current);
		}
	}

	private void generateDatabaseOperation(Operation operation) {
		newline();
		// Void operations become procedures without a return clause; all others become functions
		// returning the mapped type.
		append(operation.getType().isVoidTypeReference() ? "procedure " : "function ");
		append(operation.getName().getShortName());
		append("(");
		generateDatabaseOperationFormalParameters(operation);
		append(")");
		append(operation.getType().isVoidTypeReference() ?
				""
				:
					"return " + new OracleReturnTypeGenerator((TypeReference) operation.getType()).generate()
				);
		append(";");
	}

	private void generateDatabaseOperationFormalParameters(Operation operation) {
		// Side effect operations get a leading out parameter typed as the ObjectInfoCollection of
		// the class facade.
		if(operation.isSideEffectOperation())
			append(SideEffectCursorName + " " + OutParameterSpecification 
			 + " " + 
			 GeneratorConstants.ClassFacadeName + "." + ObjectInfoCollectionName + ", ");
		Iterator<Parameter> pars = operation.getParameters().iterator();
		while(pars.hasNext()) {
			Parameter current = pars.next();
			append(new OracleParameterGenerator(current)
				.generate()
				.getShortName());
		}
		// thisId always closes the list, so no separator follows it; the text of each parameter is
		// appended as OracleParameterGenerator produces it.
		append(ThisName + " " + OracleSchemaGenerator.OracleSchemaInteger);
	}

	// callbacks start 
	@Override
	protected  void generateIndexedGetter(Field field) {
		super.generateIndexedGetter(field);
		append(";");
		newline();
	}
	@Override
	protected void generateTheGetter() {
		super.generateTheGetter();
		append(";");
		newline();
	}
	@Override
	protected void generateGetClass() {
		super.generateGetClass();
		append(";");
		newline();
	}

	/**
	 * Declares the Info record: the primary key, then every field that is neither many nor map,
	 * from the root class down to this class with inherited fields first, followed by its ref
	 * cursor type.
	 */
	private void generateTypes() {
		NameStructure recordName = generateRecordName(clss.getName());
		append("type " + recordName + " is record (");
		pushStandardTabAndNewline();
		append(OracleSchemaGenerator.PrimaryKeyName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ",") ;
		newline();
		generateRecordFields(clss);				
		// Strips the trailing separator of the last field entry before the record is closed.
		removeLastCharacterAndNewline ();		
		popTab();
		newline();
		append(");") ;
		newline();
		newline();
		NameStructure collectionName = generateRecordCollectionName(clss.getName());
		append("type " + collectionName + " is ref cursor return " + recordName + ";");
		newline();
		newline();
	}
	
	private void generateRecordFields(Class clss) {
		if (clss.isRootClass()) generateDirectRecordFields(clss);
		else {
			generateRecordFields(clss.getExtension().getDefinition());
			generateDirectRecordFields(clss);
		}
	}

	private void generateDirectRecordFields (Class clss) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getType().isNotManyOrMap() )
				generateField(current);
		}
	}

	private void generateField(Field field) {
		// Called with the flags true, false, unlike the parameter lists of the superclass, which
		// pass false, true.
		OracleFieldTypeGenerator fieldTypeGenerator = new OracleFieldTypeGenerator(this, field, true, false);
		fieldTypeGenerator.generate();
	}	

	@Override
	protected void generateNew() {	
		super.generateNew();
		append(";");
		newline();
	}
	@Override
	protected void generateDelayedNew() {	
		super.generateDelayedNew();
		append(";");
		newline();
	}
	
	@Override
	protected void generateGeneralGetter() {
		super.generateGeneralGetter();
		append(";");
		newline();
	}
	
	@Override
	protected void generateSetter(Field field) {
		super.generateSetter(field);
		append(";");
	}

	@Override
	protected void generateGetter(Field field, boolean withKey){
		super.generateGetter(field,  withKey);
		append(";");
		newline();
	}
	
	@Override
	protected void generateValuesGetter(Field field ){
		super.generateValuesGetter(field);
		append(";");
		newline();
	}

	@Override
	protected void generateAdder(Field field, boolean withKey) {
		super.generateAdder(field, withKey);
		append(";");
		newline();
	}
	@Override
	protected void generateRemover(Field field, boolean withKey){
		super.generateRemover(field, withKey);
		append(";");
		newline();
	}
}
