/*
 * Scans a line comment one character at a time until a newline, which is consumed into the comment
 * text before the token is emitted and the standard state resumes.
 */
package scanner;

public class ScannerLineCommentState extends ValueScannerState {
    private static final String UnlimitedCommentText = "Unlimited Comment";
    protected ScannerLineCommentState(Scanner s) {
        super(s);
    }
    protected void scan() {
        if (scanner.startsWith("\n")) {
            scanner.advancePosition("\n");
            scanner.appendToken(new LineCommentToken(startPosition, scanner.getSubString(startPosition)));
            scanner.setState(scanner.theScannerStandardState);                
            return;
        }
        scanner.skip(1);
    }
    /**
     * If input ends before a newline, the comment is still emitted, with a newline appended to
     * match the terminated form, and a ScannerException then reports it at its start position.
     */
    protected void finalToken(int position)
            throws ScannerException {
        scanner.appendToken(new LineCommentToken(startPosition, scanner.getSubString(startPosition)  + "\n"));
        throw new ScannerException(UnlimitedCommentText, scanner.getFile(), startPosition);
    }
}
