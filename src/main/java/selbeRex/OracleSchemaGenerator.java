/*
 * Emits an Oracle SQL script, as text, for the persistent classes of a model, writing through the
 * append, newline and tab methods inherited from Printer. The constructor turns the create,
 * old-script and incremental settings into drop and create flags that decide which statements
 * appear. generateTables controls the order. First come the fixed type tables and sequences (Cls,
 * DeletedObjects, Specialization, Association, Association3), with optional Cls row inserts or
 * deletes. Next comes one table per persistent root class, which holds the columns of every
 * extending subclass. Last come one relation table per many or map field. The mutable fields clss,
 * field and rootClass are set just before DirectFieldGenerator or IncrementalFieldGenerator run,
 * and the directFieldGenerator_handle methods build their column names from clss and field.
 */
package selbeRex;

import java.io.IOException;
import java.util.Iterator;

import model.Field;
import model.HierarchyReferenceList;
import model.Model;
import model.Modifier;
import model.NameStructure;
import model.SystemType;
import model.Type;
import model.TypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMap;

/**
 * Subclasses supply generate(); every statement text built here goes into the Printer buffer in
 * the order the methods run.
 */
public abstract class OracleSchemaGenerator extends Printer {

	///////////////////////// GLOBAL VARIABLES ///////////////////////////

	// Configuration issues

	public static final String SQLStatementSeparator = ";";

	/**
	 * Column types are NameStructure values so they can be concatenated straight into SQL text.
	 */
	protected static final NameStructure OraclePackageString = new NameStructure("varchar2");  
	protected static final NameStructure OracleSchemaString = new NameStructure("varchar2(2000)");
	protected static final NameStructure OracleSchemaText = new NameStructure("CLOB");
	protected static final NameStructure OracleSchemaDate = new NameStructure("Date");
	protected static final NameStructure OracleSchemaTimestamp = new NameStructure("Timestamp");
	protected static final NameStructure OracleSchemaInteger = new NameStructure("number");
	/**
	 * Fraction columns use the same varchar2(2000) type as string columns.
	 */
	protected static final NameStructure OracleSchemaFraction = new NameStructure("varchar2(2000)");
	protected static final NameStructure OraclePackageFraction = new NameStructure("varchar2");
	/**
	 * Every id, foreign key and type-reference column uses this numeric type.
	 */
	protected static final NameStructure OracleSchemaKeyType = new NameStructure("number");
	protected static final NameStructure PrimaryKeyName = new NameStructure("id");
	/**
	 * Prefixes for generated object names. For example, generateSequencerName on a table Person
	 * gives S followed by Person.
	 */
	private static final NameStructure PrimaryKeyAbb = new NameStructure("P");
	private static final NameStructure ForeignKeyAbb = new NameStructure("F");
	private static final NameStructure SequencerAbb = new NameStructure("S");
	private static final NameStructure IndexAbb = new NameStructure("I");

	// Type

	public static final NameStructure TypeFieldName = new NameStructure("Cls");

	// Class

	protected static final NameStructure ClassTableName = new NameStructure("Cls");
	/**
	 * Columns of the Cls table; generateTypeTableUpdate fills concrete with the type's
	 * getAbstractNo value.
	 */
	protected static final NameStructure ClassTableNameFieldName = new NameStructure("name");
	protected static final NameStructure ClassTableAbstractFieldName = new NameStructure("concrete");

	// Deleted objects

	protected static final NameStructure DeletedObjectTableName = new NameStructure("DeletedObjects");
	/**
	 * Column of DeletedObjects that references Cls(id).
	 */
	private static final NameStructure DeletedObjectInstanceOfFieldName = new NameStructure("instanceOf");

	// Specialization

	protected static final NameStructure SpecializationTableName = new NameStructure("Specialization");
	/**
	 * Both Specialization columns are foreign keys to Cls(id).
	 */
	protected static final NameStructure SpecializationTableAncestorFieldName = new NameStructure("ancestor");
	protected static final NameStructure SpecializationTableDescendantFieldName = new NameStructure("descendant");

	// Association

