/*
 * Leaf expression holding one element of type T. Its automaton is built directly from that
 * element, and it never refers to a variable.
 */
package expressions;

import automaton.Automaton;

import rGType.Type;

public class ElementExpression<E, T extends Type<E>> extends
		AtomarRegularExpression<E, T> {

	private T type;

	public ElementExpression(T type, int startPosition) {
		super(startPosition);
		this.type = type;
	}

	public ElementExpression(T type) {
		// Defaults the start position to 0.
		this(type, 0);
	}

	public T getElement() {
		return type;
	}

	@Override
	protected Automaton<E, T> getAutomatonWithoutIterationAndOptional() {
		return new Automaton<E, T>(type);
	}

	@Override
	protected ElementExpression<E, T> copy() {
		// The copy shares the same type instance rather than duplicating it.
		return new ElementExpression<E, T>(type, getStartPosition());
	}

	@Override
	public void accept(RegularExpressionVisitor<E, T> visitor) {
		visitor.handleElementExpression(this);
	}

	@Override
	public boolean containsVariableApplication(
			VariableApplication<E, T> application) {
		return false;
	}

	@Override
	public String toString() {
		return type.toString();
	}
}
