/*
 * Token holding the exact whitespace text it covers, so its length and string form match the
 * scanned input.
 */
package expressions;

class WhiteSpaceToken extends Token {

	private String whiteSpace;

	WhiteSpaceToken(int startPosition, String whiteSpace) {
		super(startPosition);
		this.whiteSpace = whiteSpace;
	}

	public boolean isWhiteSpaceToken() {
		return true;
	}

	public int getLength() {
		return whiteSpace.length();
	}

	public String toString() {
		return whiteSpace;
	}
}
