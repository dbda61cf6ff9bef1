package selbeRex;

import java.io.File;

/**
 * An error found during generation, with the file and position it refers to.
 */

public class GeneratorError {
	
	public String message;
	
	public boolean showable;
	
	public File file;
	
	public int position;
	
	/**
	 * Arguments are stored as given. Neither message nor file is checked for null.
	 */
	public GeneratorError(String message, File file, int position, boolean showable){
		this.message = message;
		this.showable = showable;
		this.file = file;
		this.position = position;
	}

}
