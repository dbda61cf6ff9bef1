/*
 * Token for a comma separator, one character long, answering true to the separator test.
 */
package scanner;

public class SeparatorSymbolToken extends RealSymbolToken {
    protected SeparatorSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return ",".length();
    }
    public boolean isSeparatorSymbolToken() {
        return true;
    }
    public String getContents() {
        return ",";
    }
}
