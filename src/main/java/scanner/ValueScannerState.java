/*
 * Abstract scanner state that remembers where the current value started. setPosition and reset
 * both store the given position in startPosition, while scanning and emitting the final token are
 * left to subclasses.
 */
package scanner;

public abstract class ValueScannerState extends ScannerState {
	
	protected int startPosition;
	
	protected ValueScannerState(Scanner scanner) {
		super(scanner);
	}
	
	protected void setPosition(int position) {
		this.startPosition = position;
	}
	
	@Override
	protected void reset(int position) {
		this.startPosition = position;
	}
	
	@Override
	protected abstract void finalToken(int position) throws ScannerException;
	
	@Override
	protected abstract void scan() throws ScannerException;
	
}
