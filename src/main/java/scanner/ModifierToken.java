/*
 * Lets a modifier token send itself to the matching ModifierTokenVisitor handler.
 */
package scanner;

public interface ModifierToken {

	public abstract void accept(ModifierTokenVisitor modifierTokenVisitor);

}
