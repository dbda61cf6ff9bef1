/*
 * Produces a generated body that returns the exception variant of the aggregate iterator operation
 * called on the delegatee. It passes a parameter named after the aggregate interface, with its
 * first letter lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorAggregateExceptionDelegateMethod  extends AbstractObserverIteratorMethod
{
	public IteratorAggregateExceptionDelegateMethod (Field field)
	{
		super (field);		
	}
	    
	 public String getMethod ()
	{
		return new StringBuilder ("return ").append(this.getDelegatee()).append(".").append(Operation.IteratorAggregateExceptionOperationName)
		                                    .append("(").append(GeneratorConstants.AggregateInterfaceName.firstToLowerCase()).append(");")
	   						                .toString();
	}

}
