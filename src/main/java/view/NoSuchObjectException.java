/*
 * Checked exception with a fixed message; NavigationStack.back throws it when the stack is empty.
 */
package view;

class NoSuchObjectException extends Exception {
	public NoSuchObjectException() {
		super("No such object!");
	}
}
