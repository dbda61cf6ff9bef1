/*
 * Writes a master script made only of include lines, each prefixed with the include symbol. The
 * fixed order is the many-services specification, optionally the model's SQL, the class facade
 * specification and body, any subclass extras, then a specification and body per persistent class.
 * generate returns the whole buffer as a string.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

public abstract class OracleScriptGenerator extends Printer{

	/**
	 * Include prefix put before each script file name.
	 */
	protected final static String IncludeSymbol = "@@";
	
	Model model;
	
	public OracleScriptGenerator(Model model){
		super();
		this.model =model;
	}
	
	public String generate(boolean packagesOnly){
		append(IncludeSymbol + "ManyServices.pks");
		newline();
		// When only packages are wanted, the model's own SQL script is left out.
		if (!packagesOnly){
			append(IncludeSymbol + model.getName() + ".sql");
			newline();
		}
		
		append(IncludeSymbol + GeneratorConstants.ClassFacadeName + ".pks");
		newline();
		append(IncludeSymbol + GeneratorConstants.ClassFacadeName + ".pkb");
		newline();
		
		generateAdditionalFixedparts();
		
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()){
			model.Class current = (model.Class) classes.next();
			// Classes with nothing persistent get no package include lines.
			if (!current.isCompletelyPersistentEmpty()){
				append(IncludeSymbol + OraclePackageGenerator.generateFacadeName(current.getName()) + ".pks");
				newline();
				append(IncludeSymbol + OraclePackageGenerator.generateFacadeName(current.getName()) + ".pkb");
				newline();
			}
		}
		
		return result.toString();
	}

	protected abstract void generateAdditionalFixedparts();
	
	
}
