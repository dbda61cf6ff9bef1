/*
 * Generator exception for errors found by model checks such as ActiveOperationChecker, with file
 * and position.
 */
package model;

import java.io.File;

import selbeRex.GeneratorException;

public class CheckerException extends GeneratorException {

	public CheckerException(String message, File file, int position) {
		super(message, file, position);
	}

}
