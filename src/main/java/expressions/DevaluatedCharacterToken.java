/*
 * Escaped character token. Its length counts the escape symbol plus the character, so for a
 * backslash followed by one character the scanner consumes two positions.
 */
package expressions;

public class DevaluatedCharacterToken extends CharacterToken {

	DevaluatedCharacterToken(int startPosition, char character) {
		super(startPosition, character);
	}

	@Override
	public int getLength() {
		return ScannerConstants.DEVALUATER_SYMBOL.length() + super.getLength();
	}

	@Override
	public boolean isDevaluatedCharacterToken() {
		return true;
	}

	@Override
	public String toString() {
		return ScannerConstants.DEVALUATER_SYMBOL + super.toString();
	}
}
