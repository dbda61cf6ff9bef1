/*
 * Marker interface over types that adds no members beyond the type contract.
 */
package belveTo;

public interface GojaBaseType extends GojaType {
	
}
