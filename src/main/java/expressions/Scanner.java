package expressions;

/**
 * Scans a regular expression and separates the input into tokens.
 * 
 */
public class Scanner {

	private ScannerState state;
	private StringBuffer value;
	private int position;
	private TokenStream result;

	/**
	 * Constructor.
	 */
	public Scanner() {
		// nothing to do
	}

	/**
	 * Scan the given input.
	 * 
	 * @param input
	 *            String to be parsed
	 * @return Token stream
	 * @throws ScannerException
	 *             On invalid input
	 */
	public TokenStream scan(String input) throws ScannerException {
		state = new StandardScannerState(this);
		value = new StringBuffer(input);
		position = 0;
		result = new TokenStream();
		// Each state call has to consume input through appendToken; otherwise this loop never
		// ends.
		while (value.length() > 0) {
			state.scan(value);
		}
		// The end token starts at the input length, so errors at the end report that position.
		result.append(new EndToken(input.length()));
		return result;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Advances the position and removes the token's text; an escaped character removes 2
	 * characters.
	 */
	public void appendToken(Token token) {
		result.append(token);
		int len = token.getLength();
		position += len;
		value.delete(0, len);
	}

	public void setState(ScannerState state) {
		this.state = state;
	}
}
