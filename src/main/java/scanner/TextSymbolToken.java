/*
 * Keyword token for 'Text', four characters long, answering true to the text-symbol test.
 */
package scanner;

public class TextSymbolToken extends KeyWordToken {
    protected TextSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "Text".length();
    }
    public boolean isTextSymbolToken() {
        return true;
    }
    public String getContents() {
        return "Text";
    }
}
