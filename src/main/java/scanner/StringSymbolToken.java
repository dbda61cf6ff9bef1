/*
 * Keyword token for capitalised 'String', six characters long, answering true to the string-symbol
 * test.
 */
package scanner;

public class StringSymbolToken extends KeyWordToken {
    protected StringSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "String".length();
    }
    public boolean isStringSymbolToken() {
        return true;
    }
    public String getContents() {
        return "String";
    }
}
