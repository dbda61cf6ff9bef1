/*
 * Special keyword and modifier whose text is "changing". Visitors receive it through
 * handleChangingSymbolToken.
 */
package scanner;

public class ChangingSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected ChangingSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "changing".length();
	}
	
	/**
	 * This keyword is the token that answers true to the side-effect query.
	 */
	@Override
	public boolean isSideEffectSymbolToken()
	{
		return true;
	}
	
	public String getContents()
	{
		return "changing";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleChangingSymbolToken(this);
	}
	
	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
