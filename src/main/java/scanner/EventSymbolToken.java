/*
 * Special keyword and modifier for "event". A ModifierTokenVisitor receives it through
 * handleEventSymbolToken.
 */
package scanner;

public class EventSymbolToken extends SpecialKeyWordToken implements ModifierToken
{

	protected EventSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Five, the length of "event".
		return "event".length();
	}
	
	public boolean isEventSymbolToken()
	{
		return true;
	}
	
	@Override
	public String getContents()
	{
		return "event";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleEventSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}
}
