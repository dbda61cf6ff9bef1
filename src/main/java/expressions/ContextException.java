/*
 * Error with an input position for naming problems such as undefined, duplicate or cyclic
 * variables.
 */
package expressions;

public class ContextException extends RegExprException {

	public ContextException(String message, int position) {
		super(message, position);
	}
}
