/*
 * Generates a map lookup that returns the decorator for the entry stored under the index
 * parameter. The delegating form forwards the index to the observer's decorator get-map method.
 * The real form fetches the entry with the map's get-prefixed method, calls create-decorator on it
 * and casts the result to the decorator type.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorGetMapMethod  extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorGetMapMethod(Field field, boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}

	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		// As in the other delegating forms, the method name is built from the observer's observee
		// field name, not from this field's name.
		NameStructure indexGetter = ModelConstants.generateDecoratorGetMapName(ModelConstants.ObserverClassObserveeFieldName);
		return "return this." + getter + "()." + indexGetter + "(" + Operation.IndexParameterName + ");";
	}

	private String getRealMethod() {
		NameStructure fieldType = JavaTypesGenerator.generateAbstractName(field.getDecoratorType().getDefinition(),true);
		NameStructure getterName = GetterSetterGenerator.generateGetterName(field.getName());
		return "return (" + fieldType + ")this." + getterName + "()." + GetterSetterGenerator.GetPrefix + "(" + Operation.IndexParameterName + ")." + ModelConstants.CreateDecoratorOperationName + "();";
	}
	
}
