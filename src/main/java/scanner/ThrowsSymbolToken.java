/*
 * Keyword token for 'throws', six characters long, answering true to the throws test.
 */
package scanner;

public class ThrowsSymbolToken extends KeyWordToken {
    protected ThrowsSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "throws".length();
    }
    public boolean isThrowsSymbolToken() {
        return true;
    }
    public String getContents() {
        return "throws";
    }
}
