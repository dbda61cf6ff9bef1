/*
 * Modifier keyword token for 'system', six characters long; it answers true to the system and
 * modifier tests and dispatches to the visitor's system handler.
 */
package scanner;

public class SystemSymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected SystemSymbolToken(int n) {
        super(n);
    }
    public String getContents() {
        return "system";
    }
    public int getBruttoLength() {
        return "system".length();
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSystemSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
    public boolean isSystemSymbolToken() {
        return true;
    }
}
