/*
 * Keyword token for "part"; its length and contents come from ScannerConstants.PartSymbol.
 */
package scanner;

public class PartSymbolToken extends SpecialKeyWordToken {

	protected PartSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.PartSymbol.length();
	}

	public boolean isPartSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.PartSymbol;
	}


}
