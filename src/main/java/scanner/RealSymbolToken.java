/*
 * Abstract base that marks punctuation tokens, such as brackets, as real symbols.
 */
package scanner;

public abstract class RealSymbolToken extends SymbolToken {

	protected RealSymbolToken(int aPosition) {
		super(aPosition);
	}

	public boolean isRealSymbolToken() {
		return true;
	}


}
