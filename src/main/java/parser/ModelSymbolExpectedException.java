/*
 * Concrete SymbolExpectedException raised where a model symbol was expected; adds no state.
 */
package parser;

import java.io.File;

public class ModelSymbolExpectedException extends SymbolExpectedException {

	public ModelSymbolExpectedException(String text, File file, int position) {
		super(text, file, position);
	}

}
