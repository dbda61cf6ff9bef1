/*
 * Special keyword and modifier for "essential". It answers the essential query and is dispatched
 * to handleEssentialSymbolToken.
 */
package scanner;

public class EssentialSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected EssentialSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Nine, the length of getContents().
		return "essential".length();
	}

	@Override
	public boolean isEssentialSymbolToken()
	{
		return true;
	}
	
	@Override
	public String getContents()
	{
		return "essential";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleEssentialSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}
}
