/*
 * Generates a getter body that returns null when the given field is null. Otherwise it returns the
 * value read through the observee-field getter of the object held in that field.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GetterSetterGenerator;

public class SingleGetterMethod extends AbstractMethod {
	private Field field;
	
	public SingleGetterMethod(Field field) {
		this.field = field;
	}

	public String getMethod() {
		return "if (this." + field.getName() + "== null) return null;\n" +
						"\t\treturn this." + field.getName() + "." + GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "();";
	}

}
