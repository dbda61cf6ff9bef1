/*
 * Parser error raised where a go-on or throws symbol was expected; adds no state.
 */
package parser;

import java.io.File;

public class GoOnOrThrowsSymbolExpectedException extends ParserException {

	
	public GoOnOrThrowsSymbolExpectedException(String text,File file, int position) {
		super(text, file, position);
	}

}
