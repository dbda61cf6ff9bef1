package parser;

import java.io.File;

public class ClassReferenceExpectedException extends ParserException {
	private boolean forException;

	public ClassReferenceExpectedException(String text, File file, int lineNumber, boolean forException) {
		super(text, file, lineNumber);
		this.forException = forException;
	}

	public boolean isForException() {
		return forException;
	}

}
