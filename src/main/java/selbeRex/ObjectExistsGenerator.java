/*
 * Base for the object-existence SQL generators; the constructor indents all later output by two
 * tab levels.
 */
package selbeRex;

import model.Model;

abstract class ObjectExistsGenerator extends Printer {

	protected Model model;

	protected ObjectExistsGenerator(Model model) {
		this.model = model;
		pushStandardTab();
		pushStandardTabAndNewline();
	}

	protected abstract String generate();
}
