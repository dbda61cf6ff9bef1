/*
 * Keyword token for 'synchronized', twelve characters long; it extends KeyWordToken rather than
 * SpecialKeyWordToken, yet still acts as a modifier and dispatches to the visitor's synchronized
 * handler.
 */
package scanner;

public class SynchronizedSymbolToken extends KeyWordToken implements ModifierToken {
    protected SynchronizedSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "synchronized".length();
    }
    public boolean isSynchronizedSymbolToken() {
        return true;
    }
    public String getContents() {
        return "synchronized";
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSynchronizedSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
