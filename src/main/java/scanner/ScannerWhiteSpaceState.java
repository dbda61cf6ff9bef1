/*
 * Collects a run of whitespace into one WhiteSpaceToken. The first non-whitespace character ends
 * the run without being consumed, and the standard state scans it next.
 */
package scanner;

public class ScannerWhiteSpaceState extends ValueScannerState {
    protected ScannerWhiteSpaceState(Scanner s) {
        super(s);
    }
    protected void scan() {
        if (scanner.startsWithWhiteSpace()) {
            scanner.skip(1);
            return;
        }
        scanner.appendToken(new WhiteSpaceToken(startPosition, scanner.getSubString(startPosition)));
        scanner.setState(scanner.theScannerStandardState);
    }
    /**
     * Emits the pending run with no state change.
     */
    protected void finalToken(int position) {
        scanner.appendToken(new WhiteSpaceToken(startPosition, scanner.getSubString(startPosition)));
    }
}
