package rGType;

/**
 * Element predicate with a default element.
 */
public interface Type<E>
{
	/**
	 * Returns true if this type matches <code>element</code>.
	 * 
	 * @param element the element to test
	 * @return true iff types matches <code>element</code>
	 */
	public boolean match(E element);
	
	/**
	 * @return true iff this type is deterministic
	 */
	public boolean isDeterministic();

	public E getDefaultValue();
}
