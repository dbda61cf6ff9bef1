/*
 * Holds HierarchyReference entries in insertion order, as a syntax object. Duplicates are allowed.
 * copy yields a second list over the same entries.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class HierarchyReferenceList extends SyntaxObject {
	private static final NameStructure HierarchyReferenceListName = new NameStructure(
			"HierarchyReferenceList");
	private Vector<HierarchyReference> data;

	public HierarchyReferenceList(int startPosition, int endPosition,
			File file) {
		super(HierarchyReferenceListName, startPosition, endPosition, file);
		data = new Vector<HierarchyReference>();
	}

	public HierarchyReferenceList() {
		super(HierarchyReferenceListName);
		data = new Vector<HierarchyReference>();
	}

	/**
	 * The copy has no source position or file, because it is built with the no-argument
	 * constructor. It holds the very same reference objects in the same order, so a change to one
	 * reference shows in both lists.
	 */
	public HierarchyReferenceList copy() {
		HierarchyReferenceList result = new HierarchyReferenceList();
		Iterator<HierarchyReference> references = data.iterator();
		while (references.hasNext())
			result.data.add(references.next());
		return result;
	}

	public Iterator<HierarchyReference> iterator() {
		return data.iterator();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	public void addReference(HierarchyReference reference) {
		data.add(reference);
	}

}
