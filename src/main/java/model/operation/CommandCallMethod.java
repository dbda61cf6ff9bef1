/*
 * Emits the body that turns an operation call into a command handed to the coordinator. The
 * generated code stamps the current date. It then creates the operation's command class through
 * its meta-package factory, passing the base-typed parameter values, a default return value and
 * that date twice. Next it copies object-typed parameters in through setters. Finally it sets the
 * invoker and receiver and passes the command to the coordinator's coordinate operation.
 */
package model.operation;

import model.ModelConstants;
import model.NameStructure;
import model.Type;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;
import selbeRex.OraclePackageGenerator;
import selbeRex.RealClassGenerator;

public class CommandCallMethod extends AbstractMethod {

	private Operation operation;
	private Type commandClass;
	
	public CommandCallMethod(Operation operation, Type commandClass) {
		this.operation = operation;
		this.commandClass = commandClass;
	}
	
	@Override
	public String getMethod() {
		NameStructure commandClassName = ModelConstants.generateCommandClassName(operation);
		String receiverFieldValue;
		// The receiver is the object the operation runs on, as returned by getThis().
		receiverFieldValue = "getThis()";
		// The factory argument list from CommandClassActualParameterGenerator is empty or ends
		// with ", ", so "now, now" can follow it directly. The setter lines from
		// CommandClassSetterGenerator must come after creation, because they use the command
		// variable.
		return new StringBuilder
			("java.sql.Date now = new java.sql.Date(new java.util.Date().getTime());\n\t\t").append //$NON-NLS-1$
		(JavaTypesGenerator.generateAbstractName(commandClass, true)).append(" command = ").append //$NON-NLS-1$ //$NON-NLS-2$ 
				(GeneratorConstants.CompleteMetaPackageName).append(".").append(commandClassName).append(".") //$NON-NLS-1$ //$NON-NLS-2$ 
				.append(RealClassGenerator.generateCreateName(commandClassName)).append("(") //$NON-NLS-1$ 
				.append(new CommandClassActualParameterGenerator(operation).generate()).append("now, now);\n") //$NON-NLS-1$ 
				.append(new CommandClassSetterGenerator(operation).generate()).append("\t\t") //$NON-NLS-1$ 
				.append("command.").append(GetterSetterGenerator.generateSetterName //$NON-NLS-1$ 
					(ModelConstants.InvokerFieldName)).append("(").append(ModelConstants.InvokerFieldName) //$NON-NLS-1$ 
				.append(");\n").append("\t\t") //$NON-NLS-1$ //$NON-NLS-2$ 
				.append("command.").append(GetterSetterGenerator.generateSetterName //$NON-NLS-1$ 
					(ModelConstants.ReceiverFieldName)).append("(").append(receiverFieldValue) //$NON-NLS-1$ 
				.append(");\n").append("\t\t") //$NON-NLS-1$ //$NON-NLS-2$ 
				.append(GeneratorConstants.CompleteMetaPackageName).append(".").append(ModelConstants.CommandCoordinatorName).append(".") //$NON-NLS-1$ //$NON-NLS-2$ 
				.append(OraclePackageGenerator.generateTheGetterName(ModelConstants.CommandCoordinatorName)).append("().")  //$NON-NLS-1$
				.append(Operation.CoordinatorCoordinateOperationName).append("(command);").toString(); //$NON-NLS-1$ 
	}

}
