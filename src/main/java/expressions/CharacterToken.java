/*
 * Token for one literal input character. The scanner consumes exactly one position for it, and the
 * parser turns it into an element.
 */
package expressions;

class CharacterToken extends Token {

	private char character;

	CharacterToken(int startPosition, char character) {
		super(startPosition);
		this.character = character;
	}

	@Override
	public boolean isCharacterToken() {
		return true;
	}

	char getCharacter() {
		return character;
	}

	@Override
	public int getLength() {
		return 1;
	}

	@Override
	public String toString() {
		return new Character(character).toString();
	}
}
