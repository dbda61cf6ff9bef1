/*
 * Keyword token for the fixed text "true", four characters long, identified through
 * isTrueSymbolToken.
 */
package scanner;

public class TrueSymbolToken extends KeyWordToken {

	protected TrueSymbolToken(int position) {
		super(position);
	}
	
	@Override
	public int getBruttoLength() {
		return "true".length();
	}
	
	@Override
	public boolean isTrueSymbolToken() {
		return true;
	}
	
	@Override
	public String getContents() {
		return "true";
	}

}
