/*
 * Keeps interface references keyed by long name, so each name appears at most once and the first
 * reference added wins. Iteration follows HashMap order, not source order. addSyntactic also
 * widens the list's own source range to cover each reference. Text edits are forwarded to the
 * list's range and then to every entry.
 */
package model;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class InterfaceReferenceList extends SyntaxObject implements Iterable<InterfaceReference> {

	private static final NameStructure InterfaceReferenceListName = new NameStructure(
			"INTERFACEREFERENCE LIST");
	private HashMap<String, InterfaceReference> interfaceReferences;
	
	public InterfaceReferenceList(int position, File file) {
		super(InterfaceReferenceListName, position, position, file);
		interfaceReferences = new HashMap<String,InterfaceReference>();
	}

	public InterfaceReferenceList() {
		super(InterfaceReferenceListName);
		interfaceReferences = new HashMap<String,InterfaceReference>();
	}

	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert (offset, length, file);
		Iterator<InterfaceReference> extensions = iterator();
		while (extensions.hasNext())
			extensions.next().adaptToInsert(offset, length, file);
	}

	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove (offset, length, file);
		Iterator<InterfaceReference> extensions = iterator();
		while (extensions.hasNext())
			extensions.next().adaptToRemove (offset, length, file);
	}

	/**
	 * Example: a list spanning 20..20 that receives a reference at 25..40 becomes 20..40; a
	 * reference starting at 15 would move the start to 15. The range widens even when add then
	 * rejects a duplicate name.
	 */
	public boolean addSyntactic(InterfaceReference interfaceReference) {
		if (interfaceReference.getStartPosition() < getStartPosition())
			setStartPosition(interfaceReference.getStartPosition());
		if (interfaceReference.getEndPosition() > getEndPosition ())
			setEndPosition(interfaceReference.getEndPosition());
		return add(interfaceReference);
	}

	/**
	 * Returns false and keeps the existing entry when the long name is already present.
	 */
	public boolean add(InterfaceReference interfaceReference) {
		if (!interfaceReferences.containsKey(interfaceReference.getName().getLongName())) {
			interfaceReferences.put(interfaceReference.getName().getLongName(), interfaceReference);
			return true;
		}
		return false;
	}

	/**
	 * Merges every entry of the other list. Names already present are skipped without notice.
	 */
	public void add(InterfaceReferenceList list) {
		
		Iterator<InterfaceReference> newEntries = list.iterator();
		while (newEntries.hasNext ()) {
			InterfaceReference current = newEntries.next ();
			this.add(current);
		}
	}
	
	public boolean contains(NameStructure name) {
		return interfaceReferences.containsKey(name.getLongName());
	}

	public boolean isEmpty() {
		return interfaceReferences.isEmpty();
	}

	public Iterator<InterfaceReference> iterator() {
		return interfaceReferences.values().iterator();
	}

	/**
	 * Returns the first entry, in map order, whose range holds the offset in the given file, or
	 * null if none does.
	 */
	public AbstractReference getCurrentReference(int offset, File file) {
		Iterator<InterfaceReference> interfaces = iterator ();
		while (interfaces.hasNext ()) {
			InterfaceReference current = interfaces.next ();
			if (current.containsPosition(offset, file))
				return current;
		}
		return null;
	}

	/**
	 * Wraps the type in a non-extern reference, bound by the constructor without registering with
	 * the type.
	 */
	public void addIfNotPresent(Type interfce) {
		if (!this.contains(interfce.getName()))
			this.add(new InterfaceReference(interfce));
	}
	
}
