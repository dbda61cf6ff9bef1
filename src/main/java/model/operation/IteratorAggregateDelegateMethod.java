/*
 * Produces a generated body that returns the aggregate iterator operation called on the
 * superclass-supplied delegatee. It passes a parameter named after the aggregate interface, with
 * its first letter lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorAggregateDelegateMethod extends AbstractObserverIteratorMethod
{
	public IteratorAggregateDelegateMethod (Field field)
	{
		super (field);		
	}
	    
	 public String getMethod ()
	{
		return new StringBuilder ("return ").append(this.getDelegatee()).append(".").append(Operation.IteratorAggregateOperationName)
		                                    .append("(").append(GeneratorConstants.AggregateInterfaceName.firstToLowerCase()).append(");")
	   						                .toString();
	}
}
