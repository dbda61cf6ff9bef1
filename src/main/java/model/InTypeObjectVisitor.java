/*
 * Double-dispatch callbacks for the two kinds of in-type member: fields and operations.
 */
package model;

import model.operation.Operation;

public interface InTypeObjectVisitor {
	
	void handleField(Field field);

	void handleOperation(Operation operation);
	
}
