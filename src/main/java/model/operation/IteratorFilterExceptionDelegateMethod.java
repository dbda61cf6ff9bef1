/*
 * Produces a generated statement, with no return, that calls the exception variant of filter on
 * the delegatee. It passes a parameter named after the predicate interface, with its first letter
 * lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorFilterExceptionDelegateMethod extends AbstractObserverIteratorMethod
{
	public IteratorFilterExceptionDelegateMethod (Field field)
	{
		super (field);
	}
		 
	 public String getMethod ()
	{
		return new StringBuilder (String.valueOf(this.getDelegatee())).append(".").append(Operation.IteratorFilterExceptionOperationName)
		                                            .append("(").append(GeneratorConstants.PredicateInterfaceName.firstToLowerCase()).append(");")
		                       				        .toString();
	}

}
