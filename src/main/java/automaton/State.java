/*
 * Represents an automaton state whose transitions are stored twice: each state maps element types
 * to successor sets and to predecessor sets. The add methods update both sides, so forward and
 * backward runs see the same edges. Reachability in each direction is computed lazily by a
 * work-list closure and cached. Adding or removing edges does not clear these caches, so
 * resetIndirectStateSets is needed after such changes. The remove method unlinks this state from
 * its neighbours' maps, and getDefault builds a string of type names along a path to a given stop
 * state.
 */
package automaton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import rGType.Type;

public class State<E, T extends Type<E>> {

	// attr:
	// keys: types door de automaat herkend, values: de bestemmingstoestanden
	private HashMap<T, StateSet<E, T>> successors = new HashMap<T, StateSet<E, T>>();
	/**
	 * This mirrors successors: each key is a type, and each value holds the states that have an
	 * edge of that type into this state.
	 */
	private HashMap<T, StateSet<E, T>> predecessors = new HashMap<T, StateSet<E, T>>();
	/* De transitietoestanden in indirectTransitionStates bevatten de indirect bereikbare
	 * toestanden (dus de directe bestemmingstoestanden in transitionStates en toestanden die
	 * daarop lieggen, iteratief)
	 */
	private StateSet<E, T> indirectSuccessors, indirectPredecessors;

	// operaties:
	public void addTransitionTo(T t, State<E, T> destState) {
		// The set for a type is created on first use. StateSet.add ignores duplicates, so adding
		// the same edge twice changes nothing.
		StateSet<E, T> set = this.successors.get(t);
		if (set == null) {
			set = new StateSet<E, T>();
			this.successors.put(t, set);
		}
		set.add(destState);
		// The same edge is recorded in the destination's predecessor map, so backward runs can
		// follow it.
		set = destState.predecessors.get(t);
		if (set == null) {
			set = new StateSet<E, T>();
			destState.predecessors.put(t, set);
		}
		set.add(this);
	}

	private void addTransitionTo(T t, StateSet<E, T> states) {
		for (State<E, T> state: states) {
			this.addTransitionTo(t, state);
		}
	}

	/**
	 * This mirrors addTransitionTo from the destination's side, so both maps end up holding the
	 * same edge.
	 */
	public void addTransitionFrom(T t, State<E, T> originState) {
		StateSet<E, T> set = this.predecessors.get(t);
		if (set == null) {
			set = new StateSet<E, T>();
			this.predecessors.put(t, set);
		}
		set.add(originState);
		set = originState.successors.get(t);
		if (set == null) {
			set = new StateSet<E, T>();
			originState.successors.put(t, set);
		}
		set.add(this);
	}

	private void addTransitionFrom(T t, StateSet<E, T> states) {
		for (State<E, T> state: states) {
			this.addTransitionFrom(t, state);
		}
	}
	
	/**
	 * Copies every outgoing edge of other onto this state under the same types; other keeps its
	 * own edges.
	 */
	public void addTransitionToSuccessors(State<E, T> other) {
		for (T t : other.successors.keySet()) {
			StateSet<E, T> set = other.successors.get(t);
			this.addTransitionTo(t, set);
		}
	}

	/**
	 * Does the same for incoming edges: each predecessor of other also gets an edge of the same
	 * type into this state.
	 */
	public void addTransitionFromPredecessors(State<E, T> other) {
		for (T t : other.predecessors.keySet()) {
			StateSet<E, T> set = other.predecessors.get(t);
			this.addTransitionFrom(t, set);
		}
	}
	
	/**
	 * A target is collected for every type whose match accepts the element, so overlapping types
	 * merge their targets. If no type matches, the result is an empty set.
	 */
	public StateSet<E, T> getTransitionStates(E element, boolean backwards) {
		HashMap<T, StateSet<E, T>> usedMap = backwards ? this.predecessors : this.successors;
		StateSet<E, T> result = new StateSet<E, T>();
		for (T t : usedMap.keySet()) {
			if (t.match(element)) {
				result.union(usedMap.get(t));
			}
		}
		return result;
	}

	/**
	 * Both caches are filled on the first call, even though only one direction is returned.
	 */
	public StateSet<E, T> getIndirectTransitionStates(boolean backwards) {
		if (this.indirectSuccessors == null) {
			this.calculateIndirectSuccessors();
		}
		if (this.indirectPredecessors == null) {
			this.calculateIndirectPredecessors();
		}
		return backwards ? this.indirectPredecessors : this.indirectSuccessors;
	}

	/**
	 * This is a breadth-first closure over direct successors. It excludes this state itself unless
	 * a cycle leads back to it. For example, with edges A→B, B→C and C→A, state A gets {B, C, A}.
	 */
	void calculateIndirectSuccessors() {
		StateSet<E, T> workSet = new StateSet<E, T>();
		workSet.union(this.getDirectSuccessorStates());
		this.indirectSuccessors = new StateSet<E, T>();
		this.indirectSuccessors.union(this.getDirectSuccessorStates());
		while (!workSet.isEmpty()) {
			State<E, T> current = workSet.getAndRemoveState();
			for (State<E, T> curSucc : current.getDirectSuccessorStates()) {
				if (!this.indirectSuccessors.contains(curSucc)) {
					workSet.add(curSucc);
					this.indirectSuccessors.add(curSucc);
				}
			}
		}
	}

