/*
 * Runs a nondeterministic automaton over a value by tracking the set of states it could currently
 * be in. The constructor starts the set at the start state, or at the stop state when running
 * backwards, and puts the position at the matching end of the value. Calls to run, or to step
 * repeatedly, then consume elements; going backwards follows predecessor edges instead of
 * successor edges. The value is recognized when the opposite end state is in the set, or when the
 * value was empty and the automaton accepts empty input.
 */
package automaton;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import rGType.Type;
import rGType.Value;

public class Configuration<E, T extends Type<E>> {

	private Automaton<E, T> automaton;
	private StateSet<E, T> currentStateSet;
	private Value<E> value;
	private int currentPosition;
	private boolean emptyValueRecognized;
	private boolean backwards;
	
	public Configuration(Automaton<E, T> automaton, Value<E> value, boolean backwards) {
		this.backwards = backwards;
		this.automaton = automaton;
		this.currentStateSet = new StateSet<E,T>(backwards ? automaton.getStopState() : automaton.getStartState());
		this.value = value;
		this.currentPosition = backwards ? value.getLength() : 0;
		// This flag is set once at construction and never cleared, so an empty value stays
		// recognized even if step is later called by hand.
		this.emptyValueRecognized = this.value.getLength() == 0 && this.automaton.getRecognizesEmpty();
	}

	public void run() {
		while (!isAtEnd()) {
			// Backwards mode decrements before reading, so a value of length 3 is read at indices
			// 2, 1, 0. Forwards mode reads first and then increments.
			this.step(this.value.get(backwards ? --currentPosition : currentPosition++));
		}
	}
	
	private boolean isAtEnd() {
		return backwards ? (currentPosition == 0) : (currentPosition == this.value.getLength());
	}
	
	public void step(E element) {
		StateSet<E, T> result = new StateSet<E, T>();
		for (State<E, T> state : this.currentStateSet) {
			StateSet<E, T> currentTransitionStates = state.getTransitionStates(element, backwards);
			result.union(currentTransitionStates);
		}
		// An element that no state can take leaves an empty set. After that, nothing is recognized
		// except through the empty-value flag.
		this.currentStateSet = result;
	}

	public Set<T> getValidElements() {
		TreeSet<T> result = new TreeSet<T>();
		for (State<E, T> state : this.currentStateSet) {
			Collection<T> currentSet = state.getValidElements(backwards);
			result.addAll(currentSet);
		}
		return result;
	}

	public Set<T> getValidElements(StateSet<E,T> reachable) {
		TreeSet<T> result = new TreeSet<T>();
		for (State<E, T> state : this.currentStateSet) {
			result.addAll(state.getValidElements(reachable, this.backwards));
		}
		return result;
	}

	public Value<E> proceedAsLongAsDeterministic() {
		Value<E> result = this.value.createEmptyValue();
		Set<T> elements = this.getValidElements();
		// The value is only extended while exactly one element type is possible and nothing is
		// recognized yet. Each forced step appends that type's default element to the returned
		// value and then recomputes the choices.
		while (elements.size() == 1 && !hasRecognized()) {
			T current = elements.iterator().next();
			// klopt nog de aanname dat de klassen niet overlappen?
			if (current.isDeterministic()) {
				E defaultValue = current.getDefaultValue();
				result.add(defaultValue);
				this.step(defaultValue);
				elements = this.getValidElements();
			} else {
				break;
			}
		}
		return result;
	}
	
	public boolean containsState(State<E, T> state) {
		return this.currentStateSet.contains(state);
	}
	
	public boolean hasRecognized() {
		return emptyValueRecognized || this.currentStateSet.contains(backwards ? this.automaton.getStartState() : this.automaton.getStopState());
	}

	public StateSet<E, T> getCurrentStateSet() {
		return this.currentStateSet;
	}
	
}
