/*
 * Builds the result type of a product-style operation: a new product type gets each component
 * operation's result type appended in component order, with nested products flattened by
 * addComponent.
 */
package belveTo;

import java.util.Iterator;

public abstract class GojaAbstractProductOperation extends GojaComposedOperation{
	
	protected GojaType getToType() throws TypeException {
		GojaProductType result = GojaProductType.getFinalType();
		Iterator<GojaOperation> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaOperation current = components.next();
			result.addComponent(current.getType().getToType());
		}
		return result;
	}
}
