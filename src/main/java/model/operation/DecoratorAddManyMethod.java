/*
 * Generates the body of an add method for a many-valued decorator field, choosing its form by
 * delegatingToObserver. The delegating form passes the entry on to the observer reached through
 * the field's getter. The real form unwraps the entry with its decoratee getter, casts it to the
 * field's abstract type and adds it to the field's list on the cast this.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class DecoratorAddManyMethod extends AbstractMethod{
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorAddManyMethod(Field field, boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}

	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		// The adder name comes from the observer's observee field name, not from this field, so
		// the observer's own add-decorator method is called.
		NameStructure adder = ModelConstants.generateAddDecoratorManyName(ModelConstants.ObserverClassObserveeFieldName);
		return "this." + getter + "()." + adder + "(" + Operation.EntryParameterName + ");";
	}

	private String getRealMethod() {
		NameStructure getterName = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure decoratorTypeName = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true);
		NameStructure decorateeGetterName = GetterSetterGenerator.generateGetterName(ModelConstants.DecorateeFieldName);
		NameStructure getThis = ModelConstants.generateGetThisWithCast(field.getContainingType());
		// The list stores values of the field's type, so the decorator entry is unwrapped to its
		// decoratee and cast before it is added.
		return getThis + "." + getterName + "().add((" + decoratorTypeName + ")" + Operation.EntryParameterName + "." + decorateeGetterName + "());";
	}
	
}
