/*
 * Produces the body of a generated delegate method that returns the map looked up by the index
 * parameter on the observee field. When the field's original type is a decorator, it uses a
 * decorator-specific accessor instead.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class GetMapDelegateMethod extends AbstractMethod
{
	
	private Field field;
	
	public GetMapDelegateMethod (Field field)
	{
		super ();
		this.field = field;
	}

	@Override
	public String getMethod ()
	{
		String getterName = GetterSetterGenerator.generateGetterName (ModelConstants.ObserverClassObserveeFieldName) + "()." + Operation.GetMapOperationName;
		// For a decorator type, the chained getter-plus-operation call is replaced by one
		// decorator get-map method name on this, still taking the index parameter.
		if (this.field.getOriginalTypeBeforeObserverAdapter ().getDefinition().isDecorator())
		{
			getterName = ModelConstants.generateDecoratorGetMapName (ModelConstants.ObserverClassObserveeFieldName).toString();
		}
		return new StringBuilder ("return this.").append(getterName)
			   .append("(").append(Operation.IndexParameterName).append(");")
			   .toString();
	}
}
