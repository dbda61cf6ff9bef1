package expressions;

import rGType.Type;

/**
 * Double-dispatch callback: Choice, Sequence and ElementExpression call the matching handle method
 * from accept, so a visitor can branch on node type.
 */
public interface RegularExpressionVisitor<E, T extends Type<E>> {
	
	public void handleChoice(Choice<E, T> choice);
	
	public void handleElementExpression(ElementExpression<E, T> element);
	
	public void handleSequence(Sequence<E, T> sequence);
	
	public void handleVariableApplication(VariableApplication<E, T> application);
}
