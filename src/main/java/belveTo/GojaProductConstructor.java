/*
 * Types an operation that feeds one shared input to every component and collects their results as
 * a product.
 */
package belveTo;

import java.util.Iterator;

public class GojaProductConstructor extends GojaAbstractProductOperation {
	
	public GojaFunctionType getType() throws TypeException{
		GojaType fromType = getFromType();
		GojaType toType = getToType();
		return new GojaFunctionType(fromType, toType);
	}
	
	/**
	 * Folds lub over every component's argument type from the any-type; since the any-type's lub
	 * returns its argument, the first component's argument seeds the fold.
	 */
	private GojaType getFromType() throws TypeException{
		GojaType result = new GojaAnyType();
		Iterator<GojaOperation> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaOperation current = components.next();
			result = result.lub(current.getType().getFromType());
		}
		return result;
	}
}
