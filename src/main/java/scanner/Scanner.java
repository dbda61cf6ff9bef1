/*
 * scan resets position to zero, emits a start token, lets the current state consume text until the
 * end, asks it for its final token and emits an end token. States share this object: they test the
 * text at position, move it with advancePosition or skip, append tokens and switch through
 * setState. Subclasses set the standard and identifier states and the maximal symbol length in
 * initialize, which runs last in the constructor, after the shared states exist.
 */
package scanner;

import java.io.File;

/**
 * Separates a text into tokens by a state machine: the current state
 * inspects the text at the current position, appends tokens and changes the state.
 */
public abstract class Scanner {

	private String toBeScanned;
	private File file;
	private ScannerState state;
	private TokenStream result;

	protected int position;
	protected int theMaximalSymbolLength;

	protected ScannerStandardState theScannerStandardState;
	protected ScannerIdentifierState theScannerIdentifierState;
	protected ScannerWhiteSpaceState theScannerWhiteSpaceState;
	protected ScannerCommentState theScannerCommentState;
	protected ScannerLineCommentState theScannerLineCommentState;
	protected RegExpScannerState theScannerRegExpState;

	protected Scanner(String toBeScanned, File file) {
		this.toBeScanned = toBeScanned;
		this.file = file;
		this.theScannerWhiteSpaceState = new ScannerWhiteSpaceState(this);
		this.theScannerCommentState = new ScannerCommentState(this);
		this.theScannerLineCommentState = new ScannerLineCommentState(this);
		this.theScannerRegExpState = new RegExpScannerState(this);
		this.initialize();
	}

	/** Sets the language specific states and the maximal symbol length. */
	abstract void initialize();

	protected abstract boolean startsWithSymbol(String inspect);

	public TokenStream scan() throws ScannerException {
		this.result = new TokenStream();
		this.position = 0;
		this.result.append(new StartToken(this.position));
		this.setState(this.theScannerStandardState);
		// Each call of a state's scan must advance position, or this loop never ends.
		while (this.position < this.toBeScanned.length()) {
			this.state.scan();
		}
		this.state.finalToken(this.position);
		this.result.append(new EndToken(this.position));
		return this.result;
	}

	public File getFile() {
		return this.file;
	}

	protected void setState(ScannerState state) {
		this.state = state;
		// Every switch resets the state object at the current position, so the same state objects
		// are reused on each entry.
		this.state.reset(this.position);
	}

	protected void appendToken(Token token) {
		this.result.append(token);
	}

	protected boolean startsWith(String prefix) {
		return this.toBeScanned.startsWith(prefix, this.position);
	}

	protected boolean startsWithWhiteSpace() {
		return Character.isWhitespace(this.toBeScanned.charAt(this.position));
	}

	protected boolean startsWithSymbol() {
		// Passes at most theMaximalSymbolLength characters; near the end the window shrinks, so
		// with a length of 3 and two characters left, only those two are inspected.
		return this.startsWithSymbol(this.toBeScanned.substring(this.position,
				Math.min(this.position + this.theMaximalSymbolLength, this.toBeScanned.length())));
	}

	protected void advancePosition(String symbol) {
		this.position += symbol.length();
	}

	protected void skip(int count) {
		this.position += count;
	}

	/**
	 * Returns the text from startPosition up to, but not including, the current position.
	 */
	protected String getSubString(int startPosition) {
		return this.toBeScanned.substring(startPosition, this.position);
	}

}
