/*
 * Special keyword token for 'subtype', seven characters long, answering true to the subtype test.
 */
package scanner;

public class SubTypeSymbolToken extends SpecialKeyWordToken {
    protected SubTypeSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "subtype".length();
    }
    public String getContents() {
        return "subtype";
    }
    public boolean isSubTypeSymbolToken() {
        return true;
    }
}
