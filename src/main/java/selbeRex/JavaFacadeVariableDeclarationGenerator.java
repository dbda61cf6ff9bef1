/*
 * Writes one public facade field per model class, each as "public N theN;" on its own line, where
 * N is the facade name OraclePackageGenerator derives from the class name. Indentation is pushed
 * once in the constructor.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

class JavaFacadeVariableDeclarationGenerator extends Printer {
	private Model model;

	protected JavaFacadeVariableDeclarationGenerator(Model model) {
		super();
		this.model = model;
		pushStandardTabAndNewline();
	}

	protected String generate() {
		Iterator<Type> classes = this.model.iteratorOnClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			generate(current);
		}
		return this.result.toString();
	}

	private void generate(Type clss) {
		append("public " + OraclePackageGenerator.generateFacadeName(clss.getName()) + " the"
				+ OraclePackageGenerator.generateFacadeName(clss.getName()) + ";");
		newline();
	}
}
