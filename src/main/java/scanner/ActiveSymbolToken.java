/*
 * Special keyword and modifier for "active". A ModifierTokenVisitor receives it through
 * handleActiveSymbolToken.
 */
package scanner;

public class ActiveSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected ActiveSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Six characters, which is the length of getContents().
		return "active".length();
	}
	
	@Override
	public boolean isActiveSymbolToken()
	{
		return true;
	}
	
	public String getContents()
	{
		return "active";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleActiveSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}


}
