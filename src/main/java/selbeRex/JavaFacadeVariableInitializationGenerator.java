/*
 * Writes one assignment per line that creates each class's facade, skipping classes whose
 * persistent part is completely empty unless they are fake. Fake facades get no arguments; the
 * others get this.schemaName and this.con. Every element of iteratorOnClasses must be a
 * model.Class, and the final newline is removed.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

class JavaFacadeVariableInitializationGenerator extends Printer{
private Model model;
private boolean fake;

protected JavaFacadeVariableInitializationGenerator(Model model) {
	super();
	this.model = model;
	pushStandardTab();
	pushStandardTab();
	pushStandardTabAndNewline();
}

protected String generate(boolean fake) {
	Iterator<Type> classes = this.model.iteratorOnClasses();
	while (classes.hasNext()) {
		model.Class current = (model.Class) classes.next();
		this.fake = fake || current.isTransientHierarchy();
		if (this.fake || !current.isCompletelyPersistentEmpty()) {
			generate(current);
		}
	}
	removeLastNewline();
	return this.result.toString();
}

private void generate(Type clss) {
	append("this.the" + OraclePackageGenerator.generateFacadeName(clss.getName())+ "= new "+ 
			OraclePackageGenerator.generateFacadeName(clss.getName())+"("+(this.fake ? "" : "this.schemaName, this.con")+");");
	newline();
}

}
