package expressions;

import java.util.Iterator;

/**
 * Special token stream iterator that skips all whitespace tokens.
 *
 */
class ParserTokenStreamIterator implements Iterator<Token> {

	private Iterator<Token> tokenStreamIterator;
	private Token current;
	/**
	 * True while current holds a non-whitespace token that hasNext has read but next has not yet
	 * returned.
	 */
	private boolean isLookAhead;

	ParserTokenStreamIterator(TokenStream tokenStream) {
		tokenStreamIterator = tokenStream.iterator();
		isLookAhead = false;
		current = null;
	}

	@Override
	public boolean hasNext() {
		if (isLookAhead) {
			return true;
		}
		while (tokenStreamIterator.hasNext()) {
			current = tokenStreamIterator.next();
			
			// keep the first non-whitespace token as look-ahead for next()
			if (!current.isWhiteSpaceToken()) {
				isLookAhead = true;
				break;
			}
		}
		return isLookAhead;
	}

	@Override
	public Token next() {
		// Hands back the token found by hasNext so that it is not lost.
		if (isLookAhead) {
			isLookAhead = false;
			return current;
		}
		
		isLookAhead = false;
		current = tokenStreamIterator.next();
		
		// skip all white spaces
		while (current.isWhiteSpaceToken()) {
			current = tokenStreamIterator.next();
		}
		
		return current;
	}

	@Override
	public void remove() {
		tokenStreamIterator.remove();
	}

}
