/*
 * Reports a long name found among the reserved names, positioned at the element's own file and
 * start position.
 */
package model;

public class NameReservedJavaCheckerException extends CheckerException {

	private static final String ReservedName = "Reserved name: ";

	public NameReservedJavaCheckerException(SyntaxObject element) {
		super(ReservedName + element.getName().getLongName(), element.getFile(), element.getStartPosition());
	}

}
