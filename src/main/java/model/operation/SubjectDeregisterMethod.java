/*
 * Generates a body that walks the observee collection with an explicit iterator and removes each
 * observer equal to the parameter. Removing through iterator.remove() keeps the loop valid while
 * the collection shrinks.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class SubjectDeregisterMethod extends AbstractMethod {

	public String getMethod() {
		return "java.util.Iterator<" + ModelConstants.ObserverInterfaceName + "> observers = getThis()." + GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + "iterator();\n" +
		"\t\twhile (observers.hasNext()){\n" +
			"\t\t\t" + ModelConstants.ObserverInterfaceName + " current = observers.next();\n" +
			"\t\t\tif (current.equals(" + model.operation.Operation.ObserveeParameterName + "))observers.remove();\n" +
		"\t\t}";
	}

}
