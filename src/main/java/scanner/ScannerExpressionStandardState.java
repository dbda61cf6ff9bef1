/*
 * Dispatch state for expression text that handles one step per scan call. It emits a token for a
 * fixed punctuation symbol and moves past it, or it hands over to the comment, line comment,
 * whitespace or identifier state. Each branch returns at once, so only one symbol is handled per
 * call.
 */
package scanner;

public class ScannerExpressionStandardState extends ScannerStandardState {

	protected ScannerExpressionStandardState(Scanner aScanner) {
		super(aScanner);
	}

	/**
	 * The tests run in order and the first match wins; none of these symbols is a prefix of
	 * another, so the order does not change which symbol matches.
	 */
	protected void scan() throws ScannerException {
		if (this.scanner.startsWith(ScannerConstants.ManySymbol)) {
			// The token takes the current position before advancing, so it points at the symbol's
			// first character.
			this.scanner.appendToken(new ManySymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.ManySymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.CloseBracketSymbol)) {
			this.scanner.appendToken(new CloseBracketSymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.CloseBracketSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.VariableAssignmentSymbol)) {
			this.scanner.appendToken(new VariableAssignmentSymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.VariableAssignmentSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.OpenBracketSymbol)) {
			this.scanner.appendToken(new OpenBracketSymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.OpenBracketSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.SeparatorSymbol)) {
			this.scanner.appendToken(new SeparatorSymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.SeparatorSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.GoOnSymbol)) {
			this.scanner.appendToken(new GoOnSymbolToken(this.scanner.position));
			this.scanner.advancePosition(ScannerConstants.GoOnSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.CommentStartSymbol)) {
			this.scanner.setState(this.scanner.theScannerCommentState);
			this.scanner.advancePosition(ScannerConstants.CommentStartSymbol);
			return;
		}
		if (this.scanner.startsWith(ScannerConstants.LineCommentStartSymbol)) {
			this.scanner.setState(this.scanner.theScannerLineCommentState);
			this.scanner.advancePosition(ScannerConstants.LineCommentStartSymbol);
			return;
		}
		// The whitespace is not consumed here; the whitespace state handles it starting from the
		// current position.
		if (this.scanner.startsWithWhiteSpace()) {
			this.scanner.setState(this.scanner.theScannerWhiteSpaceState);
			return;
		}
		// Anything else starts an identifier or keyword; no character is consumed, so the
		// identifier state starts at the current position.
		this.scanner.setState(this.scanner.theScannerIdentifierState);
	}

}
