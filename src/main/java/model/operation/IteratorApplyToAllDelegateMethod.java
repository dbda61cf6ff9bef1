/*
 * Produces a generated statement, with no return, that calls apply-to-all on the delegatee. It
 * passes a parameter named after the procedure interface, with its first letter lowercased.
 */
package model.operation;

import model.Field;

import selbeRex.GeneratorConstants;

public class IteratorApplyToAllDelegateMethod extends AbstractObserverIteratorMethod
{
	public IteratorApplyToAllDelegateMethod (Field field)
	{
		super (field);
	}
		 
	 public String getMethod ()
	{
		return new StringBuilder (String.valueOf(this.getDelegatee())).append(".").append(Operation.IteratorApplyToAllOperationName)
		                                            .append("(").append(GeneratorConstants.ProcedureInterfaceName.firstToLowerCase()).append(");")
		                       				        .toString();
	}

}
