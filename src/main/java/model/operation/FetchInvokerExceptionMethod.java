/*
 * Produces the body of a generated method that returns the result of calling the invoker-interface
 * getter on this object.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class FetchInvokerExceptionMethod  extends AbstractMethod
{
	public String getMethod ()
	{
		return new StringBuilder("return this.").append(GetterSetterGenerator.generateGetterName (ModelConstants.InvokerInterfaceName))
			                                    .append("();").toString();
	}
}
