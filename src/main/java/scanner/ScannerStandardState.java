/*
 * Abstract base for the standard scanning state, whose scan may fail with a ScannerException.
 */
package scanner;

public abstract class ScannerStandardState extends ScannerState {
    protected ScannerStandardState(Scanner s) {
        super(s);
    }
    protected abstract void scan()
        throws ScannerException;
}
