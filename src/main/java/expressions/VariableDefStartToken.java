/*
 * Token the scanner emits for '=', one character long, answering true to isVariableDefStartToken.
 */
package expressions;

class VariableDefStartToken extends Token {
	VariableDefStartToken(int startPosition) {
		super(startPosition);
	}

	public int getLength() {
		return "=".length();
	}

	public boolean isVariableDefStartToken() {
		return true;
	}
	public String toString() {
		return "=";
	}

}
