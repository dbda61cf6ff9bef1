package expressions;

import java.util.Iterator;

/**
 * Token stream for parsers. The iterator type of this class removes all
 * white space tokens automatically.
 * 
 */
class ParserTokenStream implements Iterable<Token> {

	/**
	 * Keeps the unfiltered stream, and each new iterator filters out whitespace on its own.
	 */
	private TokenStream tokenStream;

	/**
	 * Constructor that takes a token stream with all white space tokens.
	 */
	ParserTokenStream(TokenStream tokenStream) {
		this.tokenStream = tokenStream;
	}

	@Override
	public Iterator<Token> iterator() {
		return new ParserTokenStreamIterator(tokenStream);
	}
}
