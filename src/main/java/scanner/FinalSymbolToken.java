/*
 * Modifier token for "final" that serves two visitor kinds. A parameter-modifier visitor gets
 * handleFinalSymbol without the token, and a modifier visitor gets handleFinalToken with it.
 */
package scanner;

public class FinalSymbolToken extends ParameterModifierToken implements ModifierToken
{

	protected FinalSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public void accept(ParameterModifierTokenVisitor visitor)
	{
		visitor.handleFinalSymbol();
	}

	@Override
	public String getContents()
	{
		return "final";
	}

	@Override
	public int getBruttoLength()
	{
		return "final".length();
	}
	
	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleFinalToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}

	/**
	 * Although it extends ParameterModifierToken, this token reports itself as a plain keyword
	 * rather than a special keyword.
	 */
	@Override
	public boolean isSpecialKeyWordToken()
	{
		return false;
	}

	@Override
	public boolean isKeyWordToken()
	{
		return true;
	}

}
