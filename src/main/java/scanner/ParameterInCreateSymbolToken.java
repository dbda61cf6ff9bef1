/*
 * Modifier token for the keyword text "prior" (ScannerConstants.ParameterInCreateSymbol); its
 * length is the keyword length, 5.
 */
package scanner;

public class ParameterInCreateSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected ParameterInCreateSymbolToken(int position) {
		super(position);
	}

	public String getContents() {
		return ScannerConstants.ParameterInCreateSymbol;
	}

	public int getBruttoLength() {
		return ScannerConstants.ParameterInCreateSymbol.length();
	}

	/**
	 * Dispatches to handleParameterInCreateToken.
	 */
	public void accept(ModifierTokenVisitor modifierTokenVisitor) {
		modifierTokenVisitor.handleParameterInCreateToken(this);		
	}
	
	public boolean isModifierToken() {
		return true;
	}
}
