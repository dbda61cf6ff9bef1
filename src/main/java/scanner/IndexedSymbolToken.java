/*
 * Special keyword and modifier for "indexed". A ModifierTokenVisitor receives it through
 * handleIndexedSymbolToken.
 */
package scanner;

public class IndexedSymbolToken extends SpecialKeyWordToken implements ModifierToken
{

	protected IndexedSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Seven, the length of "indexed" from getContents().
		return "indexed".length();
	}
	
	@Override
	public boolean isIndexedSymbolToken()
	{
		return true;
	}
	
	@Override
	public String getContents()
	{
		return "indexed";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleIndexedSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
