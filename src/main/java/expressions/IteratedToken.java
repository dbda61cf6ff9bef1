/*
 * Token for the plus symbol; the parser marks the preceding expression as iterated and rejects the
 * symbol at an expression's start.
 */
package expressions;

class IteratedToken extends Token {

	IteratedToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isIteratedToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.ITERATED_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.ITERATED_SYMBOL;
	}
}
