/*
 * Produces the body of a generated delegate method, without parameters, that returns the values
 * map of the observee field.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class GetValuesMapDelegateMethod  extends AbstractMethod
{
	
	private Field field;
	
	public GetValuesMapDelegateMethod (Field field)
	{
		super ();
		this.field = field;
	}

	@Override
	public String getMethod ()
	{
		String getterName = GetterSetterGenerator.generateGetterName (ModelConstants.ObserverClassObserveeFieldName) + "()." + Operation.GetValuesMapOperationName;
		// Decorator types switch to a dedicated values-map accessor on this instead of chaining
		// through the observee getter. Either way the output has the shape return this.<name>();.
		if (this.field.getOriginalTypeBeforeObserverAdapter ().getDefinition().isDecorator())
		{
			getterName = ModelConstants.generateDecoratorValuesMapName (ModelConstants.ObserverClassObserveeFieldName).toString();
		}
		return new StringBuilder ("return this.").append(getterName).append("();")
			   .toString();
	}
}
