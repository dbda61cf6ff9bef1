package selbeRex;

import model.Model;

//This class generates only the tables of the database schema.
class OracleHierarchySchemaGenerator extends OracleSchemaGenerator {

	public OracleHierarchySchemaGenerator(Model model, boolean create, boolean oldScriptExists, boolean incrementalGeneration) {
		super(model, create, oldScriptExists, incrementalGeneration);
	}

	@Override
	public String generate(){
		// Writes only the tables and returns the shared result buffer, skipping the rest of the
		// base generation.
		generateTables();
		return result.toString();
	}

}
