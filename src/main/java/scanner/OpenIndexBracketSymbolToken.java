/*
 * Punctuation token for "[", the index bracket; its length and contents come from
 * ScannerConstants.OpenIndexBracketSymbol.
 */
package scanner;

public class OpenIndexBracketSymbolToken extends RealSymbolToken {

	protected OpenIndexBracketSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.OpenIndexBracketSymbol.length();
	}

	public boolean isOpenIndexBracketSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.OpenIndexBracketSymbol;
	}


}
