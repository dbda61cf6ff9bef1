/*
 * Produces a generated method body that delegates instantiation-time user initialization to the
 * superclass implementation.
 */
package model.operation;

import model.ModelConstants;

public class InitializeOnInstantiationSuperDelegatorMethod  extends AbstractMethod
{
	public String getMethod ()
	{
		return new StringBuilder("super.").append(ModelConstants.ServerUserInitializationOnInstantiationOperationName).append("();").toString();
	}
}
