/*
 * Generates a body assigning the server-changed signal parameter to the changed flag.
 */
package model.operation;

public class ServerSignalChangedMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return "this.changed = " + model.operation.Operation.ServerChangedSignalParameterName + ";";
	}

}
