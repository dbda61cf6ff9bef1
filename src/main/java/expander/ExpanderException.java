/*
 * Parser exception reporting an ambiguous expanded type at a file position.
 */
package expander;

import java.io.File;

import parser.ParserException;

public class ExpanderException extends ParserException{

	public ExpanderException(String message, File file, int position){
		super(message, file,position);
	}

}
