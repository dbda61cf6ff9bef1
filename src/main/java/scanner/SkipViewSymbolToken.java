/*
 * Modifier keyword token for 'skip-view', nine characters long; it answers true to the skip-view
 * and modifier tests and dispatches to the visitor's skip-view handler.
 */
package scanner;

public class SkipViewSymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected SkipViewSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "skip-view".length();
    }
    public boolean isSkipViewSymbolToken() {
        return true;
    }
    public String getContents() {
        return "skip-view";
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSkipViewSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
