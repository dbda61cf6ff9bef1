/*
 * Builds Java source text that, at database startup, loads the mapping information of each checked
 * mapped field from its file and passes it to that field's mapping manager. generate walks the
 * model's checked mapped fields, first emitting one declaration of a shared mapping string and
 * then one try/catch block per field into the inherited result buffer.
 */
package selbeRex;

import java.util.Iterator;

import model.Field;
import model.Model;
import model.ModelConstants;
import model.NameStructure;
import model.operation.Operation;

/**
 * Generates the initialization of all mapped fields at database startup.
 */
class MappedFieldsInitializationGenerator extends Printer {
	
	private static final String MappingInformationVariableName = "mapping";

	private Model model;
	
	/**
	 * Two tab levels are pushed before anything is appended, so every emitted statement is
	 * indented two levels deep.
	 */
	public MappedFieldsInitializationGenerator ( Model model ) {
		this.model = model;
		this.pushStandardTab();
		this.pushStandardTabAndNewline();
	}
	
	public String generate () {
		Iterator<Field> checkedMappedFields = this.model.iteratorOnCheckedMappedFields();
		// The declaration is emitted only when at least one field follows, so a model with no
		// checked mapped fields yields only the leading indentation and no unused variable.
		if ( checkedMappedFields.hasNext() ) {
			append( "String mapping = \"\";" );
			newline();
		}
		
		while( checkedMappedFields.hasNext() ) {
			Field current = checkedMappedFields.next();
			this.generate( current );
		}// while
		
		return this.result.toString();
	}
	
	/**
	 * Each block reassigns the shared mapping variable and catches its own IOException, printing
	 * the message, so one unreadable mapping file does not stop the blocks for the following
	 * fields.
	 */
	private void generate( Field field ) {
		String mappingInformationFileName =
			GeneratorConstants.generateMappingInformationFileName( field );
		this.append( "try {" );
		this.pushStandardTabAndNewline();
		this.append( 
			MappingInformationVariableName + " = openFile(new File(\"" 
			+ mappingInformationFileName 
			+ "\"));"
		);
		this.newline();
		this.append(
			"System.out.println(\"Mapping loaded from "
				+ mappingInformationFileName
				+ "\");"
		);
		this.newline();
		NameStructure managerClassName = 
			ModelConstants.getMappingManagerClassName( field );
		NameStructure managerAbstractClassName = 
			JavaTypesGenerator.generateAbstractName(
				this.model.getClass( managerClassName ), 
				true 
			);
		NameStructure theGetterName =
			OraclePackageGenerator.generateTheGetterName( managerClassName );
		this.append( 
			managerAbstractClassName + " manager = "
				+ GeneratorConstants.ModelPackageName + "."
				+ managerClassName + "." + theGetterName
				+ "();"
		);
		this.newline();
		this.append(
			"manager." + Operation.MappingManagerInitializationName + "("
				+ MappingInformationVariableName
				+ ");"
			);
		this.popTab();
		this.newline();
		this.append(
		"}catch(IOException ioe){");
		this.pushStandardTabAndNewline();
		this.append(
		"System.out.println(ioe.getMessage());");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}// void generate( Field field )

}
