/*
 * Token for an opening parenthesis, one character long, that answers true to isSequenceStartToken.
 */
package expressions;

class SequenceStartToken extends Token {

	SequenceStartToken(int startPosition) {
		super(startPosition);
	}

	public boolean isSequenceStartToken() {
		return true;
	}	

	public int getLength() {
		return "(".length();
	}

	public String toString() {
		return "(";
	}
}
