/*
 * Modifier token for the "no-view" keyword; its length and contents come from
 * ScannerConstants.NoViewSymbol.
 */
package scanner;

public class NoViewSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected NoViewSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.NoViewSymbol.length();
	}

	public boolean isNoViewSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.NoViewSymbol;
	}
	
	/**
	 * Double dispatch: the visitor learns the concrete token type through the handler that gets
	 * called.
	 */
	public void accept(ModifierTokenVisitor modifierTokenVisitor) {
		modifierTokenVisitor.handleNoViewSymbolToken(this);		
	}
	
	public boolean isModifierToken() {
		return true;
	}
}
