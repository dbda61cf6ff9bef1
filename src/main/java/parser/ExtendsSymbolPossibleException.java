/*
 * Parser error signalling that an extends symbol could occur here; adds no state.
 */
package parser;

import java.io.File;

public class ExtendsSymbolPossibleException extends ParserException {

	public ExtendsSymbolPossibleException(String text, File file, int position) {
		super(text, file, position);
	}

}
