/*
 * Contract for anything that can report its function type, throwing TypeException when its parts
 * do not fit together.
 */
package belveTo;

public interface GojaOperation {	
	GojaFunctionType getType() throws TypeException;
}
