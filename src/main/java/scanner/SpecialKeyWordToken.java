/*
 * Abstract symbol token base that marks its subclasses as special keywords.
 */
package scanner;

public abstract class SpecialKeyWordToken extends SymbolToken {
    protected SpecialKeyWordToken(int n) {
        super(n);
    }
    public boolean isSpecialKeyWordToken() {
        return true;
    }
}
