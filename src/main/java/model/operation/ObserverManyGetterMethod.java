/*
 * Generates the body of a lazy getter for an observer field. If the field is null, the generated
 * code creates an instance through the field type's create operation, passing the
 * delayed-persistence test result, and stores it through the setter. It then sets the new object's
 * master to this and returns the field.
 */
package model.operation;

import model.Field;
import model.ModelConstants;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.RealClassGenerator;

public class ObserverManyGetterMethod extends AbstractMethod {

	private Field field;
	
	public ObserverManyGetterMethod(Field field) {
		super();
		this.field = field;
	}

	@Override
	public String getMethod() {
		// If the field has any hierarchies, the generated setter call is wrapped in a try block.
		// The block turns the cycle exception into an Error, because the generated code treats a
		// cycle as impossible for a freshly created object.
		boolean isHierarchy = !field.getHierarchies().isEmpty();
		String tryString = isHierarchy? "try { " : "";
		String catchString = isHierarchy? " } catch (" + GeneratorConstants.CycleExceptionName + " e){throw new Error(\"Cycle shall be impossible!\");}" : "" ; 
		
		return
			"if (this." + this.field.getName() + " == null) {\n\t\t\t" +
				tryString +
				"this." + GetterSetterGenerator.generateSetterName(this.field.getName()) + "(" +
						this.field.getType().getCompleteName(true) + "." +
								RealClassGenerator.generateCreateName(this.field.getType().getName()) + "(this." + 
									ModelConstants.DelayedPersistenceTestName + "()));" + 
				catchString +
				"\n			this." + this.field.getName() + "." + GetterSetterGenerator.generateSetterName(ModelConstants.MasterName) + "(this);" +
			"\n		}" + 
			"\n		return this." + this.field.getName() + ";";
	}

	
	
}
