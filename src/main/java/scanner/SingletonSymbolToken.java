/*
 * Special keyword token for 'singleton', nine characters long, which answers true to the singleton
 * test.
 */
package scanner;

public class SingletonSymbolToken extends SpecialKeyWordToken {
    protected SingletonSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "singleton".length();
    }
    public boolean isSingletonSymbolToken() {
        return true;
    }
    public String getContents() {
        return "singleton";
    }
}
