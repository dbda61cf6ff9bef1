/*
 * Checked exception that carries an IOException as its cause.
 */
package driver;

import java.io.IOException;

public class DriverException extends Exception{

	public DriverException(IOException ioe){
		super(ioe);
	}
}