	protected static final NameStructure AssociationTableName = new NameStructure("Association");
	/**
	 * Association3 has the same columns as Association, plus a key column named by
	 * AssociationTable3KeyFieldName.
	 */
	protected static final NameStructure Association3TableName = new NameStructure("Association3");
	protected static final NameStructure AssociationTableOwnerFieldName = new NameStructure("owner");
	protected static final NameStructure AssociationTableTargetFieldName = new NameStructure("target");
	protected static final NameStructure AssociationTableComplexityFieldName = new NameStructure("complexity");
	protected static final NameStructure AssociationTableNameFieldName = new NameStructure("name");

	// Object

	protected static final NameStructure ObjectTableName = new NameStructure("Obj");
	/**
	 * frm is the owner column of a relation table, and indxx is both the suffix of a map key field
	 * and the key column of Association3.
	 */
	public static final NameStructure RelationTableFromName = new NameStructure("frm");
	public static final NameStructure RelationTableIndexName = new NameStructure("indxx");
	/**
	 * An alias, so the Association3 key column and the map-key suffix always share one name.
	 */
	protected static final NameStructure AssociationTable3KeyFieldName = OracleSchemaGenerator.RelationTableIndexName;
	public static final NameStructure InstanceOfFieldName = new NameStructure("instanceOf");

	// facade

	public static final String ObjectFacadeLinkSetterName = "Link"; 
	public static final String MetaLinkTableName = "Lnk";
	public static final String MetaLink3TableName = "Lnk3";

	///////////////////////////////// METHODS //////////////////////////////

	public static NameStructure generateIndexName(NameStructure tableName, NameStructure columnName) {
		// Built as I, then the column name after firstToUpperCase, then the table name. The column
		// comes first and the table last, which is the reverse of generateFieldName.
		return IndexAbb.concat(columnName.firstToUpperCase()).concat(tableName);
	}
	public static NameStructure generateFieldName(NameStructure className, NameStructure fieldName) {
		// Columns are prefixed with the declaring class name because the fields of all subclasses
		// share their root class's table. Without the prefix, two subclasses with a field of the
		// same name would produce clashing columns.
		return className.concat(fieldName.firstToUpperCase());
	}
	public static boolean isFieldOfClass(String generatedFieldName, String className) {
		// This is a plain prefix test, so a class name that is a prefix of another class name also
		// matches.
		return generatedFieldName.startsWith(className);
	}
	public static String getFieldName(String generatedFieldName, String className) {
		if (isFieldOfClass(generatedFieldName, className)) {
			// Strips the class prefix and lower-cases the whole rest. For example, PersonAge with
			// Person gives age, but a camel-case field comes back all lower case rather than as it
			// was declared.
			return generatedFieldName.substring(className.length(),generatedFieldName.length()).toLowerCase();
		}
		// A name without the prefix is returned unchanged.
		return generatedFieldName;
	}
	public static NameStructure generateFieldName(Field field) {
		// Uses the field's declaring type, which can be a subclass of the class that owns the
		// table.
		return generateFieldName(field.getContainingType().getName(), field.getName());
	}
	public static NameStructure generateFieldTypeName(NameStructure fieldName) {
		// Companion column that holds the Cls id of the referenced object's type, stored beside
		// the key column.
		return fieldName.concat(TypeFieldName);
	}
	public static NameStructure generateRelationTableName(NameStructure className, NameStructure fieldName) {
		// A many or map field's relation table takes the name its column would have had, the class
		// name followed by the field name.
		return generateFieldName(className, fieldName);
	}
	public static String generatePrimaryKeyName(String tableName) {
		// String concatenation uses the NameStructure's string form, so table Person gives
		// PPerson.
		return PrimaryKeyAbb+tableName;
	}
	public static NameStructure generateForeignKeyName(NameStructure tableName, NameStructure fieldName) {
		// F, then the table, then the field after firstToUpperCase. This is used for every foreign
		// key constraint name in the script.
		return ForeignKeyAbb.concat(tableName).concat(fieldName.firstToUpperCase());
	}
	public static NameStructure generateForeignKeyRelationFrmName(NameStructure tableName, NameStructure fieldName) {
		// The suffixes frm, indxxCls and Cls keep the constraints on a single relation table
		// distinct from one another.
		return generateForeignKeyName(tableName, fieldName).concat(RelationTableFromName);
	}
	public static NameStructure generateForeignKeyRelationIndexClassName(NameStructure tableName, NameStructure fieldName) {
		return generateForeignKeyName(tableName, fieldName).concat(generateFieldTypeName(RelationTableIndexName));
	}
	public static NameStructure generateForeignKeyRelationClsName(NameStructure tableName, NameStructure fieldName) {
		return generateForeignKeyName(tableName, fieldName).concat(TypeFieldName);
	}
	public static NameStructure generateSequencerName(NameStructure tableName) {
		return SequencerAbb.concat(tableName);
	}
	public static Field generateIndexField(Field field) {
		// Builds a synthetic key field named after the map field plus indxx, typed with the map's
		// key type. The cast requires the field's type to be a UserTypeReferenceMap, otherwise a
		// ClassCastException is thrown; generateRelationTable calls this only when withKey is set.
		Field result = new Field(new Modifier(), field.getName().concat(RelationTableIndexName), ((UserTypeReferenceMap)field.getType()).getKeyType(), new HierarchyReferenceList());
		return result;
	}

