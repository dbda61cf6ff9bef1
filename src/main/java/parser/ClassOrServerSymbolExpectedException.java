/*
 * Parser error raised where a class or server symbol was expected; adds no state.
 */
package parser;

import java.io.File;

public class ClassOrServerSymbolExpectedException extends ParserException {

	public ClassOrServerSymbolExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
