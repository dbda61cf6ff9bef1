/*
 * Generates a body that adds the observee parameter to the collection returned by the
 * observee-field getter.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class SubjectRegisterMethod extends AbstractMethod {

	public String getMethod() {
		return "getThis()." + GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + "add(" + model.operation.Operation.ObserveeParameterName + ");";
	}

}
