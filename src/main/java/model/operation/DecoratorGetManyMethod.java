/*
 * Generates a getter that returns a many-valued decorator field as a search list of decorators.
 * The delegating form asks the observer, reached through the field's getter, for its decorator
 * list. The real form creates a fresh search list of the decorator type, walks the field's stored
 * entries and adds each entry's created decorator. The stored list is only read.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;
import model.SystemType;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorGetManyMethod extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorGetManyMethod(Field field,boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}
	
	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure setGetter = ModelConstants.generateFetchDecoratorManyName(ModelConstants.ObserverClassObserveeFieldName);
		return "return this." + getter + "()." + setGetter + "();";
	}
	
	private String getRealMethod() {
		// Two types are involved: the decorator type names the result list and the cast, while the
		// field's own type names the loop variable.
		SystemType decoratorType = field.getDecoratorType().getDefinition();
		NameStructure searchListName = JavaTypesGenerator.generateSearchListName(decoratorType);
		NameStructure entryType = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true);
		NameStructure decoratorTypeName = JavaTypesGenerator.generateAbstractName(decoratorType, true);
		NameStructure getterName = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure getThis = ModelConstants.generateGetThisWithCast(field.getContainingType());
		// An empty stored list yields an empty new search list, since the loop body never runs.
		return searchListName + " result = new " + searchListName + "();\n" 
						+ "\t\t" + "for("+ entryType + " entry : " + getThis + "." + getterName + "().getList()) result.add((" + decoratorTypeName + ") entry." + ModelConstants.CreateDecoratorOperationName +"());\n"
						+ "\t\t" + "return result; ";
	}
	
}
