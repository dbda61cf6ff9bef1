/*
 * Modifier keyword token for 'server-only', eleven characters long; it reports itself as a
 * persistent symbol token and dispatches to the modifier visitor's server-only handler.
 */
package scanner;

public class ServerOnlySymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected ServerOnlySymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "server-only".length();
    }
    public boolean isPersistentSymbolToken() {
        return true;
    }
    public String getContents() {
        return "server-only";
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleServerOnlySymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
