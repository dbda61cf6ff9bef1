/*
 * Marker interface over operations that adds no members of its own.
 */
package belveTo;

public interface GojaBaseOperation extends GojaOperation{
	
}
