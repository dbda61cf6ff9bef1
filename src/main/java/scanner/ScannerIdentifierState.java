/*
 * Base for identifier states: finalToken emits the pending identifier or keyword through the
 * subclass's appendKeyWordTokenOrIdentifier.
 */
package scanner;

public abstract class ScannerIdentifierState extends ValueScannerState {
    protected ScannerIdentifierState(Scanner s) {
        super(s);
    }
    protected abstract void scan();
    protected void finalToken(int position) {
        appendKeyWordTokenOrIdentifier();
    }
    protected abstract void appendKeyWordTokenOrIdentifier();
}
