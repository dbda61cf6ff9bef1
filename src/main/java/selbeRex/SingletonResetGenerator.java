/*
 * Builds one line per singleton class that sets its reset$For$Test flag to true. The constructor
 * does the whole job, and generate only returns the text built so far.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

public class SingletonResetGenerator extends Printer {
	private Model model;

	public SingletonResetGenerator(Model model) {
		this.model = model;
		pushStandardTab();
		// The indentation is set up before any line is emitted, so every generated assignment is
		// indented.
		pushStandardTabAndNewline();
		generateSingletonResets();
	}

	private void generateSingletonResets() {
		Iterator<Type> types = model.getClasses().iterator();
		while (types.hasNext()) {
			Type current = types.next();
			// The cast relies on every singleton in getClasses being a model.Class.
			if (current.isSingleton())
				generateSingletonReset((model.Class) current);
		}
	}

	private void generateSingletonReset(model.Class current) {
		append(current.getCompleteNameInModelPackageOrForTransactionParts(true)
				+ ".reset$For$Test = true;");
		newline();
	}

	public String generate() {
		return result.toString();
	}
}
