package parser;

import java.io.File;

public class HierarchyReferenceExpectedException
		extends ClassReferenceExpectedException {

	public HierarchyReferenceExpectedException(String text, File file, int lineNumber) {
		super(text, file, lineNumber, false);
	}

}
