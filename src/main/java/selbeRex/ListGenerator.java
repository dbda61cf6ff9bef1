package selbeRex;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import model.Field;
import model.HierarchyReference;
import model.NameStructure;
import model.SystemType;
import model.UserTypeReferenceAbstractMany;
import model.operation.Operation;

/**
 * Generates the list proxi for one list for a one-to-many relationship.
 */
public class ListGenerator extends AbstractListGenerator {

	/**
	 * Constructor for the ListGenerator. Requires the field for
	 * which the list proxi shall be generated.
	 * @param field what's the field, for which the list proxi
	 * 				shall be generated.
	 * @param owner the class, which containes the given field.
	 */
	public ListGenerator( Field field, model.Class owner ) {
		super( field, owner );
	}
	
	protected void generate () throws IOException {
		// Assumes the field's type is a UserTypeReferenceAbstractMany; any other type fails with a
		// ClassCastException. The list is generated before its proxi.
		generateList( (UserTypeReferenceAbstractMany) this.field.getType() );
		generateProxi();
	}
	
	/** 
	 * Generates the code for the list-proxi of the given class.
	 */
	private void generateProxi () throws IOException {
		// determine used files
		// build used variables
		NameStructure proxiName = JavaTypesGenerator.generateManyProxiName( 
				this.owner.getName(),
				field.getName() );
		
		File target = new File( FileManagement.getPersistencePackage().getPath() + File.separator
						+ proxiName + ".java");
		
		// Transient fields use a separate template. Every placeholder below must be present in
		// both templates.
		String contents = FileManagement.openResourceFile( 	
				( field.isTransient() ? "TransientListProxi" : "ListProxi" ) + ".txt" );
	
		// set the in the code used variables to their values
		
		// name of the list proxi class
		contents = contents.replaceAll( "#####1", proxiName.getLongName() );		

		// typeName
		SystemType type = this.field.getType().getDefinition();
		// replaceAll treats the replacement as a regex replacement, so a '$' or '\' in a name
		// would be interpreted rather than copied.
		contents = contents.replaceAll( "#####2", type.getName().getLongName() );
		
		// ownerName
		contents = contents.replaceAll( "#####3", this.owner.getName().getLongName() ); 
		
		// removeOperation
		String removeBody =  
			"ConnectionHandler.getTheConnectionHandler().the"
				+ OraclePackageGenerator.generateFacadeName( this.owner.getName() )
				+ "." 
				+ OraclePackageGenerator.generateRemoverName( this.field.getName() )
				+ "(entry.getListEntryId());";
		// replaceFirst fills only the first #####4 in the template; any later occurrence stays
		// unchanged.
		contents = contents.replaceFirst( "#####4", removeBody );
		
		// adderName
		contents = contents.replaceAll(
				"#####5", 
				OraclePackageGenerator.generateAdderName( this.field.getName() ).getLongName() );
		
		// abstract name of the field type
		contents = contents.replaceAll(
				"#####6", 
				JavaTypesGenerator.generateAbstractName( type, true ).getLongName() );
		
		// Same value as #####6, but only the first occurrence is replaced.
		contents = contents.replaceFirst( 
				"#####7", 
				JavaTypesGenerator.generateAbstractName( 
						this.field.getType().getDefinition(), 
						true )
				.getLongName() ); 
		// getter name
		contents = contents.replaceFirst( 
				"#####8", 
				OraclePackageGenerator.generateManyGetterName( 
						this.field.getName() ).getLongName() ); 
		
		// These stay empty unless the field is an internal observer, so the placeholders are
		// removed from the template.
		String observerRemAddition = "";
		String observerAddAddition = "";
		if ( this.field.isInternalObserver() ) {
			NameStructure abstractFieldName = JavaTypesGenerator.generateAbstractName( 
					this.field.getType().getDefinition(), true );
			// Deregistration casts the entry to the abstract field type, while registration calls
			// the entry directly.
			observerRemAddition = "((" + abstractFieldName + ")entry)."
					+ Operation.DeregisterOperationName
					+ "(this.owner);";
			observerAddAddition = "entry."
					+ Operation.RegisterOperationName
					+ "(this.owner);";
		}// if internal observer
		contents = contents.replaceFirst( "#####9", observerRemAddition );
		contents = contents.replaceFirst( "#####A", observerAddAddition );
		
		// Complete name of the owner class
		contents = contents.replaceFirst( 
				"#####B", 
				GeneratorConstants.calculateCompletePackageName( this.owner, true ) );
		
		// thrown exceptions in the add()-operation
		boolean isHierarchy = ! this.field.getHierarchies().isEmpty();
		// The cycle exception is added to the throws clause only when hierarchies exist. The
		// leading comma appends it to exceptions the template already declares.
		contents = contents.replaceFirst(
				"#####C",
				isHierarchy ?
					  ( ", " + GeneratorConstants.CompleteCycleExceptionName )
				  :    ""
				);
		
		// cycle detection
			
			// generate the code for the cycle detection
			String hierarchyCondition = "";
			Iterator<HierarchyReference> hierarchies = 
				this.field.getHierarchies().iterator();
			while ( hierarchies.hasNext() ) {
				HierarchyReference current = hierarchies.next();
				NameStructure containsOperationName = 
					Operation.getHierarchyContainsOperationName( current.getDefinition() );
				// One contains-check per hierarchy, each ending in a newline plus the indentation
				// the template expects. With no hierarchies the placeholder becomes empty.
				hierarchyCondition += 
					"if (entry." + containsOperationName
					+ "(this.owner)) "
					+ GeneratorConstants.generateStandardCycleThrow( current.getDefinition() )
					+ ";\n      ";
			}// while has more hierarchies for this list
			
			// String.replace inserts the text literally, so '$' or '\' in the generated condition
			// is not interpreted as it would be by replaceAll.
			contents = contents.replace(
					"#####D", 
					hierarchyCondition );
		
		//	save the created class
		FileManagement.saveFile(target, contents, false );
	} //generateProxi

}
