/*
 * Token for the '##' separator; its length is derived from its contents, giving 2, so the two
 * always agree.
 */
package scanner;

public class ShortNameSeparatorSymbolToken extends RealSymbolToken {
    protected ShortNameSeparatorSymbolToken(int n) {
        super(n);
    }
    public String getContents() {
        return "##";
    }
    public int getBruttoLength() {
        return getContents().length();
    }
    public boolean isShortNameSeparatorToken() {
        return true;
    }
}
