/*
 * Collects an identifier or keyword in an expression, one character per scan call. The word ends
 * at whitespace or at a symbol, which is not consumed. Its text is then classified as a type or
 * literal keyword, or as a plain identifier.
 */
package scanner;

public class ScannerIdentifierInExpressionState extends ScannerIdentifierState {

	protected ScannerIdentifierInExpressionState(Scanner aScanner) {
		super(aScanner);
	}

	/**
	 * The terminating character stays unread, so the state switched to next handles it.
	 */
	protected void scan() {
		if (this.scanner.startsWithWhiteSpace()) {
			// Whitespace ends the word; the whitespace state then consumes the spaces.
			this.appendKeyWordTokenOrIdentifier();
			this.scanner.setState(this.scanner.theScannerWhiteSpaceState);
			return;
		}
		if (this.scanner.startsWithSymbol()) {
			// A symbol ends the word, as in "x," with the comma left for the standard state to
			// emit.
			this.appendKeyWordTokenOrIdentifier();
			this.scanner.setState(this.scanner.theScannerStandardState);
			return;
		}
		// Any other character extends the word.
		this.scanner.skip(1);
	}

	/**
	 * Compares the collected text with each keyword using equals, so "Integer" gives
	 * IntegerSymbolToken but "integer" falls through to IdentifierToken.
	 */
	protected void appendKeyWordTokenOrIdentifier() {
		String value = this.scanner.getSubString(startPosition);
		if (value.equals(ScannerConstants.IntegerSymbol)) {
			this.scanner.appendToken(new IntegerSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.FractionSymbol)) {
			this.scanner.appendToken(new FractionSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.BooleanSymbol)) {
			this.scanner.appendToken(new BooleanSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.TrueSymbol)) {
			this.scanner.appendToken(new TrueSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.FalseSymbol)) {
			this.scanner.appendToken(new FalseSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.StringSymbol)) {
			this.scanner.appendToken(new StringSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.DateSymbol)) {
			this.scanner.appendToken(new DateSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.TextSymbol)) {
			this.scanner.appendToken(new TextSymbolToken(startPosition));
			return;
		}
		if (value.equals(ScannerConstants.VoidSymbol)) {
			this.scanner.appendToken(new VoidSymbolToken(startPosition));
			return;
		}
		// Any text not matched above becomes an identifier; for example "Timestamp" is not tested
		// here, so it ends up as an IdentifierToken.
		this.scanner.appendToken(new IdentifierToken(startPosition, value));
	}

}
