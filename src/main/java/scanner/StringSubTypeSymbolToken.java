/*
 * Special keyword token for lower-case 'string', six characters long, distinct from the keyword
 * token for capitalised 'String'.
 */
package scanner;

public class StringSubTypeSymbolToken extends SpecialKeyWordToken {
    protected StringSubTypeSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "string".length();
    }
    public String getContents() {
        return "string";
    }
    public boolean isStringSubTypeSymbolToken() {
        return true;
    }
}
