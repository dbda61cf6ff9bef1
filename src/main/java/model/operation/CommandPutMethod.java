/*
 * Emits a body that adds the command parameter to the command queue and then notifies a thread
 * waiting on this object, waking a pending blocking take.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class CommandPutMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return new StringBuilder("this.").append(GetterSetterGenerator.generateGetterName(ModelConstants.CommandQueueName)) //$NON-NLS-1$
					.append("().add(").append(Operation.CommandParameterName).append(");\n\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append("this.notify();").toString(); //$NON-NLS-1$
	}

}
