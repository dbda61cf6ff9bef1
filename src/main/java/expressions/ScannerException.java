package expressions;

/**
 * Carries no position; the parser adds the scanner's current position.
 */
public class ScannerException extends Exception {

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            Error message.
	 */
	public ScannerException(String message) {
		super(message);
	}
}
