/*
 * Parser error raised where an interface reference was expected; adds no state.
 */
package parser;

import java.io.File;

public class InterfaceReferenceExpectedException extends ParserException {

	public InterfaceReferenceExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
