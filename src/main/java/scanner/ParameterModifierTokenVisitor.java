/*
 * Visitor for parameter modifiers; handlers take no token, only the call itself.
 */
package scanner;

public interface ParameterModifierTokenVisitor {

	public abstract void handleCheckSymbol();
	public abstract void handleFinalSymbol();
	public abstract void handlePasswordSymbol();

}
