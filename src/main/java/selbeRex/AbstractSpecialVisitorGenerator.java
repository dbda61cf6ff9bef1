/*
 * Abstract VisitorGenerator that declares generateImportOfUserException abstract again, so each
 * concrete subclass must supply its own import step.
 */
package selbeRex;

import model.Type;

public abstract class AbstractSpecialVisitorGenerator extends VisitorGenerator {

	public AbstractSpecialVisitorGenerator(Type type, boolean forPersistence) {
		super(type, forPersistence);
	}

	@Override
	protected abstract void generateImportOfUserException();

}
