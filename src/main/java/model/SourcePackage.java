package model;

import java.io.File;

/**
 * A source file together with its contents.
 */
public class SourcePackage {

	private File file;
	private String contents;

	/**
	 * Keeps file and contents as passed; neither is checked for null.
	 */
	public SourcePackage(File file, String contents) {
		this.file = file;
		this.contents = contents;
	}

}
