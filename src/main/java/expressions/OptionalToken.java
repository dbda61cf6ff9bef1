/*
 * Token for the question mark symbol, which makes the parser mark the preceding expression
 * optional.
 */
package expressions;

class OptionalToken extends Token {

	OptionalToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isOptionalToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.OPTIONAL_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.OPTIONAL_SYMBOL;
	}
}
