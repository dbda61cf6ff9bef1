/*
 * Parser error that also carries an int type code, which getType returns exactly as given.
 */
package parser;

import java.io.File;

public class ClassHeadSymbolException extends ParserException {

  /**
   * The public constants name the codes meant for type; the constructor does not check the value
   * against them.
   */
  public static final int DECI = -1, ECI = 0, CI = 1, I = 2, E = 3;  
  private int type;

  public ClassHeadSymbolException(String text, File file, int position, int type) {
		super(text, file, position);
		this.type = type;
	}

  public int getType() {
  	return this.type;
  }
}
