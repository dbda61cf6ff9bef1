/*
 * For each persistent class that is not abstract, emits a block that compares classId with the
 * class number. The block selects id into test from the root class table, matching both objectId
 * and the type field, and then returns.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

class ObjectExistsHierarchyGenerator extends ObjectExistsGenerator {

	protected ObjectExistsHierarchyGenerator(Model model) {
		super(model);
	}

	protected String generate() {
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()) {
			model.Class current = (model.Class) classes.next();
			if (!current.isAbstract()) {
				generateClass(current);
			}
		}
		return result.toString();
	}

	private void generateClass(model.Class aClass) {
		append("if classId = " + aClass.getNo() + " then");
		pushStandardTabAndNewline();
		append("select id into test from " + aClass.getRootClass().getName());
		pushStandardTabAndNewline();
		append("where id = objectId and " + OracleSchemaGenerator.TypeFieldName
				+ " = classId;");
		// The first pop leaves the where-clause indent before return, and the second leaves the
		// block indent before end if.
		popTab();
		newline();
		append("return;");
		popTab();
		newline();
		append("end if;");
		newline();
	}
}
