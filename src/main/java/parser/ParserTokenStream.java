package parser;

import java.util.Iterator;
import java.util.Vector;

import scanner.Token;
import scanner.TokenStream;

/**
 * Token stream for the parser: it shows only the significant tokens,
 * all white space and comment tokens are left out.
 */
public class ParserTokenStream {

	private TokenStream tokenStream;
	private Vector<Token> tokens = new Vector<Token>();
	private int current;

	/**
	 * Constructor that takes a token stream with all white space and comment tokens.
	 */
	public ParserTokenStream(TokenStream tokenStream) {
		this.tokenStream = tokenStream;
		Iterator<Token> iterator = tokenStream.iterator();
		while (iterator.hasNext()) {
			Token token = iterator.next();
			if (!token.isBlindToken()) {
				this.tokens.add(token);
			}
		}
	}

	public TokenStream getTokenStream() {
		return this.tokenStream;
	}

	public void start() {
		this.current = 0;
	}

	public void skip() {
		this.current++;
	}

	public Token getCurrent() {
		return this.get(0);
	}

	public Token getLastToken() {
		return this.get(-1);
	}

	public Token getNext() {
		return this.get(1);
	}

	public Token getBehindNext() {
		return this.get(2);
	}

	public Token get2BehindNext() {
		return this.get(3);
	}

	public Token get3BehindNext() {
		return this.get(4);
	}

	public Token get4BehindNext() {
		return this.get(5);
	}

	// behind the end of the stream the end token is repeated
	private Token get(int offset) {
		return this.tokens.get(Math.min(this.current + offset, this.tokens.size() - 1));
	}

}
