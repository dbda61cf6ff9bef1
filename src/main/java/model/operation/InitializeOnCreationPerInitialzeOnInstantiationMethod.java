/*
 * Produces a generated method body that simply calls the instantiation-time user initialization
 * operation on this.
 */
package model.operation;

import model.ModelConstants;

public class InitializeOnCreationPerInitialzeOnInstantiationMethod extends AbstractMethod
{
	public String getMethod ()
	{
		return new StringBuilder("this.").append(ModelConstants.ServerUserInitializationOnInstantiationOperationName).append("();").toString();
	}
}
