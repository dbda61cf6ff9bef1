package selbeRex;

import java.util.Iterator;

import model.BaseTypeReference;
import model.Class;
import model.Field;
import model.Modifier;
import model.NameStructure;
import model.TypeReference;

/**The class provides utilities to generate the declarations of an Oracle facade package of a class.
 * The package name is the class name followed by the extension "Facade".
 * The package defines a record, which repeats all persistent attributes of the class
 * including the inherited ones.
 * The record has a ref cursor type to be used as return type of collection valued getters.
 * The package defines a function "new" to create a new class instance.
 * For each attribute that is neither many nor map there is a setter.
 * For each many (including map) attribute there is a getter, an adder and a remover.
 * For each map attribute there is also a values getter.
 * The package defines a function "get" for getting a persisted object by its identifier.
 */
public abstract class OraclePackageGenerator extends Printer {

	/**
	 * Suffix of the package name, e.g. class Employee gives EmployeeFacade.
	 */
	protected final static NameStructure FacadeExtension = new NameStructure ("Facade");
	private final static NameStructure CollectionSuffix = new NameStructure("Collection");
	
	protected final static NameStructure ManyInfoName = new NameStructure ("ManyInfo");
	/**
	 * Yields "ManyInfoCollection", the return type that many and map getters take from
	 * ManyServices.
	 */
	protected final static NameStructure ManyInfoCollectionName = ManyInfoName.concat(CollectionSuffix);

	protected final static NameStructure IndexedInfoName = new NameStructure ("IndexedInfo");
	protected final static NameStructure IndexedInfoCollectionName = IndexedInfoName.concat(CollectionSuffix);

	protected final static NameStructure ObjectInfoCollectionName = new NameStructure ("ObjectInfoCollection");
	protected final static NameStructure ObjectThisInfoCollectionName = new NameStructure ("ObjectThisInfoCollection");
	protected final static NameStructure LinkInfoCollectionName = new NameStructure ("LinkInfoCollection");
	
	protected final static NameStructure RecordExtension = new NameStructure ("Info");
	protected final static NameStructure TableTypeExtension = new NameStructure ("All");
	protected final static NameStructure CursorExtension = new NameStructure ("Coll");
	protected final static NameStructure NewExtension = new NameStructure ("new");
	protected final static NameStructure DelayedNewExtension = new NameStructure ("newDelayed");

	protected final static NameStructure TheGetterExtension = new NameStructure ("getThe");
	
	protected final static NameStructure GetExtension = new NameStructure ("get");
	private final static NameStructure ByExtension = new NameStructure ("By");
	protected final static NameStructure ManyGetExtension = new NameStructure ("Get");
	protected final static NameStructure ManyGetValuesExtension = new NameStructure ("GetValues");
	protected final static NameStructure SetExtension = new NameStructure ("Set");
	protected final static NameStructure AddExtension = new NameStructure ("Add");
	protected final static NameStructure RemoveExtension = new NameStructure ("Rem");
	protected final static NameStructure IdExtension = new NameStructure("Id");
	protected final static NameStructure ValExtension = new NameStructure("Val");
	
	protected final static NameStructure InverseExtension = new NameStructure("i", "inverse");
	
	protected final static NameStructure ClassReference = OracleSchemaGenerator.ClassTableName.concat(IdExtension);
	
	/**
	 * Hierarchy and Meta are the two values of the meta flag in the constructor.
	 */
	public final static boolean Hierarchy = false;
	public final static boolean Meta = true;
	protected final static NameStructure CreateOrStoreParameterName = new NameStructure("createMinusStorePlus");
	private final static NameStructure CreateOrStoreParameterType = OracleSchemaGenerator.OracleSchemaKeyType;

	/**generate the inverse extension followed by "Get" and the capitalized field name
	 * \param	field the navigation from the other class but in reverse direction
	 * \pre		field.isSymmetric()
	 */
	public static NameStructure generateSymmetricGetterName (Field field) {
		// The order of concatenation sets the name: prefix, then "Get", then the field name with a
		// capital first letter, e.g. field parent gives the inverse prefix + "Get" + "Parent".
		return InverseExtension.concat(ManyGetExtension).concat(field.getName().firstToUpperCase());
	}

	/**generate e.g. EmployeeFacade
	 * \param	className the class name
	 */
	protected static NameStructure generateFacadeName (NameStructure className) {
		return className.concat(FacadeExtension);
	}