	///////////////////////////////////// FIELDS /////////////////////////////////////

	// To be initialized immediately

	protected model.Model model;

	/**
	 * True when the script creates objects, false when it drops or deletes them.
	 */
	protected boolean create;

	// Hierarchy and attribute values

	private Type clss;
	/**
	 * The root class whose table is being written; IncrementalFieldGenerator receives it from
	 * generateFields.
	 */
	private Type rootClass;
	/**
	 * Set before each field generator runs, because the handle methods read clss and field to name
	 * the column.
	 */
	private Field field;

	// Global values

	protected boolean drop;
	private boolean dropTypeTables;
	private boolean createTypeTables;
	protected boolean incrementalGeneration;
	private boolean createClassAndAssociationTables;
	private boolean dropClassAndAssociationTables;

	//////////////////////////////// CONSTRUCTOR /////////////////////////////////////

	public OracleSchemaGenerator(Model model, boolean create, boolean oldScriptExists, boolean incrementalGeneration) {
		this.model = model;

		this.create = create;
		// Drops are written only in delete mode and only if a previous script exists.
		this.drop = !this.create && oldScriptExists;

		// Only with an old script, and then if "incremental" or not in "create" mode
		dropTypeTables = oldScriptExists &&  (incrementalGeneration || (!incrementalGeneration && !create));
		// True only if "incremental" or "create"
		createTypeTables = incrementalGeneration || create; 

		// The class and association tables are never touched in incremental mode. Example:
		// create=false, oldScriptExists=true, incremental=true gives drop and both type-table
		// flags true, and both class/association flags false.
		createClassAndAssociationTables = create && !incrementalGeneration;
		dropClassAndAssociationTables = !create && !incrementalGeneration;

		this.incrementalGeneration = incrementalGeneration;
	}

	//////////////////////////////// GENERATION ///////////////////////////////////

	public abstract String generate() throws IOException;

	/**
	 * In incremental create mode, the Cls rows are inserted right after the type tables and before
	 * the hierarchy and relation output that refers to Cls ids. In incremental delete mode they
	 * are deleted only after that output.
	 */
	protected void generateTables() {
		generateTypeTables();
		if (incrementalGeneration) {
			if (create) {
				generateTypeTableUpdates();
			}
		}

		generateHierarchyTables();
		generateRelationTables();

		if (incrementalGeneration) {
			if (!create) {
				generateTypeTableUpdates();
			}
		}
	}

	protected void generateTypeTableUpdates() {
		// Interfaces are handled before classes, so their Cls rows come first.
		generateTypeTableTypeUpdates();
		generateTypeTableClassUpdates();
	}

	private void generateTypeTableTypeUpdates() {
		Iterator<Type> types = model.iteratorOnInterfaces(); 
		while (types.hasNext()) {
			Type current = types.next();
			// Only non-transient types marked as created get a Cls row inserted or deleted.
			if (current.isTransientHierarchy()) continue;
			if (!current.isCreated()) continue;

			generateTypeTableUpdate(current);
		}
	} 

	private void generateTypeTableClassUpdates() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			if (current.isTransientHierarchy()) continue;
			if (!current.isCreated()) continue;

