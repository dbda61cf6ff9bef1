/*
 * Supplies a method body with no statements.
 */
package model.operation;

public class EmptyMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return "";
	}
	
}
