/*
 * Types a choice among operations: argument and result are sum types collecting every component's
 * argument and result, and adding to a sum drops members that another member covers.
 */
package belveTo;

import java.util.Iterator;

public class GojaSumOperation extends GojaComposedOperation{
	
	public GojaFunctionType getType() throws TypeException {
		GojaType fromType = getFromType();
		GojaType toType = getToType();
		return new GojaFunctionType(fromType, toType);
	}
	
	/**
	 * With no components both sides are empty sums.
	 */
	private GojaType getToType() throws TypeException{
		GojaSumType result = GojaSumType.getInitialType();
		Iterator<GojaOperation> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaOperation current = components.next();
			result.addComponent(current.getType().getToType());
		}
		return result;
	}
	
	private GojaType getFromType() throws TypeException {
		GojaSumType result = GojaSumType.getInitialType();
		Iterator<GojaOperation> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaOperation current = components.next();
			result.addComponent(current.getType().getFromType());
		}
		return result;
	}
}
