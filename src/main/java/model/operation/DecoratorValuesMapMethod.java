/*
 * Generates a method that returns all values of a decorator map field as a search list of
 * decorators. The delegating form asks the observer for its values. The real form aggregates over
 * the field's values with an anonymous Aggregtion: neutral supplies a new empty search list, and
 * compose adds each value's created decorator, cast to the decorator type, and returns the same
 * list. An empty map therefore yields the empty list from neutral.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorValuesMapMethod extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorValuesMapMethod(Field field, boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}

	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure valuesGetter = ModelConstants.generateDecoratorValuesMapName(ModelConstants.ObserverClassObserveeFieldName);
		return "return this." + getter + "()." + valuesGetter + "();";
	}

	private String getRealMethod() {
		NameStructure decoratorType = JavaTypesGenerator.generateAbstractName(field.getDecoratorType().getDefinition(), true);
		NameStructure decorateeType = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true);
		NameStructure getterName = GetterSetterGenerator.generateGetterName(field.getName());
		// The result list is named from the decorator type, while the aggregation input uses the
		// decoratee type.
		NameStructure resultType = JavaTypesGenerator.generateSearchListName(field.getDecoratorType().getDefinition());
		// Both generated methods declare the persistence exception, so creating a decorator inside
		// compose may throw it out of the aggregation.
		return "return this." + getterName + "().getValues().aggregate(new Aggregtion<" + decorateeType + ", " + resultType + ">(){\n\t\t\t" +
								  "public " + resultType + " compose(" + resultType + " result, " + decorateeType + " argument) throws " + GeneratorConstants.PersistenceExceptionName + "{\n\t\t\t\t" +
								  		"result.add((" + decoratorType + ") argument." + ModelConstants.CreateDecoratorOperationName + "());\n\t\t\t\t" + 
								  		"return result;\n\t\t\t" +
								  "}\n\t\t\t" +
								  "public " + resultType + " neutral() throws " + GeneratorConstants.PersistenceExceptionName + "{\n\t\t\t\t" +
								  		"return new " + resultType + "();\n\t\t\t" +
								  "}\n\t\t" +
								  "});";
	}
	
}
