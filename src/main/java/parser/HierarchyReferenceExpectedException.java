/*
 * ClassReferenceExpectedException with its forException flag fixed to false, so isForException
 * reports false.
 */
package parser;

import java.io.File;

public class HierarchyReferenceExpectedException
		extends ClassReferenceExpectedException {

	public HierarchyReferenceExpectedException(String text, File file, int position) {
		super(text, file, position, false);
	}

}
