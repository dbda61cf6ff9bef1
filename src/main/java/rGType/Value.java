/*
 * Growable, indexed and iterable sequence of elements that can create an empty instance of its own
 * kind.
 */
package rGType;

public abstract class Value<E> implements Iterable<E>
{
	public abstract int getLength();
	
	public abstract E get(int position);
	
	public abstract void add(E element);
	
	public abstract Value<E> createEmptyValue();
}
