/*
 * Callback that returns a T for whichever of a field or a parameter is being visited.
 */
package model;

import model.operation.Parameter;

public interface ParameterOrFieldVisitor<T> {

	public T handleField(Field field);
	
	public T handleParameter(Parameter parameter);
	
}
