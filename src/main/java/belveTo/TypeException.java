package belveTo;

/** Thrown where the types of composed operations do not fit. */
public class TypeException extends Exception {
}
