/*
 * Modifier keyword token for 'symmetric', nine characters long; it answers true to the symmetric
 * and modifier tests and dispatches to the visitor's symmetric handler.
 */
package scanner;

public class SymmetricSymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected SymmetricSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "symmetric".length();
    }
    public boolean isSymmetricSymbolToken() {
        return true;
    }
    public String getContents() {
        return "symmetric";
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSymmetricSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
