/*
 * Base of every scanner state: it holds the owning scanner, requires scan, and offers empty
 * finalToken and reset hooks that subclasses may override.
 */
package scanner;

public abstract class ScannerState {
    protected Scanner scanner;
    protected ScannerState(Scanner s) {
        scanner = s;
    }
    protected abstract void scan()
        throws ScannerException;
    protected void finalToken(int position)
            throws ScannerException {
    }
    protected void reset(int position) {
    }
}
