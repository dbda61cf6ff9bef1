/*
 * Generates a remove-by-index statement for a decorator map field. The delegating form passes only
 * the index to the observer's decorator remove-map method. The real form calls remove with the
 * index on the field's map directly, with no unwrapping, since only the key is involved. Neither
 * form returns a value.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;

public class DecoratorRemoveMapMethod extends AbstractMethod {
	
	private Field field;
	private boolean delegatingToObserver;

	public DecoratorRemoveMapMethod(Field field, boolean delegatingToObserver){
		this.field = field;
		this.delegatingToObserver = delegatingToObserver;
	}

	@Override
	public String getMethod() {
		return delegatingToObserver?getDelegatingMethod():getRealMethod();
	}

	private String getDelegatingMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		NameStructure remover = ModelConstants.generateDecoratorRemoveMapName(ModelConstants.ObserverClassObserveeFieldName);
		return "this." + getter + "()." + remover + "(" + Operation.IndexParameterName + ");";
	}

	private String getRealMethod() {
		NameStructure getter = GetterSetterGenerator.generateGetterName(field.getName());
		return "this." + getter + "().remove(" + Operation.IndexParameterName + ");";
	}
	
}
