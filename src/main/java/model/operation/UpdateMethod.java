/*
 * Builds one line of generated source that passes the update parameter, cast to the event
 * interface of the field's type, to the master's update method for that field; the type is read
 * once in the constructor.
 */
package model.operation;

import model.Field;
import model.ModelConstants;
import model.SystemType;

import selbeRex.JavaTypesGenerator;

public class UpdateMethod extends AbstractMethod {
	
	private Field field;
	private SystemType originalType;
	
	public UpdateMethod(Field field) {
		this.field = field;
		this.originalType = field.getType().getDefinition();
	}

	@Override
	public String getMethod() {
		String castType = JavaTypesGenerator.generateEventInterfaceName(originalType, true);
		
		return "this." + ModelConstants.MasterName + ".getThis()." + Operation.generateUpdateName(field.getName()) + "((" + castType + ")" + Operation.UpdateParameterName + ");";
	}

}
