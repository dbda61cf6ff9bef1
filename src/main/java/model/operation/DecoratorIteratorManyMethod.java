/*
 * Generates a method that returns an iterator over decorators of a many-valued field. The
 * delegating form returns the observer's decorator iterator. The real form wraps the field's own
 * iterator in a DecoratorIterator from the search-list root package, typed by the decorator's
 * abstract name, instead of building a list as the get-many form does.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorIteratorManyMethod extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorIteratorManyMethod(Field field,boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}
	
	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure iteratorName = ModelConstants.generateIteratorDecoratorManyName(ModelConstants.ObserverClassObserveeFieldName);
		return "return this." + getter + "()." + iteratorName + "();";
	}
	
	private String getRealMethod() {
		NameStructure fieldGetter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure decoratorTypeName = JavaTypesGenerator.generateAbstractName(field.getDecoratorType().getDefinition(), true);
		// The iterator class is written fully qualified, so the generated code needs no import for
		// it.
		return "return new " + GeneratorConstants.SearchListRootNameQualified + "." + "DecoratorIterator" + "<" + decoratorTypeName + ">(this." + fieldGetter + "().iterator());";
	}
	
}
