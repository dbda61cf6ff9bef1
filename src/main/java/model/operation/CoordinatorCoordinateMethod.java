/*
 * Emits the coordinator's dispatch body. If there is no executer yet, one is created and added.
 * The command is then put to the first executer returned by the executer collection.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.JavaTypesGenerator;

public class CoordinatorCoordinateMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		// A call therefore creates at most one executer, and each command goes to whichever
		// executer the iterator yields first.
		return 
			new StringBuilder("if (!this.getExecuter().iterator().hasNext()){\n\t\t\t"). //$NON-NLS-1$
					append(JavaTypesGenerator.AbstractExtension).append(ModelConstants.CommandExecuterName). //$NON-NLS-1$
					append(" executer = CommandExecuter.createCommandExecuter();"). //$NON-NLS-1$
					append("\n\t\t\tthis.getExecuter().add(executer);").append("\n\t\t\t"). //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					append("\n\t\t}").append("\n\t\t("). //$NON-NLS-1$ //$NON-NLS-2$
					append("(").append(JavaTypesGenerator.AbstractExtension).append(ModelConstants.CommandExecuterName).append(")this.getExecuter().iterator().next())."). //$NON-NLS-1$ //$NON-NLS-2$
					append("commandPut(command);").toString(); //$NON-NLS-1$
	}

}
