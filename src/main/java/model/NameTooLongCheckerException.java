/*
 * Reports a short name longer than NameChecker.MaxIdentifierLength, quoting both the name and the
 * limit.
 */
package model;

import java.io.File;

public class NameTooLongCheckerException extends CheckerException {

	public NameTooLongCheckerException(File file, int position, String name) {
		super("Short name \"" + name + " \"exceeds maximal length of " + NameChecker.MaxIdentifierLength + " characters", file, position);
	}

}
