/*
 * Produces a generated statement, with no return, that calls a remove-first operation on the
 * delegatee with the lowercased predicate parameter.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorRemoveFirstDelegateMethod extends AbstractObserverIteratorMethod
{
	
	/**
	 * Chooses the operation name: true emits the success remove-first operation, false emits the
	 * failure one.
	 */
	private boolean success;
	
	public IteratorRemoveFirstDelegateMethod (Field field,boolean success)
	{
		super (field);
		this. success = success;
	}
		 
	 public String getMethod ()
	{
		return new StringBuilder (String.valueOf(this.getDelegatee())).append(".").append(this.success ? Operation.IteratorRemoveFirstSuccessOperationName: Operation.IteratorRemoveFirstFailureOperationName)
		                            .append("(").append(GeneratorConstants.PredicateInterfaceName.firstToLowerCase()).append(");")
		                       		.toString();
	}

}
