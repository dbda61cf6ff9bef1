/*
 * Token for the choice open symbol; its length tells the scanner how many characters to consume.
 */
package expressions;

class ChoiceStartToken extends Token {

	ChoiceStartToken(int startPosition) {
		super(startPosition);
	}

	@Override
	public boolean isChoiceStartToken() {
		return true;
	}

	@Override
	public int getLength() {
		return ScannerConstants.CHOICE_OPEN_SYMBOL.length();
	}

	@Override
	public String toString() {
		return ScannerConstants.CHOICE_OPEN_SYMBOL;
	}
}
