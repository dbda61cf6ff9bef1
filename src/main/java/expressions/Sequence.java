/*
 * Concatenation expression. Its automaton starts from new Automaton(false) and appends each
 * component's automaton, markers included, in list order.
 */
package expressions;

import automaton.Automaton;

import rGType.Type;

public class Sequence<E, T extends Type<E>> extends CompositeExpression<E, T> {

	public Sequence(int startPosition) {
		super(startPosition);
	}

	@Override
	protected Automaton<E, T> getAutomatonWithoutIterationAndOptional() {
		// The sequence's own markers are added afterwards by the base class wrapper.
		Automaton<E, T> result = new Automaton<E, T>(false);
		for (RegularExpression<E, T> current : components) {
			Automaton<E, T> currentAutomaton = current
					.getAutomatonWithIterationAndOptional();
			result.sequence(currentAutomaton);
		}
		return result;
	}

	@Override
	protected Sequence<E, T> copy() {
		// The copy keeps the same start position and gets fresh copies of every component.
		Sequence<E, T> result = new Sequence<E, T>(getStartPosition());
		super.copyComponents(result);
		return result;
	}

	@Override
	public void accept(RegularExpressionVisitor<E, T> visitor) {
		visitor.handleSequence(this);
	}
}
