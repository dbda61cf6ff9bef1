/*
 * Modifier token for the keyword "pre-initialize", hyphen included, so its length is 14
 * characters.
 */
package scanner;

public class PreInitializeSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected PreInitializeSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.PreInitializeSymbol.length();
	}

	public boolean isPreInitializeSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.PreInitializeSymbol;
	}

	/**
	 * Dispatches to handlePreInitializeSymbolToken so the visitor gets this concrete token.
	 */
	@Override
	public void accept(ModifierTokenVisitor modifierTokenVisitor) {
		modifierTokenVisitor.handlePreInitializeSymbolToken(this);		
	}
	
	@Override
	public boolean isModifierToken() {
		return true;
	}

}
