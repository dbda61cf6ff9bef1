/*
 * Declares an empty marker interface that adds no methods to implementers.
 */
package model;

public interface TypeOrInTypeObject {
}
