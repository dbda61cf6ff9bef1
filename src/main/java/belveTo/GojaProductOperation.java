/*
 * Types a componentwise product of operations: argument and result are both product types built by
 * appending each component's argument or result in order.
 */
package belveTo;

import java.util.Iterator;

public class GojaProductOperation extends GojaAbstractProductOperation{

	public GojaFunctionType getType() throws TypeException{
		GojaType fromType = getFromType();
		GojaType toType = getToType();
		return new GojaFunctionType(fromType, toType);
	}
	
	/**
	 * Nested product arguments are flattened into this one product by
	 * GojaProductType.addComponent.
	 */
	private GojaType getFromType() throws TypeException{
		GojaProductType result = GojaProductType.getFinalType();
		Iterator<GojaOperation> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaOperation current = components.next();
			result.addComponent(current.getType().getFromType());
		}
		return result;
	}
}
