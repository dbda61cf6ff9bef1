/*
 * Token for the sequence close symbol. The parser uses it to end parseSequence and rejects it
 * inside a choice.
 */
package expressions;

class SequenceEndToken extends Token {

	SequenceEndToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isSequenceEndToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.SEQUENCE_CLOSE_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.SEQUENCE_CLOSE_SYMBOL;
	}
}
