/*
 * Special keyword that also acts as a modifier. A ModifierTokenVisitor receives it through
 * handleCachedSymbolToken.
 */
package scanner;

public class CachedSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected CachedSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Six, the length of "cached" returned by getContents().
		return "cached".length();
	}
	
	@Override
	public boolean isCachedSymbolToken()
	{
		return true;
	}
	
	public String getContents()
	{
		return "cached";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleCachedSymbolToken(this);
	}
	
	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
