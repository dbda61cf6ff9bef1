package scanner;

public class ScannerCommentState extends ValueScannerState {

	private static final String UnlimitedCommentText = "Unlimited Comment";

	protected ScannerCommentState(Scanner aScanner) {
		super(aScanner);
	}

	protected void scan() {
		if (this.scanner.startsWith(ScannerConstants.CommentEndSymbol)) {
			this.scanner.advancePosition(ScannerConstants.CommentEndSymbol);
			this.scanner.appendToken(new StandardCommentToken(startPosition, this.scanner.getSubString(startPosition)));
			this.scanner.setState(this.scanner.theScannerStandardState);
			return;
		}
		// Any other character stays inside the comment.
		this.scanner.skip(1);
	}

	protected void finalToken(int _pos) throws ScannerException {
		scanner.appendToken(new StandardCommentToken(startPosition, scanner.getSubString(startPosition) + ScannerConstants.CommentEndSymbol));
		throw new ScannerException(ScannerCommentState.UnlimitedCommentText, this.scanner.getFile(), startPosition);
	}


}