			generateTypeTableUpdate(current);
		}
	}


	/**
	 * Each fixed table is written as an optional drop followed by an optional create. Cls is
	 * created first because every other table here has foreign keys to Cls(id).
	 */
	protected void generateTypeTables() {        

		if (dropClassAndAssociationTables) {
			append("drop table " + ClassTableName + " cascade constraints" + SQLStatementSeparator);
			newline();
		}

		if (createClassAndAssociationTables) { 
			append("create table " + ClassTableName + "(");
			pushStandardTabAndNewline();
			append(PrimaryKeyName + " " + OracleSchemaKeyType + " primary key,");                    
			newline();
			append(ClassTableNameFieldName + " " + OracleSchemaString + " not null,");
			newline();
			append(ClassTableAbstractFieldName + " " + OracleSchemaInteger + " not null");
			popTab();     
			newline();
			append(")" + SQLStatementSeparator);
			newline();
			newline();
		}

		//----------------------------------------------------

		if (dropClassAndAssociationTables) {
			append("drop table " + DeletedObjectTableName + " cascade constraints" + SQLStatementSeparator);
			newline();
		}

		if (createClassAndAssociationTables) { 
			append("create table " + DeletedObjectTableName + "(");
			pushStandardTabAndNewline();
			append(PrimaryKeyName + " " + OracleSchemaKeyType + ","); 
			newline();
			append(DeletedObjectInstanceOfFieldName + " " + OracleSchemaInteger + " not null,");                    
			newline();
			{
				// The braces limit this constraintName to the block, because a second variable
				// with that name is declared later in the method.
				NameStructure constraintName = generateForeignKeyName(DeletedObjectTableName, DeletedObjectInstanceOfFieldName);
				append("constraint " + constraintName + " foreign key (" + DeletedObjectInstanceOfFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + ")");
			}
			popTab();     
			newline();
			append(")" + SQLStatementSeparator);
			newline();
			// DeletedObjects.id is not a primary key, so uniqueness is enforced on the pair (id,
			// instanceOf) by this index.
			append("create unique index " + "DltdObjInx" + " on " + DeletedObjectTableName + " " + "(" + PrimaryKeyName + ", " + DeletedObjectInstanceOfFieldName + ")" + SQLStatementSeparator);
			newline();
			newline();
		}

		//----------------------------------------------------

		if (dropTypeTables) {
			// The Specialization sequence follows the type-table flags, not the class/association
			// flags.
			append("drop sequence " + generateSequencerName(SpecializationTableName) + SQLStatementSeparator);
			newline();
		}

		if (createTypeTables) {
			append("create sequence " + generateSequencerName(SpecializationTableName) + " nocache" + SQLStatementSeparator);
			newline();
			newline();
		}

		if (dropTypeTables) {
			append("drop table " + SpecializationTableName + " cascade constraints" + SQLStatementSeparator);
			newline();            
		}

		if (createTypeTables) {
			append("create table " + SpecializationTableName + " (");
			pushStandardTabAndNewline();
			append(PrimaryKeyName + " " + OracleSchemaKeyType + " primary key,");         
			newline();
			append(SpecializationTableAncestorFieldName + " " + OracleSchemaKeyType + ",");
			newline();
		}

		// The Specialization create statement is split over three blocks that test the same flag.
		// Changing the condition of only one block would leave an unfinished create table
		// statement.
		NameStructure constraintName = generateForeignKeyName(SpecializationTableName, SpecializationTableAncestorFieldName);
		if (createTypeTables) {
			append("constraint " + constraintName + " foreign key (" + SpecializationTableAncestorFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
			newline();
			append(SpecializationTableDescendantFieldName + " " + OracleSchemaKeyType + ",");
			newline();
		}

		constraintName = generateForeignKeyName(SpecializationTableName, SpecializationTableDescendantFieldName);
		if (createTypeTables) {
			append("constraint " + constraintName + " foreign key (" + SpecializationTableDescendantFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + ")");
			// The tab is popped before the newline so that the closing parenthesis is written with
			// less indentation.
			popTab();                                  
			newline();
			append(")" + SQLStatementSeparator);
			newline();
			newline();
		}

		//----------------------------------------------------

		if (dropClassAndAssociationTables) {
			append("drop table " + AssociationTableName + " cascade constraints" + SQLStatementSeparator);
			newline();
		}

		// Unlike Cls and Specialization, the id of Association is not declared as a primary key.
		if (createClassAndAssociationTables) { 
			append("create table " + AssociationTableName + " (");
			pushStandardTabAndNewline();
			append(PrimaryKeyName + " " + OracleSchemaKeyType + ",");            
			newline();
			append(AssociationTableOwnerFieldName + " " + OracleSchemaKeyType + ",");
			newline();
			append(AssociationTableNameFieldName + " " + OracleSchemaString + ",");
			newline();
		}

		// Constraint names are computed even when nothing is written; only the append depends on
		// the flag.
		constraintName = generateForeignKeyName(AssociationTableName, AssociationTableOwnerFieldName);
		if (createClassAndAssociationTables) {
			append("constraint " + constraintName + " foreign key (" + AssociationTableOwnerFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
			newline();
			append(AssociationTableTargetFieldName + " " + OracleSchemaKeyType + ",");
			newline();
		}

		constraintName = generateForeignKeyName(AssociationTableName, AssociationTableTargetFieldName);
		if (createClassAndAssociationTables) {
			append("constraint " + constraintName + " foreign key (" + AssociationTableTargetFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
			newline();
			// The last column has no trailing comma, so the closing parenthesis follows directly.
			append(AssociationTableComplexityFieldName + " " + OracleSchemaInteger);
			popTab();                                  
			newline();
			append(")" + SQLStatementSeparator);
			newline();
			newline();
		}

		//----------------------------------------------------

		if (dropClassAndAssociationTables) {
			append("drop table " + Association3TableName + " cascade constraints" + SQLStatementSeparator);
			newline();
		}

		// Association3 repeats the Association layout and adds the indxx column, which also
		// references Cls(id).
		if (createClassAndAssociationTables) { 
			append("create table " + Association3TableName + " (");
			pushStandardTabAndNewline();
			append(PrimaryKeyName + " " + OracleSchemaKeyType + ",");            
			newline();
			append(AssociationTableOwnerFieldName + " " + OracleSchemaKeyType + ",");
			newline();
			append(AssociationTableNameFieldName + " " + OracleSchemaString + ",");
			newline();
		}

		constraintName = generateForeignKeyName(Association3TableName, AssociationTableOwnerFieldName);
		if (createClassAndAssociationTables) {
			append("constraint " + constraintName + " foreign key (" + AssociationTableOwnerFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
			newline();
			append(AssociationTable3KeyFieldName + " " + OracleSchemaKeyType + ",");
			newline();
		}

		constraintName = generateForeignKeyName(Association3TableName, AssociationTable3KeyFieldName);
		if (createClassAndAssociationTables) {
			append("constraint " + constraintName + " foreign key (" + AssociationTable3KeyFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
			newline();
			append(AssociationTableTargetFieldName + " " + OracleSchemaKeyType + ",");
			newline();
		}

		constraintName = generateForeignKeyName(Association3TableName, AssociationTableTargetFieldName);
		if (createClassAndAssociationTables) {
			append("constraint " + constraintName + " foreign key (" + AssociationTableTargetFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + ")");
			popTab();                                  
			newline();
			append(")" + SQLStatementSeparator);
			newline();
			newline();
		}

		//----------------------------------------------------

	} 

	/**
	 * Only persistent root classes get a table; the columns of their subclasses are added by the
	 * recursion in generateFields.
	 */
	private void generateHierarchyTables() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			model.Class current = (model.Class) classes.next();
			if (!current.isPersistentRootClass()) continue;
			generateHierarchyTable(current);
		}
	} 

	/**
	 * Inserts the row (number, name in quotes, abstract number) in create mode, or deletes by
	 * number otherwise. The delete branch writes one more newline than the insert branch.
	 */
	private void generateTypeTableUpdate(SystemType type) {
		if (create) {
			append("insert into " + ClassTableName + "(" + PrimaryKeyName + ", " + ClassTableNameFieldName + ", " + ClassTableAbstractFieldName + ") values (" + type.getNo() + ", '" + type.getName() + "', " + type.getAbstractNo() + ")" + SQLStatementSeparator);
		} else {
			append("delete from " + ClassTableName + " where " + PrimaryKeyName + " = " + type.getNo()  + SQLStatementSeparator);
			newline();
		}
		newline();	
	}

	private void generateHierarchyTable(model.Class rootClass) {
		// In incremental mode an existing root table is not rebuilt, but its created fields are
		// still passed to generateFields with complete=false.
		boolean tableHasToBeGenerated = (!incrementalGeneration || rootClass.isCreated());
		if (tableHasToBeGenerated) {

			// Sequencer
			NameStructure sequencerName = generateSequencerName(rootClass.getName());
			// The sequence name and table name are stored on the model class, so both can be read
			// from it after this method runs.
			rootClass.setSequencerName(sequencerName);

			if (drop) {
				append("drop sequence " + sequencerName + SQLStatementSeparator);
				newline();
			}
			if (create) {
				append("create sequence " + sequencerName + " nocache" + SQLStatementSeparator);
				newline();
				newline();
			}

			// Table
			NameStructure tableName = rootClass.getName();
			rootClass.setOracleTableName(tableName);
			if (drop) {
				append("drop table " + tableName + " cascade constraints" + SQLStatementSeparator);
				newline();            
			}

			if (create) {
				append("create table " + tableName + "("); 
				pushStandardTabAndNewline();
				append(PrimaryKeyName + " " + OracleSchemaKeyType + " primary key,");            
				newline();
				// Every hierarchy table starts with id and the Cls type column, ahead of the
				// class-prefixed field columns.
				append(TypeFieldName + " " + OracleSchemaKeyType + " not null,");
				newline();
			}
		}
		// Class-Fields
		this.rootClass = rootClass;
		generateFields(rootClass, tableHasToBeGenerated);

		if (tableHasToBeGenerated && create) {
			// Column and constraint lines each end with a comma, so the trailing one is removed
			// before the table is closed.
			removeLastCharacterAndNewline();
			popTab();
			newline();
			append(")" +  SQLStatementSeparator);
			newline();
		}

		// When a whole table is generated in incremental mode, generateFields takes the complete
		// path and writes no association statements, so they are added here.
		if (tableHasToBeGenerated && incrementalGeneration) {
			generateAssociationInserts(rootClass);
		}


		// Indexes are written only in create mode; an extra blank line follows when at least one
		// index was written.
		if (create) {
			// Indexes
			if (generateIndices(rootClass, tableHasToBeGenerated)) {
				newline();
			}
			newline();
		}
	} 

	/**
	 * Walks the class and then its extending subclasses recursively; complete=false limits the
	 * work to fields marked as created. Indexes always go on the root class's table, but their
	 * names use the declaring class.
	 */
	private boolean generateIndices(model.Class clss, boolean complete) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		boolean somethingGenerated = false;
		while (fields.hasNext()) {
			Field current = fields.next();
			if (!complete && !current.isCreated()) continue;
			if (current.isIndexed()) {
				String secondaryIndexColumn = "";
				// the name of the indexed modifier holds the secondary index column
				if (current.getModifier().hasName(Modifier.IndexedIndex)) {
					// The modifier's name is looked up by long name among all reachable fields of
					// the declaring type. The lookup must succeed, because secondaryField is
					// dereferenced without a check.
					Field secondaryField = current.getContainingType().getAllReachableFields(true, false).get(current.getModifier().getName(Modifier.IndexedIndex).getLongName());
					secondaryIndexColumn = "," + generateFieldName(secondaryField.getContainingType().getName(), secondaryField.getName());
				}
				somethingGenerated = true;
				append("create index " + generateIndexName(clss.getName(), current.getName()) + " on ");
				// Example: an indexed field age of Person with root Base gives an index on Base
				// (PersonAge).
				append(clss.getRootClass().getName() + " (" + generateFieldName(clss.getName(), current.getName()) + secondaryIndexColumn + ")" + SQLStatementSeparator);
				newline();
			} 
			if (current.isSymmetric()) {
				// Symmetric fields are cast to UserTypeReference, so they must refer to a user
				// type.
				UserTypeReference type = ((UserTypeReference)current.getType());
				// Only single-valued references are indexed here, on the key column plus its Cls
				// column; many and map fields get their index in generateRelationTable.
				if (type.isNotManyOrMap()) {
					somethingGenerated = true;
					NameStructure tableName = clss.getRootClass().getName();
					NameStructure fieldName = generateFieldName(clss.getName(), current.getName());
					NameStructure fieldTypeName = generateFieldTypeName(fieldName);
					NameStructure indexName = generateIndexName(clss.getName(), current.getName());
					append("create index " + indexName + " on ");
					append(tableName + " (" + fieldName + ", " + fieldTypeName + ")" + SQLStatementSeparator);
					newline();
				}
			} 
		}
		Iterator<model.Class> subClasses = clss.iteratorOnExtendingSubtypes();
		while (subClasses.hasNext()) {
			model.Class current = subClasses.next();
			somethingGenerated |= generateIndices(current, complete);
		}
		return somethingGenerated;
	} 

	private void generateFields(model.Class clss, boolean complete) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			TypeReference currentType = current.getType();
			// Many and map fields get no column here, because generateRelationTables gives them
			// their own table.
			if (currentType.isNotManyOrMap()) {
				this.clss = clss;
				this.field = current;
				// The complete path writes the column definitions through DirectFieldGenerator.
				// The incremental path writes the text returned by IncrementalFieldGenerator and
				// IncrementalAssociationGenerator, and only for created fields.
				if (complete) {
					DirectFieldGenerator fieldGenerator = new DirectFieldGenerator(this, current, false);
					fieldGenerator.generateField();
				} else if (current.isCreated()) {
					IncrementalFieldGenerator fieldGenerator = new IncrementalFieldGenerator(this.rootClass, current, false, create);
					append(fieldGenerator.generateField());
					newline();

					IncrementalAssociationGenerator associationGenerator = new IncrementalAssociationGenerator(current, create);
					append(associationGenerator.generate());
					newline();					
				}
			}
		}
		Iterator<model.Class> extendingClasses = clss.iteratorOnExtendingSubtypes();
		while (extendingClasses.hasNext()) {
			model.Class current = extendingClasses.next();
			generateFields(current, complete);
		}
	} 

	/**
	 * Follows the same recursion as generateFields but writes only association statements for
	 * created single-valued fields.
	 */
	private void generateAssociationInserts(model.Class clss) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			TypeReference currentType = current.getType();
			if (currentType.isNotManyOrMap()) { 
				this.clss = clss;
				this.field = current;
				if (current.isCreated()) {
					IncrementalAssociationGenerator associationGenerator = new IncrementalAssociationGenerator(current, create);
					append(associationGenerator.generate());
					newline();
				}	
			}
		}
		Iterator<model.Class> extendingClasses = clss.iteratorOnExtendingSubtypes();
		while (extendingClasses.hasNext()) {
			model.Class current = extendingClasses.next();
			generateAssociationInserts(current);
		}
	} 

	/**
	 * The handle methods write only in create mode, and each line ends with a comma. Example: clss
	 * Person, field name and withNotNull true give PersonName varchar2(2000) not null, (with the
	 * field name after firstToUpperCase).
	 */
	protected void directFieldGenerator_handleStringTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaString + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 

	protected void directFieldGenerator_handleTextTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaText + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 

	protected void directFieldGenerator_handleDateTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaDate + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 

	protected void directFieldGenerator_handleTimeStampTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaTimestamp + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 

	protected void directFieldGenerator_handleIntegerTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaInteger + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 
	
	protected void directFieldGenerator_handleFractionTypeReference(boolean withNotNull) {
		if (create) {
			NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
			String fieldRep = fieldName + " " + OracleSchemaFraction + (withNotNull?" not null":"") + ",";
			append(fieldRep);
			newline();
		}
	} 

	/**
	 * A reference becomes two columns, one for the key of the target and one for its Cls type id.
	 */
	protected void directFieldGenerator_handleUserTypeReference(UserTypeReference type, boolean withNotNull) {
		NameStructure fieldName = generateFieldName(clss.getName(), field.getName());
		NameStructure fieldType = generateFieldTypeName(fieldName);

		if (create) {
			append(fieldName + " " + OracleSchemaKeyType + (withNotNull?" not null":"") + ",");
			newline();
			append(fieldType + " " + OracleSchemaKeyType + (withNotNull?" not null":"") + ",");
			newline();
		}

		// The foreign key covers only the type column and references Cls, not the target table,
		// because the target can be of any matching type.
		NameStructure constraintName = generateForeignKeyName(clss.getName(), field.getName());
		if (create) {
			append("constraint " + constraintName + " foreign key (" + fieldType + ") references " + ClassTableName + " (" + PrimaryKeyName + "),");
			newline();
		}       
	}

	/**
	 * Every class is scanned, not only roots; a field that is both many and map would be passed
	 * twice.
	 */
	private void generateRelationTables() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			model.Class current = (model.Class) classes.next();
			Iterator<Field> fields = current.getOwnReachableFields(true, false).iterator();
			while (fields.hasNext()) {
				Field currentField = fields.next();
				// Case Many
				if (currentField.isMany()) {
					generateRelationTable(current, currentField, false);
				}
				// Case Map
				if (currentField.isMap()) {
					generateRelationTable(current, currentField, true);
				}
			}
		}
	}

	private void generateRelationTable(model.Class from, Field field, boolean withKey) {
		// In incremental mode only relation tables of fields marked as created are written, each
		// preceded by its association statement.
		boolean hasToBeGenerated = (!incrementalGeneration || field.isCreated());
		if (hasToBeGenerated) {
			if (incrementalGeneration) { 
				append(new IncrementalAssociationGenerator(field, create).generate());
				newline();
			}	
			// Set because DirectFieldGenerator's callbacks name the map key column from clss.
			this.clss = from;
			
			NameStructure tableName = generateRelationTableName(from.getName(), field.getName());

			// Sequencer
			if (drop) {
				append("drop sequence " + generateSequencerName(tableName) + SQLStatementSeparator);
				newline();
			}
			if (create) {
				append("create sequence " + generateSequencerName(tableName) + " nocache" + SQLStatementSeparator);
				newline();
				newline();
			}

			if (drop) {
				append("drop table " + tableName + " cascade constraints" + SQLStatementSeparator);
				newline();
			}			

			if (create) {
				append("create table " + tableName + "(");
				pushStandardTabAndNewline();
				append(PrimaryKeyName + " " + OracleSchemaKeyType + " primary key,");            
				newline();

				// The columns are: id, frm (the owner's id), an optional map key, the target id
				// under the bare field name, and the target's Cls id.
				append(RelationTableFromName + " " + OracleSchemaKeyType + " not null,");
				newline();

				if (withKey) {
					// this.field is replaced with the synthetic indxx field, so the handle methods
					// write the key column as the class name followed by that name.
					this.field = generateIndexField(field);
					DirectFieldGenerator fieldGenerator = new DirectFieldGenerator(this, this.field, true);
					fieldGenerator.generateField();
				}

				append(field.getName() + " " + OracleSchemaKeyType + " not null,");
				newline();

				append(TypeFieldName + " " + OracleSchemaKeyType + " not null,");
				newline();
			}

			NameStructure constraintName = generateForeignKeyRelationClsName(from.getName(), field.getName());
			if (create) {
				append("constraint " + constraintName + " foreign key(" + TypeFieldName + ") references " + ClassTableName + "(" + PrimaryKeyName + "),");
				newline();
			}

			constraintName = generateForeignKeyRelationFrmName(from.getName(), field.getName());
			if (create) {
				// frm references the root class's table, because objects of every subclass are
				// stored there.
				append("constraint " + constraintName + " foreign key(" + RelationTableFromName + ") references " + from.getRootClass().getName() + "(" + PrimaryKeyName + ")");
				popTab();
				newline();
				append(")" + SQLStatementSeparator);
				newline();
				append("create index " + generateIndexName(tableName, RelationTableFromName) + " on " + tableName + "(" + RelationTableFromName + ")" + SQLStatementSeparator);

				if (withKey) {
					// Recomputes the same key column name that DirectFieldGenerator wrote, so the
					// index matches that column.
					NameStructure indexFieldName = generateFieldName(clss.getName(), generateIndexField(field).getName());
					newline();
					append("create index " + generateIndexName(tableName, RelationTableIndexName) + " on " + tableName + "(" + indexFieldName + ")" + SQLStatementSeparator);
				}

				newline();
				newline();

				// Symmetric fields also get an index on the target column of the relation table.
				if (field.isSymmetric()) {
					newline();
					append("create index " + generateIndexName(tableName, field.getName()) + " on " + tableName + "(" + field.getName() + ")" + SQLStatementSeparator);
					newline();
				}
			}
		}
	}
}
