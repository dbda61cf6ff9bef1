/*
 * Checked exception with a message and the position where a structure error was found.
 */
package selbeRex;

public class StructureException extends Exception {

	private int position;

	public StructureException(String message, int position) {
		super(message);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

}
