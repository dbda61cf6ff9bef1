/*
 * Generates a body that returns the changed flag and clears it first, so a change is reported
 * once.
 */
package model.operation;

public class ServerHasChangedMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return "boolean result = this.changed;\n\t\tthis.changed = false;\n\t\treturn result;";
	}

	@Override
	public boolean canBeChangedByUser() {
		return true;
	}

}
