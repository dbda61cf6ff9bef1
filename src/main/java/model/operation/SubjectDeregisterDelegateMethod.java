/*
 * Generates a body that reads the subject service through its getter. When the service is null,
 * the body creates one with the subject class's create operation, passing the delayed-persistence
 * test, and stores it back through the setter. It then deregisters the observee parameter on that
 * service, so the service exists before the call.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;
import selbeRex.RealClassGenerator;

public class SubjectDeregisterDelegateMethod extends AbstractMethod {

	public String getMethod() {
		return ModelConstants.SubjectInterfaceName + " " + ModelConstants.SubjectServiceFieldName + " = getThis()." + GetterSetterGenerator.generateGetterName(ModelConstants.SubjectServiceFieldName) + "();\n" +
						"\t\tif (" + ModelConstants.SubjectServiceFieldName + " == null) {\n" +
							"\t\t\t" + ModelConstants.SubjectServiceFieldName + " = " + ModelConstants.CompleteSubjectClassName + "." + RealClassGenerator.generateCreateName(ModelConstants.SubjectClassName) + "(this." + ModelConstants.DelayedPersistenceTestName + "());\n" +					
							"\t\t\tgetThis()." + GetterSetterGenerator.generateSetterName(ModelConstants.SubjectServiceFieldName) + "(" + ModelConstants.SubjectServiceFieldName + ");\n" +
						"\t\t}\n" +
						"\t\t" + ModelConstants.SubjectServiceFieldName + "." + model.operation.Operation.DeregisterOperationName + "(" + model.operation.Operation.ObserveeParameterName + ");";
	}

}
