/*
 * Writes each operation of the type as an interface method declaration: the head with its throws
 * clause, then ";" and a newline. markUserSectionStart does nothing, so interfaces get no
 * user-section marker.
 */
package selbeRex;

import model.Type;
import model.operation.Operation;

public class OperationsInInterfaceGenerator extends OperationsGenerator {

	public OperationsInInterfaceGenerator(Type type, boolean allParametersFinal) {
		super(type, allParametersFinal);
	}

	protected void generateOperations() {
		generateOperations(type.iteratorOnOperations());
	}

	protected void generateOperation(Operation operation) {
		generateTheOperation(operation);
	}

	protected void generateTheOperation(Operation operation) {
		super.generateTheOperation(operation);
		append(";");
		newline();
	}

	protected void markUserSectionStart() {
	}
}
