/*
 * Alternative expression. Its automaton starts from new Automaton(true) and merges in, via choice,
 * each component's automaton, including that component's own repetition markers.
 */
package expressions;

import automaton.Automaton;

import rGType.Type;

public class Choice<E, T extends Type<E>> extends CompositeExpression<E, T> {

	public Choice(int startPosition) {
		super(startPosition);
	}

	@Override
	protected Automaton<E, T> getAutomatonWithoutIterationAndOptional() {
		// The choice's own markers are added later by the base class wrapper, not here.
		Automaton<E, T> result = new Automaton<E, T>(true);
		for (RegularExpression<E, T> current : components) {
			Automaton<E, T> currentAutomaton = current
					.getAutomatonWithIterationAndOptional();
			result.choice(currentAutomaton);
		}
		return result;
	}

	@Override
	protected Choice<E, T> copy() {
		// Component copies are made through each component's own copy method.
		Choice<E, T> result = new Choice<E, T>(getStartPosition());
		super.copyComponents(result);
		return result;
	}

	@Override
	public void accept(RegularExpressionVisitor<E, T> visitor) {
		visitor.handleChoice(this);
	}
}
