/*
 * Shared base for generated observer methods that need a source expression for the observed value,
 * which subclasses splice into their bodies. The field given at construction decides the form of
 * that expression. Normally it is a plain call to the observee getter on this. When the field's
 * type before observer adaptation is a decorator, it is an anonymous SearchListRoot whose iterator
 * wraps the observee's iterator in a DecoratorIterator typed by the decorator's abstract name.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public abstract class AbstractObserverIteratorMethod extends AbstractMethod {
	
	private Field field;
	
	public AbstractObserverIteratorMethod(Field field) {
		this.field = field;
	}
	
	protected String getDelegatee() {
		String result = new StringBuilder("this.").append //$NON-NLS-1$
			(GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName)).append
				("()") //$NON-NLS-1$
			.toString();
		// For decorator types the plain getter expression is discarded and replaced. The emitted
		// iterator() declares the persistence exception named in GeneratorConstants.
		if (field.getOriginalTypeBeforeObserverAdapter().getDefinition().isDecorator()) {
			NameStructure DecoratorTypeName = JavaTypesGenerator.generateAbstractName
				(field.getOriginalTypeBeforeObserverAdapter().getDefinition(), true);
			NameStructure ObserveeGetter = GetterSetterGenerator.generateGetterName
				(ModelConstants.ObserverClassObserveeFieldName);
			result = new StringBuilder("new SearchListRoot<").append(DecoratorTypeName).append //$NON-NLS-1$
					(">(){\n\t\t\t").append //$NON-NLS-1$
				("public java.util.Iterator<").append(DecoratorTypeName).append("> iterator() throws " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					).append(GeneratorConstants.PersistenceExceptionName).append("{\n\t\t\t\t").append //$NON-NLS-1$
				("return new ").append("SearchListRoot").append(".DecoratorIterator<").append //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					(DecoratorTypeName).append(">(").append(ObserveeGetter).append("().iterator());\n\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
					).append("}\n\t\t").append("}") //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
		}
		return result;
	}

}
