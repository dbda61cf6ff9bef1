/*
 * Marks the end of input; its length 0 means it consumes nothing.
 */
package expressions;

class EndToken extends Token {

	EndToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public boolean isEndToken() {
		return true;
	}

	@Override
	public String toString() {
		return "";
	}
}
