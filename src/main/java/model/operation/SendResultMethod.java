/*
 * Generates a statement that passes this object to the invoker field's result-handling operation.
 */
package model.operation;

import model.ModelConstants;

public class SendResultMethod extends AbstractMethod {

	public String getMethod() {
		return "this." + ModelConstants.InvokerFieldName + "." + model.operation.Operation.InvokerHandleResultOperationName + "(this);";
	}

}
