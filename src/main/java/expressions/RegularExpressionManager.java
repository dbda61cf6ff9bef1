/*
 * Holds the variable definitions and the main expression produced by the Parser, and resolves
 * names on demand. identify visits every definition and then the main expression. It links each
 * variable application to its definition and rejects undefined or cyclic uses with a
 * ContextException. getExpression runs this once before handing out the expression.
 */
package expressions;

import java.util.Hashtable;
import java.util.Iterator;

import rGType.CharacterType;

public class RegularExpressionManager {

	/**
	 * Maps variable names to their definition bodies; put keeps names unique.
	 */
	private Hashtable<String, RegularExpression<Character, CharacterType>> definitions;
	private RegularExpression<Character, CharacterType> expression;
	/**
	 * Set only after an identify run completes without error, so a failed run is repeated on the
	 * next getExpression.
	 */
	private boolean identified;

	public RegularExpressionManager() {
		definitions = new Hashtable<String, RegularExpression<Character, CharacterType>>();
	}

	public void identify() throws ContextException {
		identifyDefinitions();
		identify(expression);
		identified = true;
	}

	/**
	 * Definitions are walked too, in Hashtable order. Applications nested inside a definition are
	 * linked here, because linking an application does not descend into its definition.
	 */
	private void identifyDefinitions() throws ContextException {
		Iterator<RegularExpression<Character, CharacterType>> defs = definitions
				.values().iterator();
		while (defs.hasNext()) {
			RegularExpression<Character, CharacterType> current = defs.next();
			identify(current);
		}
	}

	/**
	 * The local visitor stores errors instead of throwing them, and the last error recorded is
	 * thrown after the walk finishes.
	 */
	private void identify(RegularExpression<Character, CharacterType> expr)
			throws ContextException {
		class Identifier implements RegularExpressionVisitor<Character, CharacterType> {

			private ContextException exception;

			@Override
			public void handleChoice(Choice<Character, CharacterType> choice) {
				handleCompositeExpression(choice);
			}

			private void handleCompositeExpression(
					CompositeExpression<Character, CharacterType> expr) {
				// Every component is walked even after an error, so a later error replaces an
				// earlier one.
				Iterator<RegularExpression<Character, CharacterType>> parts = expr
						.getComponents().iterator();
				while (parts.hasNext()) {
					try {
						// Recurses through the enclosing identify, which creates a new visitor for
						// each component.
						identify(parts.next());
					} catch (ContextException e) {
						exception = e;
					}
				}
			}

			@Override
			public void handleElementExpression(
					ElementExpression<Character, CharacterType> expression) {
			}

			@Override
			public void handleSequence(Sequence<Character, CharacterType> sequence) {
				handleCompositeExpression(sequence);
			}

			@Override
			public void handleVariableApplication(
					VariableApplication<Character, CharacterType> application) {
				if (contains(application.getName())) {
					RegularExpression<Character, CharacterType> definition = get(application
							.getName());
					// A definition that contains this same application is reported as cyclic;
					// otherwise the application is linked to that body.
					if (definition.containsVariableApplication(application)) {
						exception = new ContextException(
								"Zyklische Variablenverwendung: "
										+ application.getName(), application
										.getStartPosition());
					} else {
						application.setDefinition(definition);
					}
				} else {
					exception = new ContextException(
							"Variable nicht definiert: "
									+ application.getName(), application
									.getStartPosition());
				}
			}

			public boolean hasException() {
				if (exception != null) {
					return true;
				} else {
					return false;
				}
			}

			public ContextException getException() {
				return exception;
			}
		}
		
		Identifier identifier = new Identifier();
		expr.accept(identifier);
		if (identifier.hasException()) {
			throw identifier.getException();
		}
	}

	public void put(VariableDefinition<Character, CharacterType> definition)
			throws ContextException {
		put(definition.getName(), definition.getDefinition());
	}

	/**
	 * A second definition of a name fails at the start position of the new body, and the first
	 * definition stays stored.
	 */
	private void put(String name,
			RegularExpression<Character, CharacterType> expr)
			throws ContextException {
		if (contains(name)) {
			throw new ContextException(
					"Doppeltdefinition der Variablen " + name, expr
							.getStartPosition());
		}
		definitions.put(name, expr);
	}

	/**
	 * Returns null for an unknown name, as Hashtable does.
	 */
	public RegularExpression<Character, CharacterType> get(String name) {
		return definitions.get(name);
	}

	private boolean contains(String name) {
		return definitions.containsKey(name);
	}

	/**
	 * Resolves names on the first call and on every call after a failed resolution.
	 */
	public RegularExpression<Character, CharacterType> getExpression()
			throws ContextException {
		if (!identified()) {
			identify();
		}
		return expression;
	}

	private boolean identified() {
		return identified;
	}

	/**
	 * Does not reset identified, so set the expression before the first getExpression.
	 */
	public void setExpression(
			RegularExpression<Character, CharacterType> expression) {
		this.expression = expression;
	}
}
