/*
 * Token the scanner emits for '@', one character long, answering true to isVariableDelimiterToken.
 */
package expressions;

class VariableDelimiterToken extends Token {
	VariableDelimiterToken(int startPosition) {
		super(startPosition);
	}

	public int getLength() {
		return "@".length();
	}

	public boolean isVariableDelimiterToken() {
		return true;
	}
	public String toString() {
		return "@";
	}

}
