/*
 * Signals a model error, carrying a message, source file and position.
 */
package model;

import java.io.File;

import selbeRex.GeneratorException;

public class ModelException extends GeneratorException {

	public ModelException(String message, File file, int position) {
		super(message, file, position);
	}

}
