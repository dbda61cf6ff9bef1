/*
 * Parser error raised where a name inside a named modifier was expected; adds no state.
 */
package parser;

import java.io.File;

public class NameInNamedModifierExpectedException extends ParserException {

	
	public NameInNamedModifierExpectedException(String text,File file, int position) {
		super(text, file, position);
	}


}
