/*
 * Base for expressions built from an ordered list of subexpressions. Choice and Sequence fill the
 * list through addComponent and combine it into automata in list order.
 */
package expressions;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import rGType.Type;

public abstract class CompositeExpression<E, T extends Type<E>> extends
		RegularExpression<E, T> {

	/**
	 * Keeps insertion order, and getComponents returns this same list, so callers see and can
	 * change it.
	 */
	protected List<RegularExpression<E, T>> components;

	public CompositeExpression(int startPosition) {
		super(startPosition);
		components = new Vector<RegularExpression<E, T>>();
	}

	public void addComponent(RegularExpression<E, T> component) {
		components.add(component);
	}

	public boolean isEmpty() {
		return components.isEmpty();
	}

	protected void copyComponents(CompositeExpression<E, T> copy) {
		for (RegularExpression<E, T> current : components) {
			copy.addComponent(current.copy());
		}
	}

	public Collection<RegularExpression<E, T>> getComponents() {
		return components;
	}

	/**
	 * Returns true as soon as any component reports the application; an empty composite yields
	 * false.
	 */
	@Override
	public boolean containsVariableApplication(
			VariableApplication<E, T> application) {
		for (RegularExpression<E, T> current : getComponents()) {
			if (current.containsVariableApplication(application)) {
				return true;
			}
		}
		return false;
	}

}
