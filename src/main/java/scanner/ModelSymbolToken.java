/*
 * Token for the "model" keyword; its length and contents both come from
 * ScannerConstants.ModelSymbol.
 */
package scanner;

public class ModelSymbolToken extends SpecialKeyWordToken {

	protected ModelSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.ModelSymbol.length();
	}

	public boolean isModelSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.ModelSymbol;
	}


}
