/*
 * Drop-script variant that drops no extra service packages and takes its schema part from a
 * generator that emits only tables, built with create false and oldScriptExists true.
 */
package selbeRex;

import model.Model;

class OracleHierarchyDeleteScriptGenerator extends OracleDeleteScriptGenerator {

	public OracleHierarchyDeleteScriptGenerator(Model model, int howMuch, boolean incrementalGeneration) {
		super(model, howMuch, incrementalGeneration);
	}

	@Override
	protected OracleSchemaGenerator createOracleSchemaGenerator(Model model) {
		return new OracleHierarchySchemaGenerator(model, false, true, incrementalGeneration);
	}

	@Override
	protected void deleteAdditionalServicePackages() {
		//Nothing to do
	}


}
