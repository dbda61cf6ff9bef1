/*
 * Produces a generated body that returns the exception variant of find-first called on the
 * delegatee. It passes a parameter named after the predicate interface, with its first letter
 * lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorFindFirstExceptionDelegateMethod extends AbstractObserverIteratorMethod
{
	public IteratorFindFirstExceptionDelegateMethod (Field field)
	{
		super (field);
	}
	
	 public String getMethod ()
	{
		return new StringBuilder ("return ").append(this.getDelegatee()).append(".").append(Operation.IteratorFindFirstExceptionOperationName)
		                                    .append("(").append(GeneratorConstants.PredicateInterfaceName.firstToLowerCase()).append(");")
		                       				.toString();
	}

}
