/*
 * Abstract token base that marks its subclasses as symbol tokens.
 */
package scanner;

public abstract class SymbolToken extends Token {
    protected SymbolToken(int n) {
        super(n);
    }
    public boolean isSymbolToken() {
        return true;
    }
}
