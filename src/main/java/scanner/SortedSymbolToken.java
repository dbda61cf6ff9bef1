/*
 * Modifier keyword token for the text 'sorted-view', eleven characters long; it answers true to
 * isSortedSymbol and the modifier test and routes to the visitor's sorted handler.
 */
package scanner;

public class SortedSymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected SortedSymbolToken(int n) {
        super(n);
    }
    public String getContents() {
        return "sorted-view";
    }
    public int getBruttoLength() {
        return "sorted-view".length();
    }
    public boolean isSortedSymbol() {
        return true;
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSortedSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
