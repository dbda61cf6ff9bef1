/*
 * Special keyword and modifier for the hyphenated text "client-as-string". It is sixteen
 * characters long and is dispatched to handleClientAsStringSymbolToken.
 */
package scanner;

public class ClientAsStringSymbolToken extends SpecialKeyWordToken implements
		ModifierToken
{

	protected ClientAsStringSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "client-as-string".length();
	}

	/**
	 * Explicitly answers false to the no-view query.
	 */
	@Override
	public boolean isNoViewSymbolToken()
	{
		return false;
	}
	
	public String getContents()
	{
		return "client-as-string";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleClientAsStringSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
