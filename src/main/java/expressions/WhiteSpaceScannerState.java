/*
 * Collects the run of whitespace at the start of the input into one token, then switches the
 * scanner back to the standard state.
 */
package expressions;

class WhiteSpaceScannerState extends ScannerState {

	WhiteSpaceScannerState(Scanner scanner) {
		super(scanner);
	}

	public void scan(StringBuffer rest) {
		// Example: rest "  a" gives a token with text "  " and length 2; input without leading
		// whitespace gives an empty token of length 0.
		String whiteSpace = "";
		int i = 0;
		while (i < rest.length() && Character.isWhitespace(rest.charAt(i))) {
			whiteSpace += rest.charAt(i++);
		}
		scanner.appendToken(new WhiteSpaceToken(scanner.getPosition(), whiteSpace));
		scanner.setState(new StandardScannerState(scanner));
	}
}
