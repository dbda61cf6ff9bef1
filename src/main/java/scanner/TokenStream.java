package scanner;

import java.util.Iterator;
import java.util.Vector;

public class TokenStream implements Iterable<Token> {

	private Vector<Token> tokens = new Vector<Token>();

	public void append(Token token) {
		this.tokens.add(token);
	}

	@Override
	public Iterator<Token> iterator() {
		return this.tokens.iterator();
	}

	/** The last token starting at or before the given position. */
	public Token getTokenAt(int position) {
		Token result = this.tokens.firstElement();
		for (Token current : this.tokens) {
			if (current.getPosition() <= position) {
				result = current;
			}
		}
		return result;
	}

	/** Removes the last token that is neither blind nor the end token. */
	public void removeLastSignificantToken() {
		for (int i = this.tokens.size() - 1; i >= 0; i--) {
			Token current = this.tokens.get(i);
			if (!current.isBlindToken() && !current.isEndToken()) {
				this.tokens.remove(i);
				return;
			}
		}
	}

	public void adaptToInsert(int offset, int length) {
		for (Token current : this.tokens) {
			current.adaptToInsert(offset, length);
		}
	}

	public void adaptToRemove(int offset, int length) {
		for (Token current : this.tokens) {
			current.adaptToRemove(offset, length);
		}
	}

}
