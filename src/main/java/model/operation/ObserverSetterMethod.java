/*
 * Generates the body of a setter for an observer field. As in the getter, the generated code first
 * creates the observer when the field is null, with its master set to getThis(). It then passes
 * the argument to the observer's observee setter.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.RealClassGenerator;

public class ObserverSetterMethod extends AbstractMethod {

	private Field field;
	
	public ObserverSetterMethod(Field field) {
		super();
		this.field = field;
	}

	@Override
	public String getMethod() {
		// For a final field an else branch is added. If the observer already exists and the value
		// read through getThis()'s getter does not equal the argument, the generated code throws
		// the persistence exception naming the field and its containing type. The bare field name
		// is the method parameter, because "this." marks the field.
		String methodString =
			"if (this." + this.field.getName() + " == null) {\n" + 
			"			this." + GetterSetterGenerator.generateSetterName(this.field.getName()) + "(" +
						this.field.getType().getCompleteName(true) + "." +
								RealClassGenerator.generateCreateName(this.field.getType().getName()) + "(this." + 
									ModelConstants.DelayedPersistenceTestName + "()));\n" + 
			"			this." + this.field.getName() + "." + GetterSetterGenerator.generateSetterName(ModelConstants.MasterName) + "(getThis());\n" + 
			"		}" +
			(field.isFinal()?
				// when final parameter is set twice, it has to be done with the same value
				"else{\n" +
					"			if (!this.getThis()." + GetterSetterGenerator.generateGetterName(this.field.getName())  + "().equals(" + this.field.getName() + "))" + 
						"throw new " + GeneratorConstants.PersistenceExceptionName + "(\"Final field " + this.field.getName() + " in type " + this.field.getContainingType().getName() + " has been set already!\",0);\n" +
				"		}"
			: "")+
			"\n		this." + this.field.getName() + "." + GetterSetterGenerator.generateSetterName(ModelConstants.ObserverClassObserveeFieldName) + "(" + this.field.getName() + ");";
		return methodString;
	}
	
}
