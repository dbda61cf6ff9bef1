/*
 * Abstract parser error for expected symbols; subclasses give the specific symbol.
 */
package parser;

import java.io.File;

public abstract class SymbolExpectedException extends ParserException {

	public SymbolExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
