/*
 * Modifier keyword token for 'specializable', thirteen characters long; it answers true to the
 * modifier test and dispatches to the visitor's specializable handler.
 */
package scanner;

public class SpecializableSymbolToken extends SpecialKeyWordToken implements ModifierToken {
    protected SpecializableSymbolToken(int n) {
        super(n);
    }
    public String getContents() {
        return "specializable";
    }
    public int getBruttoLength() {
        return "specializable".length();
    }
    public void accept(ModifierTokenVisitor v) {
        v.handleSpecializableSymbolToken(this);
    }
    public boolean isModifierToken() {
        return true;
    }
}
