/*
 * Punctuation token for "("; its length and contents come from ScannerConstants.OpenBracketSymbol.
 */
package scanner;

public class OpenBracketSymbolToken extends RealSymbolToken {

	protected OpenBracketSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.OpenBracketSymbol.length();
	}

	public boolean isOpenBracketSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.OpenBracketSymbol;
	}


}
