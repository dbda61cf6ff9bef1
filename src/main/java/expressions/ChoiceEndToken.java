/*
 * Token for the choice close symbol; its length tells the scanner how many characters to consume.
 */
package expressions;

class ChoiceEndToken extends Token {

	ChoiceEndToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isChoiceEndToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.CHOICE_CLOSE_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.CHOICE_CLOSE_SYMBOL;
	}
}
