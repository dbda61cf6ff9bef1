/*
 * Walks a CharacterValue by index, starting at 0. It reads the live length on every hasNext call,
 * so characters appended during iteration are also visited.
 */
package rGType;

import java.util.Iterator;

class CharacterValueIterator implements Iterator<Character>
{
	private CharacterValue characterValue;
	int position;
	
	public CharacterValueIterator(CharacterValue characterValue)
	{
		this.characterValue	=	characterValue;
		this.position		=	0;
	}

	@Override
	public boolean hasNext()
	{
		if (this.characterValue.getLength()	>	this.position)
			return true;
		else
			return false;
	}

	@Override
	public Character next()
	{
		return this.characterValue.get(this.position++);
	}

	/**
	 * Moving the position back after the delete points next() at the character that shifted into
	 * the removed slot.
	 */
	@Override
	public void remove()
	{
		// removes the character last returned by next()
		if (this.position > 0)
			this.characterValue.remove(--this.position);
	}
}
