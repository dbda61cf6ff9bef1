/*
 * Checked exception for an error in a regular expression, carrying the position in the expression
 * where it was found.
 */
package expressions;

public class RegExprException extends Exception {

	private int position;

	public RegExprException(String message, int position) {
		super(message);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