	/**
	 * This is the same closure, taken over predecessor edges.
	 */
	void calculateIndirectPredecessors() {
		StateSet<E, T> workSet = new StateSet<E, T>();
		workSet.union(this.getDirectPredecessorStates());
		this.indirectPredecessors = new StateSet<E, T>();
		this.indirectPredecessors.union(this.getDirectPredecessorStates());
		while (!workSet.isEmpty()) {
			State<E, T> current = workSet.getAndRemoveState();
			for (State<E, T> curPred : current.getDirectPredecessorStates()) {
				if (!this.indirectPredecessors.contains(curPred)) {
					workSet.add(curPred);
					this.indirectPredecessors.add(curPred);
				}
			}
		}
	}

	private StateSet<E, T> getDirectPredecessorStates() {
		StateSet<E, T> result = new StateSet<E, T>();
		for (StateSet<E, T> currentSet : this.predecessors.values()) {
			result.union(currentSet);
		}
		return result;
	}

	private StateSet<E, T> getDirectSuccessorStates() {
		StateSet<E, T> result = new StateSet<E, T>();
		for (StateSet<E, T> currentSet : this.successors.values()) {
			result.union(currentSet);
		}
		return result;
	}

	/**
	 * Returns the live key set of the chosen map rather than a copy, so it reflects edges added
	 * later.
	 */
	public Collection<T> getValidElements(boolean backwards) {
		return backwards ? this.predecessors.keySet() : this.successors.keySet();
	}

	/**
	 * A type is kept when at least one of its targets is in reachable, or can reach a member of
	 * reachable through further edges in the same direction. Checking this computes the lazy
	 * closure on each target.
	 */
	public Collection<? extends T> getValidElements(StateSet<E,T> reachable, boolean backwards) {
		TreeSet<T> result = new TreeSet<T>();
		for (T key : backwards ? this.predecessors.keySet() : this.successors.keySet()) {
			for (State<E, T> state : backwards ? this.predecessors.get(key) : this.successors.get(key)) {
				if (reachable.contains(state) || state.getIndirectTransitionStates(backwards).containsOneOf(reachable))
					result.add(key);
			}
		}
		return result;
	}

	/**
	 * Only the neighbours' maps are edited; this state's own maps keep their entries.
	 */
	public void remove() {
		this.removeInSuccessors();
		this.removeInPredecessors();
	}

	private void removeInPredecessors() {
		// For each predecessor, scans all of its successor sets and drops this state through the
		// iterator. Removing through the iterator avoids a concurrent-modification error during
		// iteration.
		for (T currentPredessorKey : this.predecessors.keySet()) {
			for (State<E, T> currentPredessorState : this.predecessors.get(currentPredessorKey)) {
				for (T successorKey : currentPredessorState.successors.keySet()) {
					Iterator<State<E, T>> states = currentPredessorState.successors.get(successorKey).iterator();
					while (states.hasNext()) {
						if (states.next().equals(this)) {
							states.remove();
						}
					}
				}
			}
		}
	}

	private void removeInSuccessors() {
		for (T currentSuccessorKey : this.successors.keySet()) {
			for (State<E, T> currentSuccessorState : this.successors.get(currentSuccessorKey)) {
				for (T predecessorKey : currentSuccessorState.predecessors.keySet()) {
					Iterator<State<E, T>> states = currentSuccessorState.predecessors.get(predecessorKey).iterator();
					while (states.hasNext()) {
						if (states.next().equals(this)) {
							states.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * A depth-first walk that adds each visited state to forbidden, follows the first successor
	 * not yet visited, and prepends that type's toString. For example, start -a-> S1 -b-> stop
	 * gives "ab". Once a successor is entered, its result is returned without trying any other
	 * branch.
	 */
	public String getDefault(StateSet<E, T> forbidden, State<E, T> stop) {
		String result = "";

		if (this.equals(stop)) {
			return result;
		} else {
			forbidden.add(this);
			
			for (T currentKey : this.successors.keySet()) {
				result = currentKey.toString();
				StateSet<E, T> currentSuccSet = this.successors.get(currentKey);
				for (State<E, T> currentSuccState : currentSuccSet) {
					if (!forbidden.contains(currentSuccState)) {
						// deze hoort minimaal te zijn: eigenschap van de constructie
						return result + currentSuccState.getDefault(forbidden, stop);
					}
				}
			}
			
		}
		// This is reached when the state has no successors, or when every successor is already in
		// forbidden.
		throw new Error("Inconsistent automaton state; precondition violated that there is a " +
				"path to the stop state from every state");
	}

	/**
	 * Setting both caches to null makes the next getIndirectTransitionStates call recompute both
	 * closures.
	 */
	public void resetIndirectStateSets() {
		this.indirectPredecessors = null;
		this.indirectSuccessors = null;
	}
	
}
