/*
 * Parameter modifier token for the upper-case keyword "PASSWORD"; its length is 8.
 */
package scanner;

public class PasswordSymbolToken extends ParameterModifierToken {

	protected PasswordSymbolToken(int position) {
		super(position);
	}

	public String getContents() {
		return ScannerConstants.PasswordSymbol;
	}

	public int getBruttoLength() {
		return ScannerConstants.PasswordSymbol.length();
	}

	/**
	 * Passes no token to the visitor, so a handler learns only that this modifier was present.
	 */
	public void accept(ParameterModifierTokenVisitor parameterModifierTokenVisitor) {
		parameterModifierTokenVisitor.handlePasswordSymbol();
	}

}
