/*
 * Script generator variant that adds no include lines beyond the common ones.
 */
package selbeRex;

import model.Model;

class OracleScriptHierarchyGenerator extends OracleScriptGenerator {

	public OracleScriptHierarchyGenerator(Model model) {
		super(model);
	}

	protected void generateAdditionalFixedparts() {

	}

	
}
