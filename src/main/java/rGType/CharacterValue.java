/*
 * Mutable character sequence held in a StringBuffer, with indexed reads, appends and ordering by
 * its text. Iteration goes through CharacterValueIterator, which reads by index and deletes
 * through the package-level remove.
 */
package rGType;

import java.util.Iterator;

public class CharacterValue extends Value<Character> implements Comparable<CharacterValue>
{
	private StringBuffer characterValue;
	
	public CharacterValue(String characterValue)
	{
		this.characterValue	=	new StringBuffer(characterValue);
	}

	@Override
	public String toString()
	{
		return characterValue.toString();
	}
	
	@Override
	public int compareTo(CharacterValue o)
	{
		// Compares the text lexicographically, so "ab" sorts before "b".
		return this.toString().compareTo(o.toString());
	}

	@Override
	public Iterator<Character> iterator()
	{
		return new CharacterValueIterator(this);
	}

	@Override
	public int getLength()
	{
		return this.characterValue.length();
	}

	@Override
	public Character get(int position)
	{
		return this.characterValue.charAt(position);
	}

	@Override
	public void add(Character element)
	{
		this.characterValue.append(element);
	}

	/**
	 * Package-level so that the iterator in this package can delete characters. The characters
	 * after the removed one shift left by one.
	 */
	void remove(int position)
	{
		this.characterValue.deleteCharAt(position);
	}
	
	@Override
	public Value<Character> createEmptyValue()
	{
		return new CharacterValue("");
	}
}
