/*
 * Parser error raised where a concrete class reference was expected; adds no state.
 */
package parser;

import java.io.File;

public class ConcreteClassReferenceExpectedException extends ParserException {

	public ConcreteClassReferenceExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
