package expressions;

/**
 * Syntax error with a position, raised by the Parser; its constructor is package-private.
 */
public class RegExprParserException extends RegExprException {

	RegExprParserException(String message, int position) {
		super(message, position);
	}
}
