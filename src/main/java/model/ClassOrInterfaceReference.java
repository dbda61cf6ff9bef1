/*
 * A reference whose resolved definition is a Type; ClassReference implements it.
 */
package model;

public interface ClassOrInterfaceReference {

	public Type getDefinition();

}
