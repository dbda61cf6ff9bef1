/*
 * Keyword token for the fixed text "void", four characters long, identified through
 * isVoidSymbolToken.
 */
package scanner;

public class VoidSymbolToken extends KeyWordToken {

	protected VoidSymbolToken(int position) {
		super(position);
	}
	
	@Override
	public int getBruttoLength() {
		return "void".length();
	}
	
	@Override
	public boolean isVoidSymbolToken() {
		return true;
	}
	
	@Override
	public String getContents() {
		return "void";
	}

}
