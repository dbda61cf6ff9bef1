/*
 * Token for the keyword "abstract". It counts both as a keyword and as a modifier, and visitors
 * receive it through handleAbstractSymbolToken.
 */
package scanner;

public class AbstractSymbolToken extends KeyWordToken implements
		ModifierToken
{

	protected AbstractSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Must equal the length of getContents(), so the two strings change together.
		return "abstract".length();
	}

	@Override
	public boolean isAbstractSymbolToken()
	{
		return true;
	}
	
	@Override
	public String getContents()
	{
		return "abstract";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleAbstractSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}

}
