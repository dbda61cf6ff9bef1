/*
 * Drop-script variant that also drops the object facade package after the shared packages, and
 * takes its schema part from a meta schema generator.
 */
package selbeRex;

import model.Model;

class OracleMetaDeleteScriptGenerator extends OracleDeleteScriptGenerator {

	public OracleMetaDeleteScriptGenerator(Model model, int howMuch, boolean incrementalGeneration) {
		super(model, howMuch, incrementalGeneration);
	}

	@Override
	protected OracleSchemaGenerator createOracleSchemaGenerator(Model model) {
		return new OracleMetaSchemaGenerator(model, false, true, incrementalGeneration);
	}

	@Override
	protected void deleteAdditionalServicePackages() {
		append("drop package " + GeneratorConstants.ObjectFacadeName + ";");
		newline();
	}


}
