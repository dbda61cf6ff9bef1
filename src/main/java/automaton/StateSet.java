/*
 * An ordered set of states backed by a Vector. The add method skips states already present by
 * equals, so union merges without duplicates, and membership checks scan the whole list. The
 * getAndRemoveState method takes the first element, so the closures in State handle states in
 * insertion order; it throws if the set is empty.
 */
package automaton;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rGType.Type;

public class StateSet<E, T extends Type<E>> implements Iterable<State<E, T>> {

	// attr:
	private List<State<E, T>> states = new Vector<State<E, T>>();

	// operaties:
	public StateSet() {
		super();
	}

	public StateSet(State<E, T> state) {
		this();
		this.add(state);
	}

	public void add(State<E, T> state) {
		if (!this.states.contains(state)) {
			this.states.add(state);
		}
	}

	@Override
	public Iterator<State<E, T>> iterator() {
		return this.states.iterator();
	}

	public boolean contains(State<E, T> state) {
		return this.states.contains(state);
	}

	public boolean containsOneOf(StateSet<E,T> reachable) {
		for (State<E, T> state : reachable) {
			if (this.contains(state))
				return true;
		}
		return false;
	}

	public void union(StateSet<E, T> stateSet) {
		for (State<E, T> state : stateSet) {
			this.add(state);
		}
	}

	public boolean isEmpty() {
		return this.states.isEmpty();
	}

	public State<E, T> getAndRemoveState() {
		State<E, T> result = this.states.get(0);
		this.states.remove(0);
		return result;
	}

	/**
	 * Unions each member's closure in the given direction, computing any closure that is not yet
	 * cached.
	 */
	public StateSet<E, T> getIndirectTransitionStates(boolean backwards) {
		StateSet<E, T> result = new StateSet<E, T>();
		for (State<E, T> state : this.states) {
			result.union(state.getIndirectTransitionStates(backwards));
		}
		return result;
	}

}
