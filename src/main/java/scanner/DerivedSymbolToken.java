/*
 * Special keyword and modifier for "derived". A ModifierTokenVisitor receives it through
 * handleDerivedSymbolToken.
 */
package scanner;

public class DerivedSymbolToken extends SpecialKeyWordToken implements ModifierToken
{

	protected DerivedSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "derived".length();
	}

	/**
	 * Explicitly answers false to the indexed query, which IndexedSymbolToken answers true.
	 */
	@Override
	public boolean isIndexedSymbolToken()
	{
		return false;
	}

	@Override
	public String getContents()
	{
		return "derived";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleDerivedSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
