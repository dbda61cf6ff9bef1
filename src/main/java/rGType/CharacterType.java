/*
 * Type that matches only an element equal to its stored character. Types are ordered by the
 * natural order of that character.
 */
package rGType;

public class CharacterType implements Type<Character>,Comparable<CharacterType>
{
	private Character character;

	public CharacterType(Character c)
	{
		this.character = c;
	}

	@Override
	public boolean match(Character element)
	{
		// A null element gives false through equals. A null stored character throws here instead.
		return this.character.equals(element);
	}

	@Override
	public boolean isDeterministic()
	{
		return true;
	}

	@Override
	public Character getDefaultValue()
	{
		return this.character;
	}

	@Override
	public int compareTo(CharacterType o)
	{
		return this.character.compareTo(o.character);
	}
	
	public String toString()
	{
		return (new Character(character)).toString();
	}
}
