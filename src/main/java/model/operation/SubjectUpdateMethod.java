/*
 * Generates a body that iterates the observee collection and calls update with the update
 * parameter on each observer in iteration order.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class SubjectUpdateMethod extends AbstractMethod {

	public String getMethod() {
		return "java.util.Iterator<" + ModelConstants.ObserverInterfaceName + "> observers = getThis()." + GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + "iterator();\n" +
		"\t\twhile (observers.hasNext()){\n" +
			"\t\t\t" + ModelConstants.ObserverInterfaceName + " current = observers.next();\n" +
			"\t\t\tcurrent.update(" + model.operation.Operation.UpdateParameterName + ");\n" +
		"\t\t}";
	}

}
