package selbeRex;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import model.Field;
import model.HierarchyReference;
import model.NameStructure;
import model.StringTypeRestriction;
import model.SystemType;
import model.Type;
import model.UserTypeReferenceMap;
import model.operation.Operation;

/**
 * Generates the java proxi class for one map on the database.
 */
public class MapGenerator extends AbstractListGenerator {
	
	/**
	 * When set, the transient template is used and unused-parameter warnings are suppressed,
	 * exactly as for a transient field.
	 */
	private boolean fake;

	public MapGenerator ( Field field, boolean fake  ) {
		// The owner is always the field's containing type.
		super( field, field.getContainingType() );
		this.fake = fake;
	}
	
	/** 
	 * Generates the proxi class for the given map.
	 */
	public void generate() throws IOException {
		// generate the list type, for searching the list
		JavaTypesGenerator.generateSearchList( 
				this.field.getType().getDefinition() );
		
		// generate the map proxi
		generateMap();
	}	
	
	/** 
	 * Generates the code for the map-proxi of the given class.
	 */
	private void generateMap () throws IOException {
		// determine used files
		String sourceFileName = ( field.isTransient() || this.fake ) ? 
				"MapProxiTransient" : "MapProxi";
		// build used variables
		Type owner = this.field.getContainingType();
		// Assumes the field's type is a UserTypeReferenceMap; otherwise a ClassCastException is
		// thrown.
		UserTypeReferenceMap type = (UserTypeReferenceMap) this.field.getType(); 
		NameStructure proxiName = JavaTypesGenerator.generateManyProxiName( 
				owner.getName(),
				field.getName() );
		File target = new File( FileManagement.getPersistencePackage().getPath() + File.separator
						+ proxiName + ".java");
		String contents = FileManagement.openResourceFile( 	
				sourceFileName + ".txt");
	
		// set the in the code used variables to their values
		contents = contents.replaceAll( "#####1", proxiName.getLongName() );		

		contents = contents.replaceAll( "#####3", owner.getName().getLongName() ); 
		contents = contents.replaceAll( "#####4", type.getName().getLongName() );
		// getValueOperation
		contents = contents.replaceAll( 
				"#####A", 
				OraclePackageGenerator.generateManyValuesGetterName( 
						this.field.getName() ).getLongName() ); 
		// adder
		contents = contents.replaceAll( 
				"#####5", 
				OraclePackageGenerator.generateAdderName( 
						this.field.getName() ).getLongName() ); 
		// get
		contents = contents.replaceFirst( 
				"#####8", 
				OraclePackageGenerator.generateManyGetterName( 
						this.field.getName() ).getLongName() ); 
		// remove
		contents = contents.replaceFirst( 
				"#####9", 
				OraclePackageGenerator.generateRemoverName( 
						this.field.getName() ).getLongName() ); 

		// value field type
		contents = contents.replaceAll(
				"#####6", 
				JavaTypesGenerator.generateAbstractName( 
						type.getDefinition(), 
						true ).getLongName() );
		
		// The key type is rendered twice: as its abstract name for #####7 and through
		// KeyTypeJavaGenerator for #####2. Text or Void keys raise an Error at that second step,
		// before any file is saved.
		SystemType keyType = type.getKeyType().getDefinition();
		// key field type
		contents = contents.replaceAll( 
				"#####7", 
				JavaTypesGenerator.generateAbstractName( 
						keyType, 
						true ).getLongName() );
		KeyTypeJavaGenerator keyTypeJavaGenerator = new KeyTypeJavaGenerator( keyType );
		String keyTypeJava = keyTypeJavaGenerator.generate();
		contents = contents.replaceAll( "#####2", keyTypeJava );
		
		// null test for the key value
		NullValuePossibleDecider decider = new NullValuePossibleDecider( 
			( (UserTypeReferenceMap) this.field.getType() ).getKeyType() );
		String keyNullValue = "";
		// The null check on the key is emitted only when the key type can hold null; otherwise
		// #####E is removed.
		if ( decider.isNullValuePossible() ) {
			keyNullValue = "if (key == null) throw new PersistenceException(\"Null not allowed for map keys!\",0);";
		}
		contents = contents.replace(
				"#####E", 
				keyNullValue );

		String observerAddBeforeAddition = "";
		String observerAddAfterAddition = "";
		String observerRemoveBeforeAddition = "";
		if ( this.field.isInternalObserver() ) {
			// take care of internal observation here
			NameStructure abstractFieldName = JavaTypesGenerator.generateAbstractName( 
					this.field.getType().getDefinition(), true );
			// Before adding, any old value at the index is deregistered from the owner. The
			// generated code expects a variable named by Operation.IndexParameterName to be in
			// scope.
			observerAddBeforeAddition =
				abstractFieldName + " old = this.get(" + Operation.IndexParameterName + ");\n"
					+ "\t\t"
					+ "if (old != null) old."
					+ Operation.DeregisterOperationName
					+ "(this.owner);";
			observerAddAfterAddition = 
					  "entry."
					+ Operation.RegisterOperationName
					+ "(this.owner);";
			// Removal reuses the same deregistration snippet, so the index parameter must carry
			// the same name in the remove operation too.
			observerRemoveBeforeAddition = 
				observerAddBeforeAddition;
		}// if internal observer
		contents = contents.replaceFirst( "#####B", observerAddBeforeAddition );
		contents = contents.replaceFirst( "#####C", observerAddAfterAddition );
		contents = contents.replaceFirst( "#####D", observerRemoveBeforeAddition );
		
		 // thrown exceptions in the add()-operation
		String thrownExceptions = "";
		// Each addition starts with ", " so it appends to the template's throws list. The cycle
		// and restriction exceptions can both appear.
		if ( ! this.field.getHierarchies().isEmpty() ) {
			thrownExceptions += 
				  ", " + GeneratorConstants.CompleteCycleExceptionName;
		}
		if ( ((UserTypeReferenceMap) this.field.getType() ).getKeyType().getDefinition().isStringRestriction() ) {
			thrownExceptions += ", " + GeneratorConstants.CompleteRestrictionExceptionName;
		}
		contents = contents.replaceFirst( "#####F", thrownExceptions );
		
		// generate cycle detection
			// generate the code for the cycle detection
			String hierarchyCondition = "";
			Iterator<HierarchyReference> hierarchies = this.field.getHierarchies().iterator();
			while ( hierarchies.hasNext() ) {
				HierarchyReference current = hierarchies.next();
				NameStructure containsOperationName = 
					Operation.getHierarchyContainsOperationName( current.getDefinition() );
				hierarchyCondition += 
					"if (entry." + containsOperationName
					+ "(this.owner)) "
					+ GeneratorConstants.generateStandardCycleThrow( current.getDefinition() )
					+ ";\n\t\t";
			}// while has more hierarchies for this list
			
			// generate the code for the string restrictions
			String restrictionCondition = "";
			// For a string restriction key, the generated code checks the key against the regular
			// expression manager member named after the restriction with its first letter
			// lowercased. This check follows the cycle checks in #####G.
			if ( ((UserTypeReferenceMap) this.field.getType() ).getKeyType().getDefinition().isStringRestriction() ) {
				StringTypeRestriction restriction = 
					(StringTypeRestriction) ((UserTypeReferenceMap) this.field.getType() ).getKeyType().getDefinition();
				restrictionCondition =  
					"if( ! " + GeneratorConstants.CompleteRegularExpressionManagerName + "."
					+ restriction.getName().firstToLowerCase() + "."
					+ "check( key ) )"
					+ " throw new " + GeneratorConstants.RestrictionExceptionName + "("
						+ GeneratorConstants.CompleteRegularExpressionManagerName + "."
						+ restriction.getName().firstToLowerCase() + ".toString()"
					+ ");\n\t\t";
			}// if the key is a string restriction
			contents = contents.replaceFirst(
					"#####G", 
					hierarchyCondition + restrictionCondition );

		// Complete name of the owner class
		contents = contents.replaceFirst( 
				"#####H", 
				GeneratorConstants.calculateCompletePackageName( this.owner, true ) );

		// set whether the key object shall be stored or not
		String storeKey = ( (UserTypeReferenceMap ) this.field.getType() ).getKeyType().isBaseTypeReference() ?
					""
				  :	"key.store();\n\t\t\t";
		contents = contents.replaceAll( "#####I", storeKey );
		
		 // make the parameter in the map is secure against warnings for non used parameters
		String suppressString = "";
		// The warning is suppressed only for transient or fake maps that are not internal
		// observers.
		if ( ( this.field.isTransient() || fake ) && ! this.field.isInternalObserver() ) {
			suppressString =
				"@SuppressWarnings(\"unused\")\n\t";
		}
		contents = contents.replaceFirst( "#####J", suppressString );
		
		//	save the created code file
		FileManagement.saveFile(target, contents, false );
	}

}
