package selbeRex;

import java.io.File;

/**
 * An exception found during generation, with the file and position it refers to.
 */
public class GeneratorException extends Exception {

	private File file;

	private int position;

	public GeneratorException(String message, File file, int position) {
		super(message);
		this.file = file;
		this.position = position;
	}

	public File getFile() {
		return file;
	}

	public int getPosition() {
		return position;
	}

}
