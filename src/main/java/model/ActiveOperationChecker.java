/*
 * Walks all interfaces and then all classes of the model and, for each operation that is active
 * itself or lies in an active type, rejects any parameter whose type is not extern but transient
 * and not a decorator. The first offending parameter stops the check with an exception carrying
 * its file and start position; nothing is collected.
 */
package model;

import java.util.Iterator;

import model.operation.Operation;
import model.operation.Parameter;

/**
 * Checks that active operations, which are executed as persistent commands,
 * have no parameters of transient types.
 */
public class ActiveOperationChecker {

	private Model model;

	public ActiveOperationChecker(Model model) {
		this.model = model;
	}

	public void check() throws CheckerException {
		// Interfaces are checked before classes, so an offending parameter in an interface is
		// reported ahead of one in a class.
		checkOperations(model.iteratorOnInterfaces());
		checkOperations(model.iteratorOnClasses());
	}

	private void checkOperations(Iterator<Type> types) throws CheckerException {
		while (types.hasNext())
			checkOperations(types.next());
	}

	private void checkOperations(Type type) throws CheckerException {
		Iterator<Operation> ops = type.iteratorOnOperations();
		while (ops.hasNext()) {
			Operation current = ops.next();
			if (current.isSelfOrContainingTypeActive())
				checkParameters(current);
		}
	}

	private void checkParameters(Operation operation) throws CheckerException {
		Iterator<Parameter> parameters = operation.getParameters().iterator();
		while (parameters.hasNext()) {
			Parameter current = parameters.next();
			if (!current.getType().isExtern() && current.getType().isTransientAndNotDecorator())
				throw new TransientParameterNotAllowedInActiveOperations(current.getFile(), current.getStartPosition());
		}
	}
}
