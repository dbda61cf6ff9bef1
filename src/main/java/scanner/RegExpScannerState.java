/*
 * Scans a regular expression quoted by single quotes, one character per scan call. The opening
 * quote is part of the token, and a doubled quote counts as an escaped quote. A single closing
 * quote ends the token and returns control to the standard state.
 */
package scanner;

public class RegExpScannerState extends ValueScannerState {

	private static final String UnlimitedRegExpText = "Unlimited regular expression";

	protected RegExpScannerState(Scanner aScanner) {
		super(aScanner);
	}

	/**
	 * At end of input with the regex still open, it adds the token with a closing quote appended
	 * so it stays well formed, then throws.
	 */
	protected void finalToken(int _pos) throws ScannerException {
		scanner.appendToken(new RegExpToken(startPosition, scanner.getSubString(startPosition) + ScannerConstants.RegExpStartAndEndSymbol));
		throw new ScannerException(RegExpScannerState.UnlimitedRegExpText, this.scanner.getFile(), startPosition);
	}

	protected void scan() throws ScannerException {
		if (this.scanner.startsWith(ScannerConstants.RegExpStartAndEndSymbol)) {
			this.scanner.advancePosition(ScannerConstants.RegExpStartAndEndSymbol);
			// A second quote right after the first is an escape, as in 'a''b', so scanning
			// continues inside the expression.
			if (this.scanner.startsWith(ScannerConstants.RegExpStartAndEndSymbol)) {
				this.scanner.advancePosition(ScannerConstants.RegExpStartAndEndSymbol);
			} else {
				// A lone quote closes the expression; the stored text runs from the opening quote
				// through this closing one.
				this.scanner.appendToken(new RegExpToken(startPosition, this.scanner.getSubString(startPosition)));
				this.scanner.setState(this.scanner.theScannerStandardState);
			}
		} else {
			// Any other character is part of the expression.
			this.scanner.skip(1);
		}
	}

}
