/*
 * Scanner variant for expressions. initialize installs expression-specific identifier and standard
 * states and the expression maximum for symbol length. startsWithSymbol decides whether the
 * remaining text opens with one of the symbols this variant knows.
 */
package scanner;

import java.io.File;

public class ExpressionScanner extends Scanner
{

	public ExpressionScanner(String toBeScanned, File file)
	{
		super(toBeScanned, file);
	}

	@Override
	void initialize()
	{
		this.theScannerIdentifierState = new ScannerIdentifierInExpressionState(this);
		this.theScannerStandardState = new ScannerExpressionStandardState(this);
		this.theMaximalSymbolLength = ScannerConstants.MaximalExpressionSymbolLength;
	}

	@Override
	protected boolean startsWithSymbol(String inspect)
	{
		if (inspect.startsWith(")") || inspect.startsWith("/*")
				|| inspect.startsWith("(") ||
				inspect.startsWith(",") ||
				inspect.startsWith(":=") ||
				inspect.startsWith(";") ||
				inspect.startsWith("**") )
		{
			return true;
		}
		else
		{
			return false;
		}

	}


}
