/*
 * Parser error raised where a user type was expected; adds no state.
 */
package parser;

import java.io.File;

public class UserTypeExpectedException extends ParserException {

	public UserTypeExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
