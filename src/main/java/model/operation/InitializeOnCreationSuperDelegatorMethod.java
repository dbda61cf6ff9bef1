/*
 * Produces a generated method body that delegates creation-time user initialization to the
 * superclass implementation.
 */
package model.operation;

import model.ModelConstants;

public class InitializeOnCreationSuperDelegatorMethod  extends AbstractMethod
{
	public String getMethod ()
	{
		return new StringBuilder("super.").append(ModelConstants.ServerUserInitializationOnCreationOperationName).append("();").toString();
	}
}
