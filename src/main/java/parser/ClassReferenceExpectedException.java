/*
 * Parser error that also records whether the expected class reference was meant for an exception,
 * via isForException.
 */
package parser;

import java.io.File;

public class ClassReferenceExpectedException extends ParserException {
	private boolean forException;

	public ClassReferenceExpectedException(String text, File file, int position, boolean forException) {
		super(text, file, position);
		this.forException = forException;
	}

	public boolean isForException() {
		return forException;
	}

}
