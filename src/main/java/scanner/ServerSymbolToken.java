/*
 * Special keyword token for 'server', six characters long, answering true both to the server test
 * and to the class-or-server test.
 */
package scanner;

public class ServerSymbolToken extends SpecialKeyWordToken {
    protected ServerSymbolToken(int n) {
        super(n);
    }
    public int getBruttoLength() {
        return "server".length();
    }
    public boolean isServerSymbolToken() {
        return true;
    }
    public String getContents() {
        return "server";
    }
    public boolean isClassOrServerSymbolToken() {
        return true;
    }
}
