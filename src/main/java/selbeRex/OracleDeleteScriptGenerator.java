/*
 * Builds an Oracle drop script as text: unless only tables are wanted, it drops the facade package
 * of each persistent class that is not completely persistent-empty, then the shared packages and
 * any subclass extras; unless only packages are wanted, it then adds the text of a schema
 * generator chosen by the subclass.
 */
package selbeRex;

import java.io.IOException;
import java.util.Iterator;

import model.Model;
import model.Type;

public abstract class OracleDeleteScriptGenerator extends Printer {

	protected boolean incrementalGeneration;
	private Model model;
	private boolean tablesOnly;
	private boolean packagesOnly;

	public OracleDeleteScriptGenerator(Model model, int howMuch, boolean incrementalGeneration) {
		super();
		this.model = model;
		// If howMuch matches neither constant, both flags stay false and the script gets both the
		// package drops and the schema part.
		tablesOnly = (howMuch == Generator.DeleteTablesOnly);
		packagesOnly = (howMuch == Generator.DeletePackagesOnly);
		this.incrementalGeneration = incrementalGeneration;
	}

	public String generate() throws IOException {
		if(!tablesOnly){
			Iterator<Type> classes = model.iteratorOnPersistentClasses();
			while(classes.hasNext()){
				model.Class current = (model.Class)classes.next();
				if(!current.isCompletelyPersistentEmpty()){
					append("drop package " + OraclePackageGenerator.generateFacadeName(current.getName()) + ";");
					newline();
				}
			}
			append("drop package ManyServices;");
			newline();
			append("drop package " + GeneratorConstants.ClassFacadeName + ";");
			newline();

			deleteAdditionalServicePackages();
		}
		
		// The schema generator is a separate object, so its returned text is concatenated after
		// the drops collected in this printer's result.
		return result.toString() + (packagesOnly ? "" : createOracleSchemaGenerator(model).generate());
	}

	protected abstract void deleteAdditionalServicePackages();

	protected abstract OracleSchemaGenerator createOracleSchemaGenerator(Model model);


}
