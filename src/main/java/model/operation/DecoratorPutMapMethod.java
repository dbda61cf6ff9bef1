/*
 * Generates a put method for a decorator map field. The delegating form forwards index and entry
 * to the observer's decorator put-map method. The real form unwraps the entry through its
 * decoratee getter, casts it to the field's abstract type and stores it under the index with the
 * add-map operation. The map thus holds decoratees, and DecoratorGetMapMethod creates decorators
 * again on read.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorPutMapMethod  extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorPutMapMethod(Field field, boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}

	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure changer = ModelConstants.generateDecoratorPutMapName(ModelConstants.ObserverClassObserveeFieldName);
		return "this." + getter + "()." + changer + "(" + Operation.IndexParameterName + "," + Operation.EntryParameterName + ");";
	}

	private String getRealMethod() {
		NameStructure fieldType = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(),true);
		NameStructure getterName = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure decorateeGetter = GetterSetterGenerator.generateGetterName(ModelConstants.DecorateeFieldName);
		// Unwrapping is required because the stored values are of the field's type, not the
		// decorator type.
		return "this." + getterName + "()." + Operation.AddMapOperationName + "(" + Operation.IndexParameterName + ", (" + fieldType + ")" + Operation.EntryParameterName + "." +  decorateeGetter + "());";
	}
	
}
