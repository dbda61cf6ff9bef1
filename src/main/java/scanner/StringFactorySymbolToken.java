/*
 * Modifier keyword token for 'string-factory', fourteen characters long; it answers true to its
 * own test and the modifier test and dispatches to the visitor's string-factory handler.
 */
package scanner;

public class StringFactorySymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected StringFactorySymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "string-factory".length();
    }
    public boolean isStringFactorySymbolToken() {
        return true;
    }
    public String getContents() {
        return "string-factory";
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleStringFactorySymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
