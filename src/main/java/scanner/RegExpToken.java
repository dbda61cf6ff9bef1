/*
 * Token for a quoted regular expression whose stored value keeps the quotes.
 */
package scanner;

public class RegExpToken extends ValueToken {

	protected RegExpToken(int _position, String value) {
		super(_position, value);
	}

	/**
	 * Strips the outer quotes, then turns each doubled quote back into one quote: 'a''b' becomes
	 * a''b and then a'b.
	 */
	public String getNettoValue() {
		String brutto = this.getBruttoValue();
		brutto = brutto.substring(ScannerConstants.RegExpStartAndEndSymbol.length(), brutto.length() - ScannerConstants.RegExpStartAndEndSymbol.length());
		brutto = brutto.replaceAll(ScannerConstants.RegExpStartAndEndSymbol + ScannerConstants.RegExpStartAndEndSymbol, ScannerConstants.RegExpStartAndEndSymbol);
		return brutto;
	}

	public boolean isRegExpToken() {
		return true;
	}

	/**
	 * Points past the opening quote, at the first character of the expression itself.
	 */
	public int getNettoPosition() {
		return this.getPosition() + ScannerConstants.RegExpStartAndEndSymbol.length();
	}


}
