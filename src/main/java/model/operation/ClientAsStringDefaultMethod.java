/*
 * Emits a default toString-style body that returns the string form of the given field's value,
 * read through its getter on getThis().
 */
package model.operation;

import model.Field;
import model.NameStructure;

import selbeRex.GetterSetterGenerator;

public class ClientAsStringDefaultMethod extends AbstractMethod {
	
private Field field;
	
	public ClientAsStringDefaultMethod(Field field) {
		this.field = field;
	}

	@Override
	public String getMethod() {
		NameStructure fieldName = this.field.getName();
		return new StringBuilder("return getThis().").append //$NON-NLS-1$ 
				(GetterSetterGenerator.generateGetterName(fieldName)).append("().toString();").toString(); //$NON-NLS-1$ 
	}
	
	/**
	 * Being user-changeable makes isConstantMethod report false for this body.
	 */
	@Override
	public boolean canBeChangedByUser() {
		return true;
	}

}
