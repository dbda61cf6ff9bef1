/*
 * Produces a generated body that returns find-all called on the delegatee. It passes a parameter
 * named after the predicate interface, with its first letter lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorFindAllDelegateMethod extends AbstractObserverIteratorMethod
{
	public IteratorFindAllDelegateMethod (Field field)
	{
		super (field);
	}
		 
	 public String getMethod ()
	{
		return new StringBuilder ("return ").append(this.getDelegatee()).append(".").append(Operation.IteratorFindAllOperationName)
		                                    .append("(").append(GeneratorConstants.PredicateInterfaceName.firstToLowerCase()).append(");")
		                       				.toString();
	}

}
