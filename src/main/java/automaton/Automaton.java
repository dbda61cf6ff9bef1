package automaton;

import rGType.Type;
import rGType.Value;

/**
 * Has exactly one start and one stop state and no empty transitions; acceptance of the empty value
 * is carried by the flag instead.
 */
public class Automaton<E, T extends Type<E>> {
	// attr:
	private State<E, T> start;
	private State<E, T> stop;
	private boolean recognizesEmpty;

	// operaties:
	public Automaton(T element) {
		this.initializeStates();
		// maak een (deterministische) automaat die 1 element herkent
		this.start.addTransitionTo(element, this.stop);
		this.setRecognizesEmpty(false);
	}

	/**
	 * True yields an automaton with no transitions that accepts nothing; false yields one that
	 * accepts only the empty value.
	 */
	public Automaton(boolean choice) {
		this.initializeStates();
		this.setRecognizesEmpty(!choice);
	}

	private void initializeStates() {
		this.start = new State<E, T>();
		this.stop = new State<E, T>();
	}

	public void setRecognizesEmpty(boolean recognize) {
		this.recognizesEmpty = recognize;
	}

	protected boolean getRecognizesEmpty() {
		return this.recognizesEmpty;
	}

	protected State<E, T> getStartState() {
		return this.start;
	}

	protected State<E, T> getStopState() {
		return this.stop;
	}

	/**
	 * Builds one accepted value by walking from start to stop; the empty string is returned first
	 * whenever the empty value is accepted.
	 */
	public String getDefaultValue() {
		if (this.recognizesEmpty)
			return "";
		else
			return this.start.getDefault(new StateSet<E, T>(), this.stop);
	}

	/**
	 * Instead of empty transitions, the new start copies both old starts' outgoing transitions and
	 * the new stop copies both old stops' incoming ones; the old start and stop stay in the graph,
	 * bypassed.
	 */
	public void choice(Automaton<E, T> other) {
		State<E, T> newStartState = new State<E, T>();
		State<E, T> newStopState = new State<E, T>();

		newStartState.addTransitionToSuccessors(this.getStartState());
		newStartState.addTransitionToSuccessors(other.getStartState());

		newStopState.addTransitionFromPredecessors(this.getStopState());
		newStopState.addTransitionFromPredecessors(other.getStopState());

		this.start      = newStartState;
		this.stop       = newStopState;

		this.setRecognizesEmpty(this.recognizesEmpty || other.recognizesEmpty);
	}

	/**
	 * Other's first transitions are copied onto this stop. An empty-accepting left side also lets
	 * its start skip ahead, and an empty-accepting right side lets paths ending at this stop reach
	 * the final stop.
	 */
	public void sequence(Automaton<E, T> other) {
		this.getStopState().addTransitionToSuccessors(other.getStartState());
		if (this.recognizesEmpty) {
			this.getStartState().addTransitionToSuccessors(other.getStartState());
		}
		if (other.recognizesEmpty) {
			other.getStopState().addTransitionFromPredecessors(this.getStopState());
		}
		this.setRecognizesEmpty(this.recognizesEmpty && other.recognizesEmpty);
		this.stop = other.getStopState();
	}

	public void iterate() {
		// precondition: recognizesEmpty = false
		this.getStartState().addTransitionFromPredecessors(this.stop);
	}

	public boolean recognizesValue(Value<E> value, boolean backwards) {
		Configuration<E, T> startConfiguration = new Configuration<E, T>(this, value, backwards);
		startConfiguration.run();
		return startConfiguration.hasRecognized();
	}
	
	/**
	 * Removes all states that are useless for recognizing values, by making transitions to or from these unused
	 * states obsolete. For instance, after this (so called 'worthless state removal') step, a transition will
	 * not progress to a state that cannot be proceeded to the stop state. Also, the automaton as a whole will
	 * only contain states which lie on paths from the start state to the stop state, as otherwise, no successful
	 * interpretation of input was possible through these states.
	 * @return the number of removed states.
	 */
	public int removeUselessStates() {
		int removedCount = 0;
		
		// A state survives only if it is both reachable from start and able to reach stop; start
		// and stop are added because the closures exclude them unless they lie on a cycle.
		StateSet<E,T> reachables 	= this.start.getIndirectTransitionStates(false);
		reachables.add(this.start);
		StateSet<E,T> finalizables 	= this.stop.getIndirectTransitionStates(true);
		finalizables.add(this.stop);
		for (State<E,T> state : reachables) {
			if (!finalizables.contains(state)) {
				state.remove();
				removedCount++;
			}
		}
		for (State<E,T> state : finalizables) {
			if (!reachables.contains(state)) {
				state.remove();
				removedCount++;
			}
		}
		
		// The closures were cached during the walk and no longer match the pruned graph.
		for (State<E,T> state : reachables)
			state.resetIndirectStateSets();
		
		return removedCount;
	}
}
