/*
 * Emits a single query that selects id into test from the object table, matching objectId and
 * classId on the instance-of field, followed by return.
 */
package selbeRex;

import model.Model;

class ObjectExistsMetaGenerator extends ObjectExistsGenerator {

	protected ObjectExistsMetaGenerator(Model model) {
		super(model);
	}

	protected String generate() {
		append("select id into test from "+OracleSchemaGenerator.ObjectTableName);
		pushStandardTabAndNewline();
		append("where id = objectId and "+OracleSchemaGenerator.InstanceOfFieldName+" = classId;");
		popTab();
		newline();
		append("return;");
		newline();
		return result.toString();
	}
}
