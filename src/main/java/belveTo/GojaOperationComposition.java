/*
 * Types a sequential chain of operations: the result has the first operation's argument type and
 * the last one's result type.
 */
package belveTo;

import java.util.Iterator;

public class GojaOperationComposition extends GojaComposedOperation{
	
	public GojaFunctionType getType() throws TypeException{
		Iterator<GojaOperation> components = iteratorOnComponents();
		GojaType resultFromType = new GojaAnyType();
		GojaType resultToType = new GojaAnyType();
		// With no components both sides stay the any-type.
		if (components.hasNext()) {
			GojaOperation current = components.next();
			resultFromType = current.getType().getFromType();
			resultToType = current.getType().getToType();
			while (components.hasNext()) {
				current = components.next();
				// Each intermediate result must be at or below the next step's argument, otherwise
				// the chain is rejected.
				if(!resultToType.isLessOrEqualThan(current.getType().getFromType())) {
					throw new TypeException();
				}
				resultToType = current.getType().getToType();
			}		
		}
		return new GojaFunctionType(resultFromType, resultToType);
	}
}
