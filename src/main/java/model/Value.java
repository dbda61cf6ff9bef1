/*
 * Declares an empty class with no state or behaviour.
 */
package model;

public class Value {
}
