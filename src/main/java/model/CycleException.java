/*
 * Checked exception with no fields or constructors of its own; only its type carries meaning.
 */
package model;

public class CycleException extends Exception {

}
