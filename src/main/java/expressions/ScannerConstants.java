/*
 * Symbols of the expression syntax. Token classes take their text and length from these, so
 * changing a symbol changes how many characters the scanner consumes for it.
 */
package expressions;

public class ScannerConstants {

	public final static String SEQUENCE_OPEN_SYMBOL = "(";
	public final static String SEQUENCE_CLOSE_SYMBOL = ")";
	public final static String CHOICE_OPEN_SYMBOL = "[";
	public final static String CHOICE_CLOSE_SYMBOL = "]";
	public final static String ITERATED_SYMBOL = "+";
	public final static String OPTIONAL_SYMBOL = "?";
	public final static String ITERATED_AND_OPTIONAL_SYMBOL = "*";
	/**
	 * This is a single backslash character; the doubled backslash is Java string escaping.
	 */
	public final static String DEVALUATER_SYMBOL = "\\";
	public final static String VARIABLE_DELIMITER_SYMBOL = "@";
	public final static String VARIABLE_DEF_START_SYMBOL = "=";
	public final static String VARIABLE_DEF_END_SYMBOL = ";";
	public final static String EMPTY_SYMBOL = "";
	
	/**
	 * Prevents instantiation.
	 */
	private ScannerConstants() {
	}
}
