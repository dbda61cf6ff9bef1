/*
 * Produces a generated body that returns an iterator for the observee field. It goes through
 * either a decorator-specific iterator method or the observee getter followed by the iterator
 * operation.
 */
package model.operation;

import model.ModelConstants;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;

public class IteratorDelegateMethod extends AbstractMethod
{
	/**
	 * When true, the generated code calls the decorator many-iterator method on this instead of
	 * the getter-plus-iterator chain.
	 */
	private boolean forDecorator; 
	public IteratorDelegateMethod (boolean forDecorator)
	{
		super ();
		this.forDecorator = forDecorator;
	}

	@Override
	public String getMethod ()
	{
		NameStructure FieldName = ModelConstants.ObserverClassObserveeFieldName;
		NameStructure DecoratorIteratorName = ModelConstants.generateIteratorDecoratorManyName (FieldName);
		if (this.forDecorator)
		{
			return new StringBuilder ("return this.").append(DecoratorIteratorName).append("();").toString();
		}
		return new StringBuilder ("return this.").append(GetterSetterGenerator.generateGetterName(FieldName)).append("().").append(Operation.IteratorOperationName).append("();").toString();
	}
}
