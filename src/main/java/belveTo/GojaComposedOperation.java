/*
 * Holds an ordered list of sub-operations that subclasses combine into one function type;
 * components keep insertion order, duplicates included.
 */
package belveTo;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class GojaComposedOperation implements GojaOperation {

	List<GojaOperation> components = new Vector<GojaOperation>();

	public void addComponent(GojaOperation operation) {
		components.add(operation);
	}
	
	protected Iterator<GojaOperation> iteratorOnComponents() {
		return components.iterator();
	}
}
