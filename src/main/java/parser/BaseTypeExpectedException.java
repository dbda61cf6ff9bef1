/*
 * Parser error raised where a base type was expected; passes message, file and position to
 * ParserException.
 */
package parser;

import java.io.File;

public class BaseTypeExpectedException extends ParserException {

	public BaseTypeExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
