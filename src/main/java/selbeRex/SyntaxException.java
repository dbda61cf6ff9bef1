/*
 * Carries a message and an integer position, passed unchanged to StructureException.
 */
package selbeRex;

public class SyntaxException extends StructureException{

	public SyntaxException(String message, int position){
		super(message, position);
	}

}