	/**e.g. PersonInfo
	 */
	protected static NameStructure generateRecordName (NameStructure className) {
		return className.concat(RecordExtension);
	}

	/**e.g. PersonAll
	 */
	protected static NameStructure generateTableTypeName (NameStructure className) {
		return className.concat(TableTypeExtension);
	}	
	
	/**e.g. PersonAllColl
	 */
	protected static NameStructure generateTableTypeCollectionName (NameStructure className) {
		return generateTableTypeName(className).concat(CursorExtension);
	}
	
	/**e.g. PersonInfoColl
	 */
	protected static NameStructure generateRecordCollectionName (NameStructure className) {
		return className.concat(RecordExtension).concat(CursorExtension);
	}
	
	/** generate newChurch
	 */
	protected static NameStructure generateNewName (NameStructure className) {
		// Here the extension is a prefix, unlike the field-based names, which take suffixes.
		return NewExtension.concat(className);
	}

	protected static NameStructure generateDelayedNewName (NameStructure className) {
		return DelayedNewExtension.concat(className);
	}

	public static NameStructure generateTheGetterName (NameStructure className) {
		return TheGetterExtension.concat(className);
	}

	/**generate getObject
	 */
	protected static NameStructure generateGeneralGetterName (NameStructure className) {
		return GetExtension.concat(className);
	}
	/** generate surNameSet
	 */
	protected static NameStructure generateSetterName (NameStructure fieldName) {
		return fieldName.concat(SetExtension);
	}
	/** generate surNameGet
	 */
	protected static NameStructure generateManyGetterName (NameStructure fieldName) {
		return fieldName.concat(ManyGetExtension);		
	}
	/** generate surNameGetValues
	 */
	protected static NameStructure generateManyValuesGetterName (NameStructure fieldName) {
		return fieldName.concat(ManyGetValuesExtension);		
	}
	/** generate surNameAdd
	 */
	protected static NameStructure generateAdderName (NameStructure fieldName) {
		return fieldName.concat(AddExtension);		
	}
	/** generate surNameRem
	 */
	protected static NameStructure generateRemoverName (NameStructure fieldName) {
		return fieldName.concat(RemoveExtension);		
	}
	/** e.g. personId
	 */
	protected static NameStructure generateObjectName (NameStructure className) {
		return className.concat(IdExtension);		
	}
	/** e.g. levelVal
	 */
	protected static NameStructure generateFieldValueName (NameStructure fieldName) {
		return fieldName.concat(ValExtension);		
	}

	protected static NameStructure generateIndexedGetterName (NameStructure className, NameStructure fieldName) {
		// e.g. class Person and field surName give getPersonBySurName.
		return GetExtension.concat(className).concat(ByExtension).concat(fieldName.firstToUpperCase());
	}
	
	/** Class of the package to be generated
	 */
	protected Class clss;
	
	/**Whether the meta level information is to be generated.
	 */
	private boolean meta;
	
	/**
	 * meta selects the return types of the general and indexed getters: the shared facade
	 * collections when true, the class's own record cursors when false.
	 */
	public OraclePackageGenerator(Class clss, boolean meta) {
		this.clss = clss;
		this.meta = meta;
	}

	public abstract String generate();

	/** generated
	 * 		function getClass(objectId <key type>) return <key type>
	 */
	protected void generateGetClass() {
		// No terminator is written here; subclasses append ";" and the line break.
		append("function getClass(objectId " + OracleSchemaGenerator.OracleSchemaKeyType + ") return " + OracleSchemaGenerator.OracleSchemaKeyType) ;
	}
	protected void generateTheGetter() {
		append("function " + generateTheGetterName(clss.getName()) + " return " + OracleSchemaGenerator.OracleSchemaKeyType) ;
	}
	
	/** generated e.g.
	 * 		function newChurch(<base type fields>, createMinusStorePlus <key type>) return <key type>
	 * only fields of base type become parameters
	 */
	protected void generateNew() {
		append("function " + generateNewName(clss.getName()));
		append("(");
		// Each field parameter leaves a trailing separator, so the next parameter can follow with
		// no separator of its own.
		generateNewParameters(clss);
		// The last parameter closes the list, so no trailing character has to be trimmed.
		append (CreateOrStoreParameterName + " " + CreateOrStoreParameterType);
		append(")");
		append(" return " + OracleSchemaGenerator.OracleSchemaKeyType);
	}	

