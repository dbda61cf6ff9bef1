/*
 * Special keyword and modifier for the hyphenated text "leaf-view". A ModifierTokenVisitor
 * receives it through handleLeafViewSymbolToken.
 */
package scanner;

public class LeafViewSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected LeafViewSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Nine characters, the hyphen included.
		return "leaf-view".length();
	}

	@Override
	public boolean isLeafViewSymbolToken()
	{
		return true;
	}
	

	@Override
	public String getContents()
	{
		return "leaf-view";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleLeafViewSymbolToken(this);
	}
	
	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
