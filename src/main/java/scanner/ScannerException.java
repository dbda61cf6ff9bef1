/*
 * Scanner error carrying the file and character position, with a fixed prefix added to the
 * message.
 */
package scanner;

import java.io.File;

import selbeRex.GeneratorException;

public class ScannerException extends GeneratorException {

	/**
	 * Put before every message so scanner errors can be told apart from other GeneratorException
	 * messages.
	 */
	private static final String ScannerExceptionPrefix = "Scanner exception: ";

	public ScannerException(String message, File file, int position) {
		super(ScannerExceptionPrefix + message, file, position);
	}

}
