/*
 * Placeholder operation that reports it has no method and gives an empty body.
 */
package model.operation;

public class NoMethod extends AbstractMethod {

	@Override
	public boolean isMethod() {
		return false;
	}
	
	@Override
	public String getMethod() {
		return "";
	}

}
