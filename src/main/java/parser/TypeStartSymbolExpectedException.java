/*
 * Parser error raised where a type start symbol was expected; adds no state.
 */
package parser;

import java.io.File;

public class TypeStartSymbolExpectedException extends ParserException {

	public TypeStartSymbolExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
