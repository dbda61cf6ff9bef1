/*
 * Base of the expression tree. Each node keeps its input start position and its iterated and
 * optional markers. It builds an automaton in two steps: subclasses supply the plain automaton,
 * and this class adds the markers on top.
 */
package expressions;

import automaton.Automaton;

import rGType.Type;
import rGType.Value;

public abstract class RegularExpression<E, T extends Type<E>> {

	/**
	 * When both flags are set, the expression carries the star marker.
	 */
	private boolean iterated;
	private boolean optional;
	private int startPosition;

	public RegularExpression(int startPosition) {
		this.startPosition = startPosition;
		iterated = false;
		optional = false;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void setIterated(boolean iterated) {
		this.iterated = iterated;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isIterated() {
		return iterated;
	}

	/**
	 * Public entry point. It adds the markers, then removes useless states once on the finished
	 * automaton, while components use the unpruned wrapper.
	 */
	public Automaton<E, T> getAutomaton() {
		Automaton<E, T> result = getAutomatonWithIterationAndOptional();
		result.removeUselessStates();
		return result;
	}

	protected abstract Automaton<E, T> getAutomatonWithoutIterationAndOptional();

	protected Automaton<E, T> getAutomatonWithIterationAndOptional() {
		Automaton<E, T> result = getAutomatonWithoutIterationAndOptional();
		// Iteration is applied before the empty-input flag, so a star expression is iterated and
		// then also marked as recognizing empty input.
		if (isIterated()) {
			result.iterate();
		}
		if (isOptional()) {
			result.setRecognizesEmpty(true);
		}
		return result;
	}

	/**
	 * Builds a fresh automaton on every call and does not remove useless states.
	 */
	public boolean contains(Value<E> value) {
		return getAutomatonWithIterationAndOptional().recognizesValue(value,
				false);
	}

	protected abstract RegularExpression<E, T> copy();

	public abstract void accept(RegularExpressionVisitor<E, T> visitor);

	public abstract boolean containsVariableApplication(
			VariableApplication<E, T> application);

	public int getStartPosition() {
		return startPosition;
	}
}
