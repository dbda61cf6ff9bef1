/*
 * Zero-length token with empty contents that marks a position and answers true to the start test.
 */
package scanner;

public class StartToken extends Token {
    public StartToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return 0;
    }
    public boolean isStartToken() {
        return true;
    }

    public String getContents() {
        return "";
    }
}
