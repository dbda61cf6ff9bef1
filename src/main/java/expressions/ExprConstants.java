package expressions;

/**
 * Class just for data definitions of often used regular expressions
 * 
 */
public class ExprConstants {

	/**
	 * regular expression to match dates
	 */
	public final static String EXPR_DATE = "([ (0[123456789]) ([12][0123456789]) (3[01]) "
			+ "].[ (0[123456789]) ([1][012]) ] .20 [0123456789] [0123456789] )";

	/**
	 * Regular expression for true or false
	 */
	public final static String Boolean = "[(true)(false)]";

	/**
	 * regular expression to match dates, written with variable definitions
	 */
	public final static String EXPR_DATE_VARIABLES = "@D19@      = [123456789];"
			+ "@D09@      = [0 @D19@];"
			+ "@Leading0@ = (0 @D19@);"
			+ "([ @Leading0@ ([12]@D09@) (3[01]) ]"
			+ ".[ @Leading0@ ([1][012]) ] .20 @D09@ @D09@ )";

	/**
	 * regular expression to match dates (which might be repeated)
	 */
	public final static String EXPR_DATE_STAR = "([ (0[123456789]) ([12][0123456789]) (3[01]) "
			+ "].[ (0[123456789]) ([1][012]) ] .20 [0123456789] [0123456789] )*";

	/**
	 * variable name for a single digit
	 */
	public final static String DIGIT_NAME = "@D@";

	/**
	 * definition for numbers with exactly three digits
	 */
	public final static String DIGIT_DEF = DIGIT_NAME
			+ "=[0123456789];(" + DIGIT_NAME + " " + DIGIT_NAME + " " + DIGIT_NAME
			+ ")";

	/**
	 * private constructor so no instance of class can be generated
	 */
	private ExprConstants() {
	}
}
