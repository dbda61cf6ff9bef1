/*
 * Emits a one-line body that forwards an add of the observee parameter to the add operation on the
 * result of the observee getter.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class AddDelegateMethod extends AbstractMethod {

	private boolean forDecorator;
	
	public AddDelegateMethod(boolean forDecorator) {
		this.forDecorator = forDecorator;
	}
	
	@Override
	public String getMethod() {
		String AddOperation = //$NON-NLS-1$
			GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + //$NON-NLS-1$
				Operation.AddOperationName;
		// When forDecorator is set, the body becomes this.<add-decorator name>(<observee
		// parameter>); instead of calling through the getter.
		if (forDecorator) {
			AddOperation = 
				ModelConstants.generateAddDecoratorManyName(ModelConstants.ObserverClassObserveeFieldName).toString(); 
		}
		return new StringBuilder("this.").append(AddOperation).append("(").append(Operation.ObserveeParameterName).append //$NON-NLS-1$ //$NON-NLS-2$
			(");") //$NON-NLS-1$
		.toString();
	}

}
