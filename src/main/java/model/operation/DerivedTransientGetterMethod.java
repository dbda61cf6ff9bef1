/*
 * Generates the getter body for a derived transient field. It reads the value once through
 * getThis(), reports it with the field's name to the transient-derived observer parameter, then
 * returns that same value. canBeChangedByUser returns false, unlike any override elsewhere in
 * these files.
 */
package model.operation;

import model.Field;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypeGenerator;

public class DerivedTransientGetterMethod extends AbstractMethod{
	
	private Field derivedTransientField;

	public DerivedTransientGetterMethod(Field derivedTransientField){
		this.derivedTransientField = derivedTransientField;
	}

	@Override
	public String getMethod() {
		NameStructure getterName = GetterSetterGenerator.generateGetterName(derivedTransientField.getName());
		NameStructure resultType = new JavaTypeGenerator(this.derivedTransientField.getType()).generate(true);
		// Reading into a local first means the observer and the caller see the same value and the
		// underlying getter runs once.
		StringBuffer result = new StringBuffer(resultType + " result = getThis()." + getterName + "();\n\t\t");
		result.append(Operation.TransientDerivedObserverParameterName + "." + Operation.TransientDerivedObserverUpdateOperationName +"(getThis(), \"" + derivedTransientField.getName() + "\", result);\n\t\t");
		result.append("return result;");
		return result.toString();
	}

	@Override
	public boolean canBeChangedByUser() {
		return false;
	}
	
}
