/*
 * Scanner state. Each scan call must shorten the buffer, as appendToken does, or the scanner's
 * loop never ends.
 */
package expressions;

abstract class ScannerState {

	protected Scanner scanner;

	ScannerState(Scanner scanner) {
		this.scanner = scanner;
	}

	public abstract void scan(StringBuffer input) throws ScannerException;
}
