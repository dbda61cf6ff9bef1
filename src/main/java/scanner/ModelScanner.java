/*
 * Specializes the scanner for model text by giving it a model identifier state, a model standard
 * state and a symbol length limit, and by deciding which punctuation can start at a given point.
 * The base class calls initialize to pick up these choices.
 */
package scanner;

import java.io.File;

public class ModelScanner extends Scanner {

	public ModelScanner(String aString, File resourceFile) {
		super(aString, resourceFile);
	}

	/**
	 * Installs the states and length limit the base scanner works with; the limit of 3 is the
	 * length of "::=", the longest symbol tested in startsWithSymbol.
	 */
	void initialize() {
		this.theScannerIdentifierState = new ScannerIdentifierInModelState(this);
		this.theScannerStandardState = new ScannerModelStandardState(this);
		this.theMaximalSymbolLength = ScannerConstants.MaximalModelSymbolLength;
	}

	/**
	 * Returns true when inspect begins with any listed symbol, so the order of tests does not
	 * change the result; "::=" matches only BySymbol, because it starts with "::" and not with
	 * ":=".
	 */
	protected boolean startsWithSymbol(String inspect) {
		return inspect.startsWith(ScannerConstants.CloseBracketSymbol)
			|| inspect.startsWith(ScannerConstants.CommentStartSymbol)
			|| inspect.startsWith(ScannerConstants.OpenIndexBracketSymbol)
			|| inspect.startsWith(ScannerConstants.CloseIndexBracketSymbol)
			|| inspect.startsWith(ScannerConstants.OpenBracketSymbol)
			|| inspect.startsWith(ScannerConstants.SeparatorSymbol)
			|| inspect.startsWith(ScannerConstants.VariableAssignmentSymbol)
			|| inspect.startsWith(ScannerConstants.GoOnSymbol)
			|| inspect.startsWith(ScannerConstants.ManySymbol)
			|| inspect.startsWith(ScannerConstants.BlockStartSymbol)
			|| inspect.startsWith(ScannerConstants.BlockEndSymbol)
			|| inspect.startsWith(ScannerConstants.ShortNameSeparatorSymbol)
			|| inspect.startsWith(ScannerConstants.BySymbol)
			|| inspect.startsWith(ScannerConstants.ViewNameSeparatorSymbol);
	}

}
