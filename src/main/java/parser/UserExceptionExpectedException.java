/*
 * Parser error raised where a user exception was expected; adds no state.
 */
package parser;

import java.io.File;

public class UserExceptionExpectedException extends ParserException {

	public UserExceptionExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
