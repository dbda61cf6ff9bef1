/*
 * Token the scanner emits for ';', one character long, answering true to isVariableDefEndToken.
 */
package expressions;

class VariableDefEndToken extends Token {
	VariableDefEndToken(int startPosition) {
		super(startPosition);
	}

	public int getLength() {
		return ";".length();
	}

	public boolean isVariableDefEndToken() {
		return true;
	}
	public String toString() {
		return ";";
	}	
}
