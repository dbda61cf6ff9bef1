/*
 * Special keyword and modifier for "filtered". A ModifierTokenVisitor receives it through
 * handleFilteredSymbolToken.
 */
package scanner;

public class FilteredSymbolToken extends SpecialKeyWordToken implements ModifierToken
{
	protected FilteredSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public String getContents()
	{
		return "filtered";
	}

	/**
	 * Eight, which matches getContents().
	 */
	@Override
	public int getBruttoLength()
	{
		return "filtered".length();
	}
	
	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleFilteredSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}
}
