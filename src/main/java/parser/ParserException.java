/*
 * Common base for parser errors, which are GeneratorExceptions carrying a file and position.
 */
package parser;

import java.io.File;

import selbeRex.GeneratorException;

public class ParserException extends GeneratorException {

	private static final String ParserExceptionPrefix = "Parser exception: ";
	
	public ParserException(String text, File file, int position) {
		// The fixed "Parser exception: " prefix goes in front of the text, so every subclass
		// message reaches GeneratorException with it.
		super(ParserException.ParserExceptionPrefix + text, file, position);
	}

}
