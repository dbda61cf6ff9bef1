/*
 * Abstract blind token that answers true to the comment query for all of its subclasses.
 */
package scanner;

public abstract class CommentToken extends BlindToken
{
	protected CommentToken(int position, String value)
	{
		super(position, value);
	}

	@Override
	public boolean isCommentToken()
	{
		return true;
	}
}
