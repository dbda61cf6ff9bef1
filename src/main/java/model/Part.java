/*
 * Gathers system types or fragments and later registers each one into a model and a target part.
 * Along the way it records which entry the model rejected. The flag returned by isLastUpdateOk can
 * be read only once, because reading it resets it to true.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class Part extends SyntaxObject {

	private Vector<SystemTypeOrFragment> containees;
	private boolean lastUpdateOK = true;
	private SystemTypeOrFragment ambiguousObject;

	
	public Part(NameStructure name, int startPosition, int endPosition, File file) {
		super(name, startPosition, endPosition, file);
		containees = new Vector<SystemTypeOrFragment> ();	
	}

	public Part(NameStructure name) {
		super(name);
		containees = new Vector<SystemTypeOrFragment> ();	
	}

	public void add(SystemTypeOrFragment type) {
		containees.add(type);
	}
	
	public SystemTypeOrFragment getAmbiguousObject() {
		return ambiguousObject;
	}
	
	/**
	 * Each containee is added to the model and reparented to theModelPart. It is also appended to
	 * theModelPart, except when that part is this one, which would otherwise add the entry a
	 * second time.
	 */
	public void addYourselfTo(Model model, Part theModelPart) {
		SystemTypeOrFragment current;
		Iterator<SystemTypeOrFragment> i = containees.iterator();
		while (i.hasNext()) {
			current = i.next();
			model.add(current);
			// When several containees fail, ambiguousObject ends up as the last one that failed.
			if (!model.isLastUpdateOk()) {
				lastUpdateOK = false;
				ambiguousObject = current;
			}
			if (theModelPart != this)
				theModelPart.add(current);
			current.setPart(theModelPart);
		}
	}

	public boolean isLastUpdateOk() {
		// Reading clears the flag, so a second call returns true unless another failing
		// addYourselfTo ran in between.
		boolean result = lastUpdateOK;
		lastUpdateOK = true;
		return result;
	}

}
