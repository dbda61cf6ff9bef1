/*
 * Modifier token for the keyword text "observe" (ScannerConstants.ObserverSymbol), although the
 * class and its handler are named Observer.
 */
package scanner;

public class ObserverSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected ObserverSymbolToken(int position) {
		super(position);
	}

	public int getBruttoLength() {
		return ScannerConstants.ObserverSymbol.length();
	}

	public boolean isObserverSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ScannerConstants.ObserverSymbol;
	}
	
	/**
	 * Dispatches to handleObserverSymbolToken so the visitor gets this concrete token.
	 */
	public void accept(ModifierTokenVisitor modifierTokenVisitor) {
		modifierTokenVisitor.handleObserverSymbolToken(this);		
	}
	
	public boolean isModifierToken() {
		return true;
	}
}
