/*
 * Emits a blocking take from the command queue. The generated code waits on this object while the
 * queue is empty, returns null if interrupted, and otherwise returns the first command from the
 * queue's iterator.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class CommandGetMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		// The wait sits in a loop, so a wake-up with the queue still empty waits again; the
		// matching notify comes from the put body.
		return new StringBuilder("while (!this.").append(GetterSetterGenerator.generateGetterName(ModelConstants.CommandQueueName)) //$NON-NLS-1$ 
					.append("().iterator().hasNext()){\n\t\t\t").append("try {\n\t\t\t\t").append("this.wait();\n\t\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append("}catch(InterruptedException ie){\n\t\t\t\t").append("return null;\n\t\t\t").append("}\n\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append("}\n\t\t").append("java.util.Iterator<").append(ModelConstants.CommandInterfaceName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
					.append("> commands = this.").append(GetterSetterGenerator.generateGetterName(ModelConstants.CommandQueueName)) //$NON-NLS-1$
					.append("().iterator();\n\t\t").append(ModelConstants.CommandInterfaceName).append(" command = commands.next();\n\t\t") //$NON-NLS-1$ //$NON-NLS-2$
					.append("return command;").toString(); //$NON-NLS-1$
	}

}
