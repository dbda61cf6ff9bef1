package parser;

import java.io.File;

public class GoOnOrThrowsSymbolExpectedException extends ParserException {

	
	public GoOnOrThrowsSymbolExpectedException(String text,File file, int lineNumber) {
		super(text, file, lineNumber);
	}

}
