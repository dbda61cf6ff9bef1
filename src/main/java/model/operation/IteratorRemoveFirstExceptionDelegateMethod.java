/*
 * Produces a generated statement, with no return, that calls an exception variant of remove-first
 * on the delegatee with the lowercased predicate parameter.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorRemoveFirstExceptionDelegateMethod extends AbstractObserverIteratorMethod
{
	/**
	 * Chooses the operation name: true emits the success exception operation, false emits the
	 * failure exception operation.
	 */
	private boolean success;
	
	public IteratorRemoveFirstExceptionDelegateMethod (Field field,boolean success)
	{
		super (field);
		this.success = success;	
	}
		 
	 public String getMethod ()
	{
		return new StringBuilder (String.valueOf(this.getDelegatee())).append(".").append(this.success ? Operation.IteratorRemoveFirstSuccessExceptionOperationName : Operation.IteratorRemoveFirstFailureExceptionOperationName)
		                            .append("(").append(GeneratorConstants.PredicateInterfaceName.firstToLowerCase()).append(");")
		                       		.toString();
	}

}
