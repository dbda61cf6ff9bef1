/*
 * Generates a one-statement body that calls the map-remove operation on the object returned by the
 * observee-field getter, passing the index parameter.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class RemoveMapDelegateMethod extends AbstractMethod {

	public String getMethod() {
		return "this." + GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + model.operation.Operation.RemoveMapOperationName + "(" + model.operation.Operation.IndexParameterName + ");";
	}

}
