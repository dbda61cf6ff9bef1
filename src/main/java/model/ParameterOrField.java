/*
 * Common view of parameters and fields: a declared type plus visitor dispatch.
 */
package model;

public interface ParameterOrField {
	
	TypeReference getType();
	
	<T> T accept(ParameterOrFieldVisitor<T> visitor);

}
