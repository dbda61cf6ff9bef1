package scanner;

/**
 * Block comment whose netto value excludes the delimiters.
 */
public class StandardCommentToken extends CommentToken {
    protected StandardCommentToken(int n, String value) {
        super(n, value);
    }
    public String getNettoValue() {
        String brutto = getBruttoValue();
        return brutto.substring("/*".length(), brutto.length() - "*/".length());
    }
    public int getNettoPosition() {
        // The netto value starts 2 characters after the token position.
        return getPosition() + "/*".length();
    }
}
