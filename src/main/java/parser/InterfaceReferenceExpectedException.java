package parser;

import java.io.File;

public class InterfaceReferenceExpectedException extends ParserException {

	public InterfaceReferenceExpectedException(String text, File file, int lineNumber) {
		super(text, file, lineNumber);
	}

}
