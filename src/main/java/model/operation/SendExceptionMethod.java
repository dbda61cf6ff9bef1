/*
 * Generates a statement handing this object and the persistence-exception parameter to the invoker
 * field's exception-handling operation.
 */
package model.operation;

import model.ModelConstants;

public class SendExceptionMethod extends AbstractMethod {

	public String getMethod() {
		return "this." + ModelConstants.InvokerFieldName + "." + model.operation.Operation.InvokerHandleExceptionOperationName + "(this, " + model.operation.Operation.PersistenceExceptionParameterName + ");";
	}

}
