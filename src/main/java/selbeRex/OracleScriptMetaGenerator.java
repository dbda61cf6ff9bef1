/*
 * Script generator variant that also includes the object facade's specification and body, after
 * the class facade's and before the per-class packages.
 */
package selbeRex;

import model.Model;

class OracleScriptMetaGenerator extends OracleScriptGenerator {

	public OracleScriptMetaGenerator(Model model) {
		super(model);
	}

	protected void generateAdditionalFixedparts() {
		append(IncludeSymbol + GeneratorConstants.ObjectFacadeName + ".pks");
		newline();
		append(IncludeSymbol + GeneratorConstants.ObjectFacadeName + ".pkb");
		newline();
		
	}

}
