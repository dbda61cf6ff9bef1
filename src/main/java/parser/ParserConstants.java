/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package parser;

public class ParserConstants {
	
	private ParserConstants() {}

}
