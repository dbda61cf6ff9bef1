package parser;

import java.io.File;

public class NameInNamedModifierExpectedException extends ParserException {

	
	public NameInNamedModifierExpectedException(String text,File file, int lineNumber) {
		super(text, file, lineNumber);
	}


}
