/*
 * Holds scanned tokens in the order they were appended and iterates over them in that same order.
 */
package expressions;

import java.util.Iterator;
import java.util.Vector;

public class TokenStream implements Iterable<Token> {

	private Vector<Token> data = new Vector<Token>();

	public void append(Token token) {
		data.add(token);	
	}

	public Iterator<Token> iterator() {
		return data.iterator();	
	}

}
