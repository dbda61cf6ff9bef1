/*
 * Parser error raised where the end of a parameter list was expected; adds no state.
 */
package parser;

import java.io.File;

public class EndOfParameterListExpectedException extends ParserException {
	
	public EndOfParameterListExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
