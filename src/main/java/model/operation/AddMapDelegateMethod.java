/*
 * Emits a one-line body that forwards a put of the index and observee parameters, in that order,
 * to the map add operation on the result of the observee getter.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class AddMapDelegateMethod extends AbstractMethod {

	private Field field;
	
	public AddMapDelegateMethod(Field field) {
		this.field = field;
	}
	
	@Override
	public String getMethod() {
		String putOperation = 
			GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." + //$NON-NLS-1$
				Operation.AddMapOperationName;
		// When the field's type before observer adaptation is a decorator, the call goes instead
		// to a generated decorator put method on this object, with the same two arguments.
		if (field.getOriginalTypeBeforeObserverAdapter().getDefinition().isDecorator()) {
			putOperation = 
				ModelConstants.generateDecoratorPutMapName
					(ModelConstants.ObserverClassObserveeFieldName).toString();
		}
		return new StringBuilder("this.").append(putOperation).append("(").append(Operation.IndexParameterName) //$NON-NLS-1$ //$NON-NLS-2$
			.append(", ").append(Operation.ObserveeParameterName).append(");").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
