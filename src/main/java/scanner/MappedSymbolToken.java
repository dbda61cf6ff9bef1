/*
 * Special keyword and modifier for "mapped". A ModifierTokenVisitor receives it through
 * handleMappedSymbolToken.
 */
package scanner;

public class MappedSymbolToken extends SpecialKeyWordToken
	implements ModifierToken
{
	protected MappedSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public String getContents()
	{
		return "mapped";
	}

	@Override
	public int getBruttoLength()
	{
		// Six, which matches getContents().
		return "mapped".length();
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleMappedSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}
	
	public boolean isMappedSymbolToken(){
		return true;
	}
}
