/*
 * UserTypeExpectedException raised where a result type was expected; adds no state.
 */
package parser;

import java.io.File;

public class ResultTypeExpectedException extends UserTypeExpectedException {

	public ResultTypeExpectedException(String text, File file, int position) {
		super(text, file, position);
	}
}
