/*
 * Modifier token for "one-to-one"; its text comes from ScannerConstants.ComponentSymbol, and its
 * type test is named isComponentSymbolToken.
 */
package scanner;

public class OneToOneSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected OneToOneSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.ComponentSymbol.length();
	}

	public boolean isComponentSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.ComponentSymbol;
	}
	
	/**
	 * Dispatches to handleOneToOneSymbolToken, not to a handler named after Component.
	 */
	public void accept(ModifierTokenVisitor modifierTokenVisitor) {
		modifierTokenVisitor.handleOneToOneSymbolToken(this);		
	}
	
	public boolean isModifierToken() {
		return true;
	}

}
