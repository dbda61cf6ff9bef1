/*
 * Emits a body that rethrows the command's stored exception field when it is set and otherwise
 * does nothing.
 */
package model.operation;

import model.ModelConstants;

public class CheckExceptionMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return new StringBuilder("if (this.").append(ModelConstants.CommandExceptionName) //$NON-NLS-1$
					.append(" != null) throw this.").append(ModelConstants.CommandExceptionName) //$NON-NLS-1$
					.append(";").toString(); //$NON-NLS-1$
	}

}
