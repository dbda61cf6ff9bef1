/*
 * Writes Java method heads for a type's operations and collects head variants for finding existing
 * methods and comments in old class text. generate calls the subclass's generateOperations, which
 * usually loops through generateOperations(Iterator). Subclasses append each operation there and
 * mark where user sections begin. getOperationHead builds modifiers, generic part, return type,
 * name, parameters and an optional throws clause, and allParametersFinal can force every parameter
 * to be final.
 */
package selbeRex;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import model.NameStructure;
import model.Type;
import model.UserTypeReference;
import model.operation.Operation;
import model.operation.Parameter;
import model.operation.ParameterList;

import modelChanges.OperationChanged;
import modelChanges.OperationEditStatus;
import modelChanges.OperationEditStatusVisitor;

public abstract class OperationsGenerator extends Printer {

	protected Type type;
	private boolean allParametersFinal;

	public OperationsGenerator(Type type, boolean allParametersFinal) {
		this.allParametersFinal = allParametersFinal;
		this.type = type;
		pushStandardTabAndNewline();
	}

	boolean areAllParametersFinal() {
		return allParametersFinal;
	}

	public String generate() {
		generateOperations();
		return result.toString();
	}

	protected abstract void generateOperations();

	protected void generateOperations(Iterator<Operation> ops) {
		// inUserSection limits markUserSectionStart to a single call, made right after the first
		// operation that is not user-implemented has been generated.
		boolean inUserSection = false;
		while (ops.hasNext()) {
			Operation current = ops.next();
			generateOperation(current);
			if (current.isNotUserImplemented() && !inUserSection) {
				inUserSection = true;
				markUserSectionStart();
			}
		}
	}

	protected abstract void markUserSectionStart();

	protected abstract void generateOperation(Operation operation);

	protected void generateTheOperation(Operation operation) {
		append(getOperationHead(operation, false, true, true));
	}

	public Collection<String> getOperationHeadForMethodAndCommentSearch(Operation operation) {
		// A local visitor picks the heads to search for. A changed operation uses heads of its old
		// version, named as an event implementation if the old version was an event. Every other
		// status uses the current operation. Heads are built without throws clause and without the
		// model-wide final setting.
		class EditStatusDecider implements OperationEditStatusVisitor {

			private Collection<String> head = new Vector<String>();

			public void handleCreated() {
				withoutHistory(operation);
			}

			public void handleDeleted() {
				withoutHistory(operation);
			}

			public void handleOperationChanged(OperationChanged operationChanged) {
				Operation oldVersion = operationChanged.getOldVersion();
				// One head per variant returned by getFinalVariants, so a search can try each of
				// them in turn.
				for (Operation currentOldVersion : oldVersion.getFinalVariants(allParametersFinal)) {
					head.add(getOperationHead(currentOldVersion, oldVersion.isEvent(), false, false));
				}
			}

			public void handleUnchanged() {
				withoutHistory(operation);
			}

			public Collection<String> getHead() {
				return head;
			}

			private void withoutHistory(Operation operation) {
				for (Operation currentVersion : operation.getFinalVariants(allParametersFinal)) {
					head.add(getOperationHead(currentVersion, false, false, false));
				}
			}
		}

		EditStatusDecider editStatusDecider = new EditStatusDecider();
		((OperationEditStatus) operation.getEditStatus()).accept(editStatusDecider);
		return editStatusDecider.getHead();
	}

	/***
	 * Generate the head of <code>operation</code>.
	 *
	 * @param operation
	 *            Operation the head is generated for.
	 * @param asEvent
	 *            Whether or not <code>operation</code> is of kind event.
	 * @param withExceptions
	 *            Whether or not the throws part is drawn in adding of the operation.
	 * @param takeAllFinalIntoAccount
	 *            Whether for <code>operation</code> the model-wide setting of final
	 *            parameters is to be taken into account (true), or not (false).
	 * @return The generated operation head.
	 */
	public String getOperationHead(Operation operation, boolean asEvent, boolean withExceptions,
			boolean takeAllFinalIntoAccount) {
		NameStructure operationName = (asEvent ? Operation.generateEventOperationImplementationName(operation.getName())
				: operation.getName());
		// With exceptions A and B, and proxy and persistence exceptions not excluded, this yields
		// "\n\t\t\t\tthrows A, B, " plus PersistenceExceptionName. With no exceptions and those
		// exceptions excluded it is empty; with exceptions and those excluded it is "throws A, B".
		String exceptionString = ((operation.hasExceptions() || !operation.isWithoutProxiAndPersistenceException())
				? "\n\t\t\t\tthrows " : "") + generateExceptions(operation)
				+ (operation.isWithoutProxiAndPersistenceException() ? ""
						: ((operation.hasExceptions() ? ", " : "")) + GeneratorConstants.PersistenceExceptionName);
		// The synchronized part is empty unless a subclass overrides generateSynchronized. The
		// head always ends with ") " before the optional throws text.
		return "public " + generateSynchronized(operation) + (operation.isGeneric() ? operation.getGeneric().toString() : "")
				+ new JavaTypeGenerator(operation.getType()).generate(true) + " " + operationName + "("
				+ generateFormalParameters(operation.getParameters(), takeAllFinalIntoAccount) + ") "
				+ (withExceptions ? exceptionString : "");
	}

	private String generateExceptions(Operation operation) {
		String result = "";
		// Names are joined with ", " and no separator follows the last one.
		for (Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator(); exceptions.hasNext();) {
			UserTypeReference current = exceptions.next();
			result += current.getCompleteName(true) + (exceptions.hasNext() ? ", " : "");
		}
		return result;
	}

	protected String generateSynchronized(Operation operation) {
		return "";
	}

	protected String generateFormalParameters(ParameterList parameters, boolean takeAllFinalIntoAccount) {
		String result = "";
		boolean first = true;
		for (Iterator<Parameter> pars = parameters.iterator(); pars.hasNext();) {
			if (!first) {
				result += ", ";
			}
			Parameter current = pars.next();
			// && binds tighter than ||, so a parameter gets final if it is declared final, or if
			// the model-wide flag is set and takeAllFinalIntoAccount is true. Example: "final int
			// a, String b".
			result += ((current.isFinal() || allParametersFinal && takeAllFinalIntoAccount) ? "final " : "")
					+ new JavaTypeGenerator(current.getType()).generate(true) + " " + current.getName();
			first = false;
		}
		return result;
	}
}
