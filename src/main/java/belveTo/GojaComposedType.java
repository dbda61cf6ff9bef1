/*
 * Base for types built from a list of component types; each subclass decides in addComponent
 * whether duplicates are kept, and isSingleton is true for exactly one component.
 */
package belveTo;

import java.util.Iterator;

public abstract class GojaComposedType implements GojaType {
	GojaTypeList components = new GojaTypeList();
	
	Iterator<GojaType> iteratorOnComponents() {
		return components.iterator();
	}
	
	protected abstract void addComponent(GojaType type);
	
	protected void addComponentWithoutDoubleEntries(GojaType type) {
		components.addWithoutDoubleEntries(type);
	}
	
	protected void addComponentWithDoubleEntries(GojaType type) {
		components.addWithDoubleEntries(type);
	}
	
	/**
	 * Appends every entry of the given list in order, keeping duplicates; products use it to
	 * flatten a nested product into this one.
	 */
	public void addComponentsWithDoubleEntries(GojaTypeList components) {
		this.components.addAllWithDoubleEntries(components);
	}
	
	public boolean isSingleton() {
		if(components.size() == 1) {
			return true;
		}
		return false;
	}
}
