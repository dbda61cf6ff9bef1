package parser;

import java.io.File;

public class EndOfParameterListExpectedException extends ParserException {
	
	public EndOfParameterListExpectedException(String text, File file, int lineNumber) {
		super(text, file, lineNumber);
	}

}