	protected void generateDelayedNew() {
		append("function " + generateDelayedNewName(clss.getName()));
		append(" return " + OracleSchemaGenerator.OracleSchemaKeyType);
	}	

	/** generate the parameters of the inherited fields first, then those of the own fields
	 */
	private void generateNewParameters(Class clss) {
		// The root class comes first, so inherited parameters come before own ones, in the same
		// order as the record fields.
		if (clss.isRootClass()) generateDirectNewParameters(clss);
		else {
			generateNewParameters(clss.getExtension().getDefinition());
			generateDirectNewParameters(clss);
		}
	}

	private void generateDirectNewParameters (Class clss) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
				// Only base-type fields become parameters of new; other fields are not part of the
				// constructor signature.
				if (current.getType().isBaseTypeReference() )
				{
					OracleFieldTypeGenerator fieldGenerator = new  OracleFieldTypeGenerator (this, current, false, true);
					fieldGenerator.generate();
				}

		}
	}	
	/** generate getObject
	 */
	protected void generateGeneralGetter() {
		NameStructure name = generateGeneralGetterName (clss.getName());
		NameStructure firstParameterName = generateObjectName (clss.getName());
		// With meta the result is ObjectFacade.LinkInfoCollection, otherwise the record cursor,
		// e.g. PersonInfoColl.
		append("function "  + name +  "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ") " +
				"return " +
				(meta 
					?
						GeneratorConstants.ObjectFacadeName + "."+ LinkInfoCollectionName 
					:
						generateRecordCollectionName(clss.getName())
				 )
				);
	}

	protected void generateIndexedGetter() {
		// Only own fields are visited, so an inherited indexed field gets its getter in the
		// package of the class that declares it.
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isIndexed())
				generateIndexedGetter(current);
		}
	}
	protected void generateIndexedGetter(Field field) {
		NameStructure secondaryName = null;
		BaseTypeReference secondaryType = null;
		String secondaryIndexParameter = "";
		// A secondary index names another field, which must be reachable from both the containing
		// type and clss.
		if (field.getModifier().hasName(Modifier.IndexedIndex)) {
			secondaryName = field.getModifier().getName(Modifier.IndexedIndex);
			// The name is looked up again to get the field's full NameStructure rather than the
			// one from the modifier.
			secondaryName = field.getContainingType().getAllReachableFields(true, false).get(secondaryName.getLongName()).getName();
			TypeReference secondaryTypeReference = 
				clss.getAllReachableFields(true, false)
				.get(secondaryName.getLongName()).getType();
			// A user type reference that is not yet identified is resolved through its definition;
			// either way the result must be a base type, or the cast fails.
			if (secondaryTypeReference.isUserTypeReferenceBeforeIdentifcation())
				secondaryType = (BaseTypeReference) secondaryTypeReference.getDefinition().provideReference();
			else secondaryType =  (BaseTypeReference) secondaryTypeReference;
			secondaryIndexParameter = 
				", " + secondaryName + " " + new IndexedGetterParameterTypeGenerator().generate(secondaryType); 
		}
		NameStructure name = generateIndexedGetterName(clss.getName(), field.getName());
		// The table record and its cursor are declared only in the root class's package, so the
		// non-meta return type names the root facade.
		NameStructure rootClassName = clss.getRootClass().getName(); 
		TypeReference typeReference = field.getType(); 
		BaseTypeReference type = null;
		if (typeReference.isUserTypeReferenceBeforeIdentifcation())
			type = (BaseTypeReference) 
				typeReference.getDefinition().provideReference();
		else type = (BaseTypeReference) typeReference;
		append("function "  + name +  
				"(" 
				+ field.getName()
				+ " " + new IndexedGetterParameterTypeGenerator().generate(type) 
				+ secondaryIndexParameter 
				+  ") " +
				"return " 
				+ (meta 
						? 
								GeneratorConstants.ClassFacadeName  + "."+ ObjectInfoCollectionName 
								: 
									generateFacadeName(rootClassName) +"."+ generateTableTypeCollectionName(rootClassName) )
		);	
	}
	
	/** generate a setter for each own field that is neither many nor map
	 */
	protected void generateSetter() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			// Only single-valued fields get setters; many and map fields use the add and remove
			// operations.
			if (current.getType().isNotManyOrMap()) {
				generateSetter(current);
				newline();
			}
		}
	}
	
	/** generate an inverse getter for each own symmetric field
	 */
	protected void generateInverseGetter() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isSymmetric()) {
				generateInverseGetter(current);
				newline();
			}
		}
	}
	/** generate
	 * 		function <inverse getter name>(objectId <key type>, classId <key type>) return <class facade>.ObjectThisInfoCollection
	 * This is navigation from other class in backward direction through the field
	 * \param field A field from another class
	 */
	protected void generateInverseGetter(Field field) {
		NameStructure functionName =  generateSymmetricGetterName(field);
		append("function " + 
				functionName + 
				"(objectId " +
				OracleSchemaGenerator.OracleSchemaKeyType +
				", classId " +
				OracleSchemaGenerator.OracleSchemaKeyType +
				") return " 
				+ GeneratorConstants.ClassFacadeName + "." 
				+ ObjectThisInfoCollectionName
				);
	}
	/**generate e.g.
	 * 		procedure surNameSet(personId <key type>, <field parameter>)
	 */
	protected void generateSetter(Field field) {
		NameStructure procedureName = generateSetterName(field.getName());
		NameStructure firstParameterName = generateObjectName(clss.getName());
		append("procedure "  + procedureName + "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ", ");
		OracleFieldTypeGenerator fieldGenerator = new OracleFieldTypeGenerator(this, field, false, true );
		fieldGenerator.generate();
		// Drops the trailing separator that the field generator leaves.
		removeLastCharacter();
		append(")");
	}
	
	/** generate getter, adder and remover for each own many or map field,
	 * and additionally a values getter for map fields
	 */
	protected void generateManyOperations() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getType().isMany())
				generateManyOperations(current, false);
			// Map fields take the key as an extra parameter and also get a values getter.
			if (current.getType().isMap() ) 
				generateManyOperations(current, true);
		}
	}

	private void generateManyOperations (Field field, boolean withKey) {
			generateGetter(field, withKey);
			generateAdder(field, withKey);
			generateRemover (field, withKey);
			if (withKey)
				generateValuesGetter(field);
	}
	
	protected void generateGetter(Field field, boolean withKey) {
		NameStructure functionName = generateManyGetterName(field.getName());
		NameStructure firstParameterName = generateObjectName(clss.getName());
		append("function "  + functionName + "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType);
		if (withKey)
			appendIndexParameter (field, true);
		append(") return ManyServices." + ManyInfoCollectionName);
	}

	protected void generateValuesGetter(Field field) {
		NameStructure functionName = generateManyValuesGetterName(field.getName());
		NameStructure firstParameterName = generateObjectName(clss.getName());
		append("function "  + functionName + "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType);
		append(") return ManyServices." + ManyInfoCollectionName);
	}
	
	/**
	 * If the parameter ends the list, its trailing separator is trimmed; otherwise a space is
	 * added so the next parameter follows it.
	 */
	private void appendIndexParameter(Field field, boolean atTheEndOfParameterList) {
		append(", ");
		
		// The key parameter comes from an index field that OracleSchemaGenerator derives from the
		// map field.
		Field indexField = OracleSchemaGenerator.generateIndexField(field);
		OracleFieldTypeGenerator indexGenerator = new OracleFieldTypeGenerator(this, indexField, false, true);
		indexGenerator.generate();
		if (atTheEndOfParameterList) removeLastCharacter(); else append (" ");
	}

	protected void generateAdder(Field field, boolean withKey) {
		NameStructure procedureName = generateAdderName(field.getName());
		NameStructure firstParameterName = generateObjectName(clss.getName());
		// The adder is a function that returns a key, while the remover is a procedure.
		append("function "  + procedureName + "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType);
		if (withKey)
			appendIndexParameter (field, false);
		else append (", ");
		OracleFieldTypeGenerator fieldGenerator = new OracleFieldTypeGenerator(this, field, false, true);	
		fieldGenerator.generate();
		removeLastCharacter();
		append(") return " + OracleSchemaGenerator.OracleSchemaKeyType);
	}

	protected void generateRemover (Field field, boolean withKey) {
		NameStructure procedureName = generateRemoverName(field.getName());
		// For plain many fields the first parameter is named after the field (children gives
		// childrenId), for maps after the class (Person gives personId).
		NameStructure firstParameterName = generateObjectName (withKey ? clss.getName() : field.getName());
		append("procedure "  + procedureName + "(" + firstParameterName + " " + OracleSchemaGenerator.OracleSchemaKeyType);
		if (withKey)
			appendIndexParameter (field, true);
		append(")");
	}
}
