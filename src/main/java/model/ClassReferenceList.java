/*
 * Set of class references keyed by their long name, kept as a syntax object so its own range and
 * those of its entries move together when text is inserted or removed. The first reference added
 * under a name is kept and later ones with the same long name are dropped, which makes adding a
 * whole list a merge without duplicates. Iteration follows HashMap order, not insertion order.
 */
package model;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class ClassReferenceList extends SyntaxObject implements Iterable<ClassReference> {

	private static final NameStructure ClassReferenceListName = new NameStructure(
			"CLASSREFERENCE LIST");
	private HashMap<String, ClassReference> classReferences;

	public ClassReferenceList(int position, File file) {
		super(ClassReferenceListName, position, position, file);
		classReferences = new HashMap<String, ClassReference>();
	}

	public ClassReferenceList() {
		super(ClassReferenceListName);
		classReferences = new HashMap<String, ClassReference>();
	}

	/**
	 * Shifts the list's own range first, then each entry's, so the references stay on the text
	 * they point at.
	 */
	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert(offset, length, file);
		Iterator<ClassReference> references = iterator();
		while (references.hasNext())
			references.next().adaptToInsert(offset, length, file);
	}

	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove(offset, length, file);
		Iterator<ClassReference> references = iterator();
		while (references.hasNext())
			references.next().adaptToRemove(offset, length, file);
	}

	public boolean add(ClassReference classReference) {
		if (!classReferences.containsKey(classReference.getName().getLongName())) {
			classReferences.put(classReference.getName().getLongName(), classReference);
			return true;
		}
		return false;
	}

	/** Adds the references of list that are not yet present, returns this list. */
	public ClassReferenceList add(ClassReferenceList list) {
		Iterator<ClassReference> newEntries = list.iterator();
		while (newEntries.hasNext())
			this.add(newEntries.next());
		return this;
	}

	public ClassReferenceList copy() {
		// The copy holds the same reference objects, not copies of them, and has no source
		// position.
		ClassReferenceList result = new ClassReferenceList();
		result.add(this);
		return result;
	}

	public boolean contains(NameStructure name) {
		return classReferences.containsKey(name.getLongName());
	}

	public boolean isEmpty() {
		return classReferences.isEmpty();
	}

	public boolean isSingleton() {
		return classReferences.size() == 1;
	}

	/** Returns a reference to a concrete class if there is one, otherwise any reference. */
	public ClassReference chooseConcreteIfPossible() {
		// Stays null for an empty list; when every definition is abstract, the last entry in map
		// order is returned. Each entry must have its definition set before this is called.
		ClassReference result = null;
		Iterator<ClassReference> references = iterator();
		while (references.hasNext()) {
			result = references.next();
			if (!result.getDefinition().isAbstract())
				return result;
		}
		return result;
	}

	public Iterator<ClassReference> iterator() {
		return classReferences.values().iterator();
	}

	/**
	 * Returns the first entry whose range contains the offset in that file, or null; if ranges
	 * overlap, map order decides.
	 */
	public AbstractReference getCurrentReference(int offset, File file) {
		Iterator<ClassReference> classes = iterator();
		while (classes.hasNext()) {
			ClassReference current = classes.next();
			if (current.containsPosition(offset, file))
				return current;
		}
		return null;
	}

}
