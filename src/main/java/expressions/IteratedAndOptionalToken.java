/*
 * Token for the star symbol, which the parser maps to an expression that is both iterated and
 * optional.
 */
package expressions;

class IteratedAndOptionalToken extends Token {

	IteratedAndOptionalToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isIteratedAndOptionalToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.ITERATED_AND_OPTIONAL_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.ITERATED_AND_OPTIONAL_SYMBOL;
	}
}
