package selbeRex;

import java.util.Iterator;

import model.BaseTypeReference;
import model.Field;
import model.ModelConstants;
import model.Modifier;
import model.NameStructure;
import model.TypeReference;
import model.UserTypeReferenceMap;

/**
 * Package body generator for a class stored in its hierarchy's root table. Every object of the
 * hierarchy is a row of the root table, and the type column tells the classes apart. So selects,
 * inserts and updates name the root table, and ids come from the root's sequencer.
 */
public class OraclePackageBodyHierarchyGenerator extends
		OraclePackageBodyGenerator {

	public OraclePackageBodyHierarchyGenerator(model.Class clss) {
		super(clss, false);
	}

	/**
	 * Implemented here to adjust for specialization hierarchies
	 */
	@Override
	protected void generateCheckSelect() {
		// Select the object's type number from the root table
		this.append("select " + OracleSchemaGenerator.TypeFieldName + " into "
				+ StandardClassName + " from "
				+ this.clss.getRootClass().getName());
		this.append(" where id = "
				+ OraclePackageGenerator
						.generateObjectName(this.clss.getName()) + ";");
	}

	/**
	 * Select the primary key from the root of this class's hierarchy
	 */
	@Override
	protected void generateTheGetterGetSelect() {
		// Matches the type column against this class's number only, so rows of subclasses are not
		// found.
		this.append("select " + OracleSchemaGenerator.PrimaryKeyName
				+ " into " + StandardResultName + " from "
				+ this.clss.getRootClass().getName() + " where "
				+ OracleSchemaGenerator.TypeFieldName + " = " + new Integer(this.clss.getNo()).toString() + ";");
	}

	/**
	 * Implemented here to adjust for specialization hierarchies
	 */
	@Override
	protected void generateTheGetterCreateSQL() {
		// Increment the sequencer for the object's primary key, storing to
		// result
		this.append("select "
				+ OracleSchemaGenerator.generateSequencerName(this.clss
						.getRootClass().getName()) + ".nextVal into "
				+ StandardResultName + " from dual;");
		this.newline();
		// Generate the insertion of the basic information--id and type number
		this.append("insert into " + this.clss.getRootClass().getName() + " ("
				+ OracleSchemaGenerator.PrimaryKeyName + ","
				+ OracleSchemaGenerator.TypeFieldName + ")");
		this.pushStandardTabAndNewline();
		// The type number is this class's own number, so the row in the shared root table records
		// its concrete class.
		this.append("values (" + StandardResultName + "," + this.clss.getNo()
				+ ");");
		this.popTab();
	}

	/**
	 * Implemented here to adjust for specialization hierarchies
	 */
	@Override
	protected void generateNewResultSQL() {
		// Generate a call to handle the CreateOrStore parameter
		this.append("if " + OraclePackageGenerator.CreateOrStoreParameterName
				+ " >  0 then");
		// A positive CreateOrStore value is taken as an already chosen id. Zero or a negative
		// value draws a fresh id from the root's sequencer instead.
		this.pushStandardTabAndNewline();
		this.append(StandardResultName + " := "
				+ OraclePackageGenerator.CreateOrStoreParameterName + ";");
		this.popTab();
		this.newline();
		this.append("else");
		this.pushStandardTabAndNewline();
		// Increment the sequencer for the object's primary key, storing to
		// result
		this.append("select "
				+ OracleSchemaGenerator.generateSequencerName(this.clss
						.getRootClass().getName()) + ".nextVal into "
				+ StandardResultName + " from dual;");
		this.popTab();
		this.newline();
		this.append("end if;");
		this.newline();
		// Generate the insertion of the basic information--class/id and type
		// number
		this.append("insert into " + this.clss.getRootClass().getName() + " ("
				+ OracleSchemaGenerator.PrimaryKeyName + ","
				+ OracleSchemaGenerator.TypeFieldName + ",");
		// Generate the fields stored directly in this object--note the direct
		// fields of any superclasses must be generated first, hence the
		// different methods
		this.generateNewFields(this.clss);
		// Each column was appended with a trailing comma, and this strips the last one. With no
		// base-type fields it strips the comma after the type column, leaving just the id and type
		// columns.
		this.removeLastCharacter();
		this.append(")");
		this.pushStandardTabAndNewline();
		// Values are emitted by the same superclass-first walk and the same isBaseTypeReference
		// filter as the column list above, so position n of each list matches. Changing the order
		// or filter in only one of them misaligns the insert.
		this.append("values (" + StandardResultName + "," + this.clss.getNo()
				+ ",");
		// Generate the values of the fields
		this.generateNewValues(this.clss);
		// Each value was appended with a trailing comma, and this strips the last one. With no
		// base-type fields it strips the comma after the type number, leaving just the id and type
		// number.
		this.removeLastCharacter();
		this.append(");");
		this.popTab();
		this.newline();
	}

	/**
	 * Implemented here to adjust for specialization hierarchies
	 */
	@Override
	protected void generateDelayedNewResultSQL() {
		// Increment the sequencer for the object's primary key, storing to
		// result
		this.append("select "
				+ OracleSchemaGenerator.generateSequencerName(this.clss
						.getRootClass().getName()) + ".nextVal into "
				+ StandardResultName + " from dual;");
		this.newline();
	}

	/**
	 * Generate the names of the direct fields in a class and its superclasses,
	 * superclass fields first.
	 */
	private void generateNewFields(model.Class clss) {
		// Superclass fields must go first
		if (!(clss.isRootClass()))
			this.generateNewFields(clss.getExtension().getDefinition());

		// Runs after the recursive call, so a class's own columns follow those of all its
		// superclasses.
		this.generateDirectNewFields(clss);
	}

	/**
	 * Generate a class's directly occurring fields.
	 */
	private void generateDirectNewFields(model.Class clss) {
		Iterator<model.Field> fields = clss.getOwnReachableFields(true, false)
				.iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getType().isBaseTypeReference())
				this.append(OracleSchemaGenerator.generateFieldName(
						clss.getName(), current.getName())
						+ ",");
		}
	}

	/**
	 * Generate the field values corresponding to the directly occurring fields
	 * of a class and its superclasses, superclass values first.
	 */
	private void generateNewValues(model.Class clss) {
		// Superclass fields must go first
		if (!(clss.isRootClass()))
			this.generateNewValues(clss.getExtension().getDefinition());

		this.generateDirectNewValues(clss);

	}

	/**
	 * Generate the fields corresponding to a class's directly occurring field
	 * values.
	 */
	private void generateDirectNewValues(model.Class clss) {

		Iterator<model.Field> fields = clss.getOwnReachableFields(true, false)
				.iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getType().isBaseTypeReference())
				this.append(generateFieldValueName(current.getName()) + ",");
		}

	}

	/**
	 * Check if the objectId identifies an object of type clsId or a subclass
	 * thereof
	 */
	// select base.c into StandardClassNameVariable from Account base,
	// specializations spec
	// where base.id = a and base.c = spec.descendant and spec.ancestor = 1020;
	@Override
	protected void generateCheckSpecialSQL() {
		// An object passes when its stored type number appears as a descendant of this class's
		// number in the specialization table. Select into raises no_data_found when no such
		// pairing exists.
		this.append("select base." + OracleSchemaGenerator.TypeFieldName
				+ " into " + StandardClassName + " from "
				+ this.clss.getRootClass().getName() + " base, "
				+ OracleSchemaGenerator.SpecializationTableName + " spec");
		this.pushStandardTabAndNewline();
		this.append(" where base.id = "
				+ OraclePackageGenerator
						.generateObjectName(this.clss.getName()) + " and base."
				+ OracleSchemaGenerator.TypeFieldName + " = spec."
				+ OracleSchemaGenerator.SpecializationTableDescendantFieldName
				+ " and spec."
				+ OracleSchemaGenerator.SpecializationTableAncestorFieldName
				+ " = " + this.clss.getNo() + ";");
		this.popTab();
	}

	/**
	 * Get the class name of an object, given its objectId instead of its class
	 */
	@Override
	protected void generateGetClassSelect() {
		// objectId is the literal parameter name here, not a generated object name.
		this.append("select " + OracleSchemaGenerator.TypeFieldName + " into "
				+ StandardResultName + " from " + this.clss.getRootClass().getName()
				+ " where " + OracleSchemaGenerator.PrimaryKeyName
				+ " = objectId;");
		this.newline();
	}

	/**
	 * Generate a setter SQL statement: an update of the field's column in the
	 * root table, followed by the generated type update for the field.
	 */
	@Override
	protected void generateSetterSQL(Field field) {

		/*
		 * Here's the model for the SQL to generate:
		 * 
		 * update AccountJob set bankAcc = objectid where id = a ;
		 * 
		 */

		this.append("update " + this.clss.getRootClass().getName() + " set "
				+ OracleSchemaGenerator.generateFieldName(this.clss.getName(), field.getName()) + " = "
				+ OraclePackageGenerator.generateFieldValueName(field.getName())
				+ " where " + OracleSchemaGenerator.PrimaryKeyName + " = "
				+ OraclePackageGenerator.generateObjectName(this.clss.getName()) + ";");
		
		// The type update is generated after the column update, so it follows it in the emitted
		// body.
		TypeUpdateGenerator typeUpdateGenerator = new TypeUpdateGenerator(this, this.clss, field);
		typeUpdateGenerator.generate();

	}

	/**
	 * Redefine generateGeneralGetterSQL so that it now involves selection from
	 * the root class of the current class.
	 */
	@Override
	protected void generateGeneralGetterSQL() {
		this.append("open " + StandardResultName + " for select ");
		// Selecting the id from the root class is a result in itself
		this.append(OracleSchemaGenerator.PrimaryKeyName + ",");
		// Append the simple fields of this class and its superclasses
		this.generateSimpleFields(this.clss);
		// Drops the last comma emitted by the field list. With no simple fields, it is the comma
		// after the id column.
		this.removeLastCharacter();
		this.append(" from " + this.clss.getRootClass().getName());
		this.pushStandardTabAndNewline();
		this.append("where "
				+ OracleSchemaGenerator.PrimaryKeyName
				+ " = "
				+ OraclePackageGenerator
						.generateObjectName(this.clss.getName()));
		// Also requiring the exact type number means an id belonging to a subclass returns no
		// rows.
		this.append(" and " + OracleSchemaGenerator.TypeFieldName + " = "
				+ this.clss.getNo() + ";");
		this.popTab();
		this.newline();
	}

	/**
	 * Generate the simple fields of a class and its superclasses, superclass
	 * fields first.
	 */
	private void generateSimpleFields(model.Class clss) {
		if (clss.isRootClass()) {
			this.generateDirectSimpleFields(clss);
		} else {
			this.generateSimpleFields(clss.getExtension().getDefinition());
			this.generateDirectSimpleFields(clss);
		}
	}

	/**
	 * Generate a class's directly occurring fields.
	 */
	private void generateDirectSimpleFields(model.Class clss) {
		Iterator<model.Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			// Takes every field that is not many or map, base-typed or reference. Many and map
			// fields are read from relation tables instead.
			if (current.getType().isNotManyOrMap()) {
				SimpleFieldGenerator fieldGenerator = new SimpleFieldGenerator(
						this, clss, current);
				fieldGenerator.generate();
			}
		}
	}

	/**
	 * Implemented here so that the hierarchy can handled
	 */
	@Override
	protected void generateIndexedGetterResultType(NameStructure rootClassName) {
		// Uses the root's collection type because the indexed getter selects the column list of
		// the whole hierarchy from the root table.
		this.append(OraclePackageGenerator.generateFacadeName(rootClassName)
				+ "."
				+ OraclePackageGenerator
						.generateTableTypeCollectionName(rootClassName));

	}

	/**
	 * Generate an indexed retrieval getter, which handles both single and
	 * multiple object retrieval.
	 */
	@Override
	protected void generateIndexedGetterSQL(String comparisonOperator,
			Field field) {
		// The root class is selected so that the fields of an object's
		// superclasses can be checked as well
		String secondaryComparison = "";
		
		// Deal with the access path
		if (field.getModifier().hasName(Modifier.IndexedIndex)) {
			/**
			 * If there is an access path, then there is a second field
			 * involved...
			 */
			Field secondaryField = this.clss.getAllReachableFields(true, false).get(
					field.getModifier().getName(Modifier.IndexedIndex)
							.getLongName());
			NameStructure secondaryFieldName = secondaryField.getName();

			ComparisonGenerator comparison = new ComparisonGenerator();
			// A user type reference that is not yet identified is replaced by its definition's
			// reference. Either way the result must be a BaseTypeReference, or the cast throws
			// ClassCastException.
			BaseTypeReference type = (BaseTypeReference) (secondaryField.getType()
					.isUserTypeReferenceBeforeIdentifcation() ? secondaryField
					.getType().getDefinition().provideReference()
					: secondaryField.getType());
			type.accept(comparison);
			String secondaryComparisonOperator = comparison
					.getResult();

			// The column is prefixed with the class that declares the secondary field, which may
			// be a superclass rather than this class.
			model.Class secondaryClss = secondaryField.getContainingType();
			// Also restrict on the secondary field
			secondaryComparison = " and "
					+ OracleSchemaGenerator.generateFieldName(secondaryClss.getName(),secondaryFieldName)
					+ " " + secondaryComparisonOperator + " "
					+ secondaryFieldName;
		
		} 
		
		// The column list covers the root and every subtype below it, after id and Cls, so a
		// result row has the same shape whichever class of the hierarchy it belongs to.
		this.append("open " + StandardResultName + " for select id,Cls"
				+ this.generateRecordResults(this.clss.getRootClass()) + " from "
				+ this.clss.getRootClass().getName()); 
		
				// The deleted-object table is compared as an (id, Cls) pair through select *, so
				// it must have exactly those two columns in that order.
				this.append(" where "				
				+ OracleSchemaGenerator.generateFieldName(this.clss.getName(),field.getName())
				+ " "
				+ comparisonOperator
				+ " "
				+ field.getName()
				+ secondaryComparison
				+ " and (id,Cls) not in (select * from "+OracleSchemaGenerator.DeletedObjectTableName+");");
	}

	/**
	 * Collects, depth first, the columns of this class's own fields and then those of every
	 * extending subtype, each prefixed with a comma. Called on the root, it yields every column of
	 * the hierarchy's table.
	 */
	private String generateRecordResults(model.Class clss) {
		String result = "";
		// Append the fields
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			result += generateRecordResults(current);
		}

		// Deal with the extending subtypes
		for(Iterator<model.Class> extendingClasses = clss.iteratorOnExtendingSubtypes(); extendingClasses.hasNext(); ) {
			model.Class current = extendingClasses.next();
			result += generateRecordResults(current);
		}
		
		return result;
	}
	
	/**
	 * Returns the empty string for many or map fields. An identified user-type reference
	 * contributes its value column and its class column.
	 */
	private String generateRecordResults(Field field) {
		String result = "";
		// Only generate a name for non-many/non-map fields
		if (field.isNotMapOrMany()) {
			NameStructure fieldName = OracleSchemaGenerator
					.generateFieldName(field);
			result += "," + fieldName;
			if (field.getType()
					.isUserTypeReferenceAfterIdentifcation()) {
				NameStructure fieldTypeName = OracleSchemaGenerator
						.generateFieldTypeName(fieldName);
				result += "," + fieldTypeName;
			}
		}
		return result;
	}

	/**
	 * Generate an inverse getter SQL statement, depending on whether the field
	 * is a single field or a many/map field.
	 */
	@Override
	protected void generateInverseGetterSQL(Field field) {
		// Check if this is a single or many field
		if (field.getType().isNotManyOrMap()) {
			this.generateInverseSingleGetter(field);
		} else {
			this.generateInverseManyGetter(field);
		}

	}
	
	/**
	 * objectid and classId are literal parameter names in the emitted cursor, not generated object
	 * names.
	 */
	private void generateInverseSingleGetter(Field field) {
		// Select the objects of the root table whose field refers to the given
		// object, excluding deleted objects
		NameStructure fieldColumn = OracleSchemaGenerator.generateFieldName(this.clss.getName(), field.getName());
		NameStructure fieldClassColumn = OracleSchemaGenerator.generateFieldTypeName(fieldColumn);
		NameStructure thisFieldColumn = OracleSchemaGenerator.generateFieldName(this.clss.getRootClass().getName(),ModelConstants.THISFieldName);
		NameStructure thisFieldClassColumn = OracleSchemaGenerator.generateFieldTypeName(thisFieldColumn);
		NameStructure tableName = this.clss.getRootClass().getName();
				
		this.append("open rslt for select " + OracleSchemaGenerator.PrimaryKeyName + ", "+
				OracleSchemaGenerator.TypeFieldName + ", " + thisFieldColumn + ", " + 
				thisFieldClassColumn + " from " + tableName + " where " + fieldColumn + 
				" = objectid and " + fieldClassColumn + " = classId " +
				" and (" + OracleSchemaGenerator.PrimaryKeyName +"," + OracleSchemaGenerator.TypeFieldName + ") not in (select * from "+OracleSchemaGenerator.DeletedObjectTableName+");");
		
	}
	
	private void generateInverseManyGetter(Field field) {
		// Join the relation table with the root table, excluding deleted
		// objects
		NameStructure RelationTableName = OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName());
		NameStructure SourceTableName = this.clss.getRootClass().getName();
		NameStructure thisFieldName = OracleSchemaGenerator.generateFieldName(SourceTableName, ModelConstants.THISFieldName);
		NameStructure thisClassFieldName = OracleSchemaGenerator.generateFieldTypeName(thisFieldName);
		NameStructure frmFieldName = OracleSchemaGenerator.RelationTableFromName;
		NameStructure clsFieldName = OracleSchemaGenerator.TypeFieldName;
		NameStructure idFieldName = OracleSchemaGenerator.PrimaryKeyName;
		
		this.append("open rslt for ");
		// Following lines align with the select. The popTab below undoes this push.
		this.pushCurrentPosition();
		// distinct collapses several relation rows from the same source object into one result.
		this.append("select distinct r." + frmFieldName	+ ", s." + clsFieldName + ", s." + thisFieldName+ ", s." + thisClassFieldName);
		this.newline();
		this.append("from " + RelationTableName	+ " r, " + SourceTableName + " s");
		this.newline();
		this.append("where r." + field.getName() + " = objectId and r." + clsFieldName+ " = classId " + 
				"and r." + frmFieldName + " = s." + idFieldName + 
				" and (r." + OracleSchemaGenerator.RelationTableFromName + ", s." + OracleSchemaGenerator.TypeFieldName+ ") not in (select * from "+OracleSchemaGenerator.DeletedObjectTableName+");");
		// Put in an ending tab
		this.popTab();
		
	}

	/**
	 * Generate a getter SQL statement, which involves retrieving the name and
	 * contents of the relation table, the identifying parameters of which are
	 * the field's name and the objectId.
	 */
	@Override
	protected void generateGetterSQL(Field field, boolean getValues) {
		this.append("open " + StandardResultName + " for select "
				+ field.getName() + ", " + OracleSchemaGenerator.TypeFieldName
				+ ", " + OracleSchemaGenerator.PrimaryKeyName + " from "
				+ OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName()));
		pushStandardTabAndNewline();
		this.append("where "
				+ OracleSchemaGenerator.RelationTableFromName
				+ " = "
				+ OraclePackageGenerator
						.generateObjectName(this.clss.getName()));
		this.newline();
		// Gives a stable order following the sequencer-assigned relation row ids.
		this.append("order by "+OracleSchemaGenerator.PrimaryKeyName+" asc;");
		this.popTab();
	}

	/**
	 * Generate a getter SQL statement for a map, which involves retrieving the
	 * name and contents of the relation table, the identifying parameters of
	 * which are the field's name and the objectId.
	 */
	@Override
	protected void generateGetterMapSQL(Field field) {
		this.append("open " + StandardResultName + " for select "
				+ field.getName() + ", " + OracleSchemaGenerator.TypeFieldName
				+ ", " + OracleSchemaGenerator.PrimaryKeyName + " from "
				+ OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName()));
		this.pushStandardTabAndNewline();
		this.generateMapAccessWhereSQL(field);
		// Put in an ending tab
		this.popTab();
	}

	/**
	 * Generate a adder SQL statement, which involves performing an insertion of
	 * both the objectId and field value into a table identified by the field's
	 * name. Note for many-one fields, that an O(n) is avoided by not first
	 * checking for the existence of the current insertion.
	 * 
	 */
	@Override
	protected void generateAdderSQL(Field field) {
		/*
		 * Here's the model for the SQL to generate:
		 * 
		 * select "AS".nextVal into StandardResultVariable from dual;
		 * insert into "AccountJob_bnk" (id, frm, bnk, bnk_c) values
		 * (StandardResultVariable, 1030 , 1078, 1041);
		 */

		NameStructure tableName = OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName());
		// Each relation table has its own sequencer, separate from the root's. No existence check
		// is made, so adding the same value twice gives two rows.
		this.append("select " + OracleSchemaGenerator.generateSequencerName(tableName)
				+ ".nextVal into " + StandardResultName + " from dual;");
		this.newline();
		this.append("insert into " + tableName + " ("
				+ OracleSchemaGenerator.PrimaryKeyName + ", "
				+ OracleSchemaGenerator.RelationTableFromName + ", "
				+ field.getName() + ", "
				+ OracleSchemaGenerator.TypeFieldName + ")");
		this.newline();
		this.append("values (" + StandardResultName + ", "
				+ OraclePackageGenerator.generateObjectName(this.clss.getName()) + ", "
				+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ", "
				+ OracleSchemaGenerator.generateFieldTypeName(field.getName())+ ");");

	}

	/**
	 * Generate a adder SQL statement for a map: the row with the given key is
	 * updated if it exists, otherwise a new row is inserted.
	 * 
	 */
	@Override
	protected void generateAdderMapSQL(Field field) {
		NameStructure tableName = OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName());

		Field keyField = OracleSchemaGenerator.generateIndexField(field);
		TypeReference keyType = ((UserTypeReferenceMap) field.getType())
				.getKeyType();
		NameStructure keyFieldName = OracleSchemaGenerator.generateFieldName(this.clss.getName(),keyField.getName());

		this.append("begin");
		this.pushStandardTabAndNewline();

		// Select into raises no_data_found when no row has this owner and key. The handler below
		// then inserts a new row instead of updating.
		this.append("select " + OracleSchemaGenerator.PrimaryKeyName
				+ " into " + StandardResultName + " from " + tableName);
		this.newline();
		this.generateMapAccessWhereSQL(field);
		this.newline();
		this.append("update " + tableName + " set " + field.getName()
				+ " = " + OraclePackageGenerator.generateFieldValueName(field.getName()));
		this.append(", " + OracleSchemaGenerator.TypeFieldName
				+ " = " + OracleSchemaGenerator.generateFieldTypeName(field.getName()));
		this.pushStandardTabAndNewline();
		this.append("where " + OracleSchemaGenerator.PrimaryKeyName
				+ " = " + StandardResultName + ";");
		// Two pops: one for the where line and one for the begin block.
		this.popTab();
		// Put in the ending tab
		this.popTab();
		this.newline();
		this.append("exception");
		this.pushStandardTabAndNewline();
		this.append("when no_data_found then");
		this.pushStandardTabAndNewline();
		// Initialize the result to a negative number, to indicate that the
		// insertion is not via an update
		this.append("begin");
		this.pushStandardTabAndNewline();
		this.append(StandardResultName + " := -1;");
		this.newline();
		this.append("select "
				+ OracleSchemaGenerator.generateSequencerName(tableName)
				+ ".nextVal into " + StandardResultName + " from dual;");
		this.newline();
		this.append("insert into " + tableName + " ("
				+ OracleSchemaGenerator.PrimaryKeyName + ", "
				+ OracleSchemaGenerator.RelationTableFromName + ", "
				+ field.getName() + ", "
				+ OracleSchemaGenerator.TypeFieldName);
		this.append(", " + keyFieldName);
		// The key's class column is written only for an identified user-type key, the same
		// condition generateMapAccessWhereSQL uses to match it.
		this.append(keyType.isUserTypeReferenceAfterIdentifcation() ? (", " + OracleSchemaGenerator
				.generateFieldTypeName(keyFieldName)) : "");
		this.append(")");
		this.newline();
		this.append("values (" + StandardResultName + ", "
				+ OraclePackageGenerator.generateObjectName(this.clss.getName()) + ", "
				+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ", "
				+ OracleSchemaGenerator.generateFieldTypeName(field.getName()));
		this.append(", "
				+ OraclePackageGenerator
						.generateFieldValueName(OracleSchemaGenerator
								.generateIndexField(field).getName())
				+ (keyType.isUserTypeReferenceAfterIdentifcation() ? (", " + OracleSchemaGenerator
						.generateFieldTypeName(OracleSchemaGenerator
								.generateIndexField(field).getName()))
						: "") + ");");
		this.popTab();
		this.newline();
		this.append("end;");
		this.popTab();
		// Put in the ending tab
		this.popTab();

		this.append("end;");
	}

	private void generateMapAccessWhereSQL(Field field) {

		Field keyField = OracleSchemaGenerator.generateIndexField(field);
		TypeReference keyType = ((UserTypeReferenceMap) field.getType())
				.getKeyType();
		NameStructure keyFieldName = OracleSchemaGenerator.generateFieldName(this.clss.getName(),keyField.getName());

		this.append("where ");
		// Ensure the 'and's line up
		this.pushCurrentPosition();
		this.append(OracleSchemaGenerator.RelationTableFromName + " = "
				+ OraclePackageGenerator.generateObjectName(this.clss.getName()) + " and");
		this.newline();
		this.append(keyFieldName + " = "
						+ OraclePackageGenerator
								.generateFieldValueName(OracleSchemaGenerator
										.generateIndexField(field).getName()));
		// A key of a user type also needs its class column matched
		if (keyType.isUserTypeReferenceAfterIdentifcation()) {
			this.append(" and");
			this.newline();
			this.append(OracleSchemaGenerator
					.generateFieldTypeName(keyFieldName)
					+ " = " + OracleSchemaGenerator
					.generateFieldTypeName(OracleSchemaGenerator
							.generateIndexField(field).getName()));
		}
		// The where clause ends the statement itself, so callers append nothing after it.
		this.append(";");
		this.popTab();
	}

	/**
	 * Generate a remover SQL statement, which involves deleting the row with
	 * the specified objectId from a table identified by the field's name.
	 * 
	 */
	@Override
	protected void generateRemoverSQL(Field field) {
		/*
		 * Here's the model for the SQL to generate:
		 * 
		 * delete from "AccountJob_accounts" where id = objectid;
		 */

		NameStructure tableName = OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName());

		// Deletes one relation row by its own id, not by owner. The parameter name is built from
		// the field name.
		this.append("delete from " + tableName + " where "
				+ OracleSchemaGenerator.PrimaryKeyName + " = "
				+ OraclePackageGenerator.generateObjectName(field.getName()) + ";");
	}

	/**
	 * Generate a remover SQL statement for a map, which involves deleting the
	 * row with the specified objectId and key from a table identified by the
	 * field's name.
	 * 
	 */
	@Override
	protected void generateRemoverMapSQL(Field field) {
		/*
		 * Here's the model for the SQL to generate:
		 * 
		 * delete from "AccountJob_accounts" where frm = objectid and accounts =
		 * 'Zaarc';
		 */

		NameStructure tableName = OracleSchemaGenerator.generateRelationTableName(this.clss.getName(), field.getName());

		this.append("delete from " + tableName);
		this.pushStandardTabAndNewline();
		// The map where clause supplies both the restriction and the closing semicolon.
		this.generateMapAccessWhereSQL(field);

	}

	@Override
	protected NameStructure generateGeneralGetterResultType() {
		// Named after this class, not the root.
		return OraclePackageGenerator.generateRecordCollectionName(this.clss
				.getName());
	}

	/**
	 * Emits nothing for this generator.
	 */
	@Override
	protected void generateIndexObjectVariable() {
	}
}
