package model;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * a list of types found in the system
 */
public class TypeList implements Iterable<Type> {

	class MyVector<T> extends Vector<T> {

		/**
		 * This overloads rather than overrides Vector.containsAll. It compares the definitions of
		 * the references and returns true for an empty list.
		 */
		public boolean containsAll(ClassReferenceList coveredClasses) {
			Iterator<ClassReference> args = coveredClasses.iterator();
			while (args.hasNext()) {
				ClassReference current = args.next();
				if (!this.contains(current.getDefinition())) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * all types of the list, keyed by long name
	 */
	private HashMap<String, Type> data;
	/**
	 * Enforces unique short names across the list, so a type whose short name is already present
	 * is rejected even if its package differs.
	 */
	private Vector<String> knownShortNames;
	/**
	 * Cached order for sortClassesFromAbstractToConcreteInclCovers, cleared to null by add.
	 */
	private MyVector<Class> sortedData;

	public TypeList() {
		data = new HashMap<String, Type>();
		knownShortNames = new Vector<String>();
	}

	/**
	 * adds the given entry. Return false if entry already exists.
	 */
	public boolean add(Type entry) {
		// Example: with "a.X" stored, both another "a.X" and "b.X" are rejected.
		if (data.containsKey(entry.getName().getLongName())) {
			return false;
		}
		if (knownShortNames.contains(entry.getName().getShortName())) {
			return false;
		}
		data.put(entry.getName().getLongName(), entry);
		knownShortNames.add(entry.getName().getShortName());
		sortedData = null;
		return true;
	}

	/**
	 * adds all entries from given list to this list
	 * @param types
	 */
	public void add(TypeList types) {
		// Rejected entries are skipped without notice.
		Iterator<Type> typeIterator = types.iterator();
		while (typeIterator.hasNext()) {
			this.add(typeIterator.next());
		}
	}

	/**
	 * a short-cut returning the number of types stored in the list
	 */
	public int length() {
		return data.size();
	}

	/**
	 * returns the entry with the given name. Attention: names must be full qualified and can not just be short names.
	 * @param name - full qualified name
	 * @return found type
	 */
	public Type get(NameStructure name) {
		return data.get(name.getLongName());
	}

	/**
	 * returns the type found at the given position
	 */
	public SystemType get(int position, File file) {
		// Returns the first match in hash-map order, or null when no type contains the position.
		Iterator<Type> types = data.values().iterator();
		while (types.hasNext()) {
			SystemType current = types.next();
			if (current.containsPosition(position, file)) {
				return current;
			}
		}
		return null;
	}

	/**
	 * returns iterator for classes, taking the class hierarchy into account,
	 * and going from abstract to concrete
	 */
	public Iterator<Class> sortClassesFromAbstractToConcreteInclCovers() {
		// Every entry must be a Class, otherwise the cast throws ClassCastException. Root classes
		// come first. Further passes then add a class once its extension and all covered classes
		// are present, until a pass adds nothing. Classes whose prerequisites never appear are
		// left out. With no roots, the cached result stays empty.
		if (sortedData == null) {
			Iterator<Type> me = iterator();
			sortedData = new MyVector<Class>();
			while (me.hasNext()) {
				Class current = (Class) me.next();
				if (current.isRootClassInclCovers()) {
					sortedData.add(current);
				}
			}
			if (sortedData.isEmpty()) {
				return sortedData.iterator();
			}
			boolean somethingAdded = true;
			while (somethingAdded) {
				somethingAdded = false;
				me = iterator();
				while (me.hasNext()) {
					Class current = (Class) me.next();
					if (!sortedData.contains(current)) {
						if ((current.getExtension() == null || sortedData.contains(current.getExtension().getDefinition())) && sortedData.containsAll(current.getCoveredClasses())) {
							sortedData.add(current);
							somethingAdded = true;
						}
					}
				}
			}
		}
		return sortedData.iterator();
	}

	@Override
	public Iterator<Type> iterator() {
		return data.values().iterator();
	}

	public Iterator<String> iteratorOnKeys() {
		// The keys are returned as a sorted copy, so later changes to the list do not affect the
		// iteration.
		return new TreeSet<String>(data.keySet()).iterator();
	}

	public void adaptToInsert(int offset, int length, File file) {
		Iterator<Type> types = this.iterator();
		while (types.hasNext()) {
			Type current = types.next();
			current.adaptToInsert(offset, length, file);
		}
	}

	public void adaptToRemove(int offset, int length, File file) {
		Iterator<Type> types = this.iterator();
		while (types.hasNext()) {
			Type current = types.next();
			current.adaptToRemove(offset, length, file);
		}
	}

	/**
	 * remove all types in the list that are sub types of another type
	 * in the list. The method returns the reduced list.
	 * 
	 * @return the input list less the subtypes.
	 */
	public TypeList removeSubTypes() {
		// Removals are collected first so that the map is not changed while it is being iterated.
		// The list itself is reduced and returned.
		TypeList removals = new TypeList();
		Iterator<Type> entries = iterator();
		while (entries.hasNext()) {
			Type current = entries.next();
			Iterator<Type> possibleSupertypes = this.iterator();
			while (possibleSupertypes.hasNext()) {
				Type possibleSuperType = possibleSupertypes.next();
				if (current != possibleSuperType && current.isSubTypeOf(possibleSuperType)) {
					removals.add(current);
				}
			}
		}
		remove(removals);
		return this;
	}

	private void remove(TypeList removals) {
		Iterator<Type> removalIterator = removals.iterator();
		while (removalIterator.hasNext()) {
			SystemType current = removalIterator.next();
			// Both the long-name map and the short-name list must be updated so that a removed
			// short name can be added again.
			data.remove(current.getName().getLongName());
			knownShortNames.remove(current.getName().getShortName());
		}
	}
}
