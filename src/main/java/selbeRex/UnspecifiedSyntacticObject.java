/*
 * A syntax object that marks one point in a source file with the fixed name "Unspecified".
 */
package selbeRex;

import java.io.File;

import model.NameStructure;
import model.SyntaxObject;

public class UnspecifiedSyntacticObject extends SyntaxObject {

	private static final NameStructure UnspecifiedName = new NameStructure("Unspecified");

	public UnspecifiedSyntacticObject(int position, File file) {
		// The single position serves as both start and end.
		super(UnspecifiedName, position, position, file);
	}
}
