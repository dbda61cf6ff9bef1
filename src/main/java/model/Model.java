/*
 * Keeps the parsed types in separate name-keyed lists for classes, interfaces, exceptions,
 * hierarchies and string restrictions, and answers lookups by name or by source position. Adding a
 * type or fragment goes through visitors, and the outcome is left in lastUpdateOk and
 * lastUpdateConflict, so callers must read those right after each add. Fragments are only queued
 * by add; consolidateFragments later merges each one into its already added base class, and only
 * then does position lookup find them. Text edits shift stored positions in the class, interface
 * and exception lists and in the edited file's token stream.
 */
package model;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import scanner.TokenStream;

/**
 * As a TypeVisitor, the model receives the callback from each added Type and files it into the
 * matching list.
 */
public class Model extends SyntaxObject implements TypeVisitor {

	/**
	 * The setting lives statically on NameStructure, not on this instance.
	 */
	static public void setShortNames(boolean value) {
		NameStructure.setShort(value);
	}

	private Vector<Fragment> fragments;
	private Vector<Fragment> consolidatedFragments;
	private TypeList classes, interfaces, exceptions, hierarchies;
	private StringSubTypeManager restrictions;
	/**
	 * Created lazily by addSkipGraph; maps a class to the type references registered for it, and
	 * is searched recursively to reject cycles.
	 */
	private Hashtable<Class, Vector<TypeReference>> skipGraph;
	private Vector<Field> containedMappedFields;
	/**
	 * Outcome of the most recent add; lastUpdateConflict is never cleared on success, so it is
	 * meaningful only while lastUpdateOk is false.
	 */
	private boolean lastUpdateOk;
	private SystemType lastUpdateConflict;
	/**
	 * Set once any added non-restriction type has active parts and never reset.
	 */
	private boolean hasActiveOperations;
	private HashMap<File, TokenStream> tokenStreams;
	private boolean allParametersFinal, allClassesInvokers;

	public Model() {
		super(null, 0, 0, null);
		// Classes, interfaces and exceptions start from the initial lists their types provide,
		// while hierarchies and restrictions start empty.
		classes = Class.getInitialClasses();
		interfaces = Interface.getInitialInterfaces();
		hierarchies = new TypeList();
		restrictions = new StringSubTypeManager();
		exceptions = ExceptionClass.getInitialExceptions();
		lastUpdateOk = true;
		hasActiveOperations = false;
		containedMappedFields = new Vector<Field>();
		fragments = new Vector<Fragment>();
		consolidatedFragments = new Vector<Fragment>();
		tokenStreams = new HashMap<File, TokenStream>();
		allParametersFinal = false;
		allClassesInvokers = false;
	}

	public boolean areAllClassesInvokers() {
		return allClassesInvokers;
	}

	public void setAllClassesInvokers(boolean value) {
		allClassesInvokers = value;
	}

	public boolean areAllParametersFinal() {
		return allParametersFinal;
	}

	public void setAllParametersFinal(boolean value) {
		allParametersFinal = value;
	}

	public void putTokenStream(File key, TokenStream tokenStream) {
		getTokenStreams().put(key, tokenStream);
	}

	/**
	 * Fragments are only queued here. Restrictions are checked against classes, then interfaces,
	 * then exceptions, and the first match becomes the conflict; for example, adding a restriction
	 * that has an existing class's name sets lastUpdateOk to false and names that class, leaving
	 * restrictions unchanged. Every other system type is visited back into handleClass,
	 * handleException or handleInterface.
	 */
	public void add(SystemTypeOrFragment typeOrFragment) {
		typeOrFragment.accept(new SystemTypeOrFragmentVisitor() {

			@Override
			public void handleFragment(Fragment fragment) {
				addFragment(fragment);
			}

			@Override
			public void handleSystemType(SystemType type) {
				if (type instanceof StringTypeRestriction) {
					StringTypeRestriction restriction = (StringTypeRestriction) type;
					SystemType existingInterface = interfaces.get(restriction
							.getName());
					SystemType existingException = exceptions.get(restriction
							.getName());
					SystemType existingClass = classes.get(restriction
							.getName());
					if (existingClass != null) {
						lastUpdateOk = false;
						lastUpdateConflict = existingClass;
						return;
					}
					if (existingInterface != null) {
						lastUpdateOk = false;
						lastUpdateConflict = existingInterface;
						return;
					}
					if (existingException != null) {
						lastUpdateOk = false;
						lastUpdateConflict = existingException;
						return;
					}
					// A false result means the name is already a restriction, and the stored one
					// becomes the conflict.
					lastUpdateOk = restrictions.add(restriction);
					if (!lastUpdateOk)
						lastUpdateConflict = restrictions.get(restriction
								.getName());
				} else {
					((Type) type).accept(Model.this);
					// This runs even when the visit reported a conflict, so a rejected type can
					// still set the flag.
					if (type.hasActiveParts())
						hasActiveOperations = true;
				}
			}
		});
	}

	protected void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	/**
	 * Checks restrictions, then interfaces, then exceptions for the name, and the first hit is
	 * reported as the conflict. A clash with another class shows up only as classes.add returning
	 * false.
	 */
	@Override
	public void handleClass(Class clazz) {
		SystemType existingInterface = interfaces.get(clazz.getName());
		SystemType existingException = exceptions.get(clazz.getName());
		StringTypeRestriction restriction = restrictions.get(clazz.getName());
		if (restriction != null) {
			lastUpdateOk = false;
			lastUpdateConflict = restriction;
			return;
		}
		if (existingInterface != null) {
			lastUpdateOk = false;
			lastUpdateConflict = existingInterface;
			return;
		}
		if (existingException != null) {
			lastUpdateOk = false;
			lastUpdateConflict = existingException;
			return;
		}
		lastUpdateOk = classes.add(clazz);
		if (!lastUpdateOk)
			lastUpdateConflict = classes.get(clazz.getName());
	}

	/**
	 * Same pattern as handleClass, with classes taking the place of exceptions among the lists
	 * checked first.
	 */
	@Override
	public void handleException(ExceptionClass exceptionClass) {
		SystemType existingInterface = interfaces.get(exceptionClass.getName());
		SystemType existingClass = classes.get(exceptionClass.getName());
		SystemType restriction = restrictions.get(exceptionClass.getName());
		if (restriction != null) {
			lastUpdateOk = false;
			lastUpdateConflict = restriction;
			return;
		}
		if (existingInterface != null) {
			lastUpdateOk = false;
			lastUpdateConflict = existingInterface;
			return;
		}
		if (existingClass != null) {
			lastUpdateOk = false;
			lastUpdateConflict = existingClass;
			return;
		}
		lastUpdateOk = exceptions.add(exceptionClass);
		if (!lastUpdateOk)
			lastUpdateConflict = exceptions.get(exceptionClass.getName());
	}

	@Override
	public void handleInterface(Interface anInterface) {
		// Hierarchies are separated from plain interfaces by a nested visitor; a hierarchy goes
		// only into the hierarchy list, with no check against the other lists.
		anInterface.accept(new InterfaceOrHierarchyVisitor() {

			@Override
			public void handleHierarchy(Hierarchy hierarchy) {
				lastUpdateOk = hierarchies.add(hierarchy);
				if (!lastUpdateOk)
					lastUpdateConflict = interfaces.get(hierarchy.getName());
			}

			@Override
			public void handleInterface(Type anInterface) {
				SystemType existingClass = classes.get(anInterface.getName());
				SystemType existingException = exceptions.get(anInterface
						.getName());
				SystemType restriction = restrictions.get(anInterface.getName());
				if (restriction != null) {
					lastUpdateOk = false;
					lastUpdateConflict = restriction;
					return;
				}
				if (existingClass != null) {
					lastUpdateOk = false;
					lastUpdateConflict = existingClass;
					return;
				}
				if (existingException != null) {
					lastUpdateOk = false;
					lastUpdateConflict = existingException;
					return;
				}
				lastUpdateOk = interfaces.add(anInterface);
				if (!lastUpdateOk)
					lastUpdateConflict = interfaces.get(anInterface.getName());
			}
		});
	}

	public boolean isLastUpdateOk() {
		return lastUpdateOk;
	}

	public SystemType getLastUpdateConflict() {
		return lastUpdateConflict;
	}

	public Iterator<Type> iteratorOnInterfaces() {
		return interfaces.iterator();
	}

	/**
	 * Builds a fresh TypeList on each call, so removing through the returned iterator does not
	 * touch the model's interface list.
	 */
	public Iterator<Type> iteratorOnPersistentInterfaces() {
		TypeList persistentInterfaces = new TypeList();
		Iterator<Type> interfaces = iteratorOnInterfaces();
		while (interfaces.hasNext()) {
			Type current = interfaces.next();
			if (!current.isTransient())
				persistentInterfaces.add(current);
		}
		return persistentInterfaces.iterator();
	}

	public Iterator<Type> iteratorOnTransientInterfaces() {
		TypeList transientInterfaces = new TypeList();
		Iterator<Type> interfaces = iteratorOnInterfaces();
		while (interfaces.hasNext()) {
			Type current = interfaces.next();
			if (current.isTransient())
				transientInterfaces.add(current);
		}
		return transientInterfaces.iterator();
	}

	public Iterator<Type> iteratorOnClasses() {
		return classes.iterator();
	}

	public Iterator<String> iteratorOnClassKeys() {
		return classes.iteratorOnKeys();
	}

	public Iterator<String> iteratorOnHierarchyKeys() {
		return hierarchies.iteratorOnKeys();
	}

	public Iterator<String> iteratorOnInterfaceKeys() {
		return interfaces.iteratorOnKeys();
	}

	public Iterator<String> iteratorOnExceptionKeys() {
		return exceptions.iteratorOnKeys();
	}

	public Iterator<Type> iteratorOnPersistentClasses() {
		return getPersistentClasses().iterator();
	}

	/**
	 * A class counts as persistent unless isTransientHierarchy is true; iteratorOnTransientClasses
	 * tests isTransient instead.
	 */
	public TypeList getPersistentClasses() {
		TypeList persistentClasses = new TypeList();
		Iterator<Type> classIterator = iteratorOnClasses();
		while (classIterator.hasNext()) {
			Type current = classIterator.next();
			if (!current.isTransientHierarchy())
				persistentClasses.add(current);
		}
		return persistentClasses;
	}

	public Iterator<Type> iteratorOnTransientClasses() {
		TypeList transientClasses = new TypeList();
		Iterator<Type> classIterator = iteratorOnClasses();
		while (classIterator.hasNext()) {
			Type current = classIterator.next();
			if (current.isTransient())
				transientClasses.add(current);
		}
		return transientClasses.iterator();
	}

	public TypeList getServers() {
		TypeList result = new TypeList();
		Iterator<Type> classes = iteratorOnClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			if (current.isServer()) {
				result.add(current);
			}
		}
		return result;
	}

	/**
	 * True only if the class stored under ModelConstants.ServerName exists, is a server and is not
	 * transient; other server classes returned by getServers do not count.
	 */
	public boolean hasServer() {
		Type server = classes.get(ModelConstants.ServerName);
		if (server == null || !server.isServer() || server.isTransient())
			return false;
		return true;
	}

	public Iterator<Type> iteratorOnExceptions() {
		return exceptions.iterator();
	}

	public Iterator<Class> iteratorOnSortedExceptions() {
		return exceptions.sortClassesFromAbstractToConcreteInclCovers();
	}

	public Iterator<Class> iteratorOnSortedClasses() {
		return classes.sortClassesFromAbstractToConcreteInclCovers();
	}

	public Type getInterface(NameStructure name) {
		return interfaces.get(name);
	}

	public Type getInterface(int position, File file) {
		return (Type) interfaces.get(position, file);
	}

	public ExceptionClass getException(NameStructure name) {
		return (ExceptionClass) exceptions.get(name);
	}

	public ExceptionClass getException(int position, File file) {
		return (ExceptionClass) exceptions.get(position, file);
	}

	/**
	 * Falls back to the exception list, so an exception name also resolves to a Class here.
	 */
	public Class getClass(NameStructure name) {
		Class result = (Class) classes.get(name);
		if (result == null)
			result = (Class) exceptions.get(name);
		return result;
	}

	/**
	 * Search order is classes, then consolidated fragments, then exceptions. A position inside a
	 * consolidated fragment yields the class it was merged into; fragments still pending are not
	 * searched.
	 */
	public Type getClass(int position, File file) {
		Type result = (Type) classes.get(position, file);
		if (result == null)
			result = getPositionInFragments(position, file);
		if (result == null)
			result = (Type) exceptions.get(position, file);
		return result;
	}

	private Type getPositionInFragments(int position, File file) {
		Iterator<Fragment> i = consolidatedFragments.iterator();
		while (i.hasNext()) {
			Fragment current = i.next();
			if (current.containsPosition(position, file)) {
				return current.getDefinition();
			}
		}
		return null;
	}

	/**
	 * Order is classes including exceptions, interfaces, exceptions, then restrictions;
	 * hierarchies are not searched by name.
	 */
	public SystemType getType(NameStructure name) {
		SystemType result = getClass(name);
		if (result == null)
			result = (SystemType) getInterface(name);
		if (result == null)
			result = (SystemType) getException(name);
		if (result == null)
			result = restrictions.get(name);
		return result;
	}

	/**
	 * getClass already covers fragments and exceptions, so the later exception and fragment steps
	 * only repeat those searches; hierarchies are searched only on this position path.
	 */
	public Type getType(int position, File file) {
		Type result = getClass(position, file);
		if (result == null)
			result = getInterface(position, file);
		if (result == null)
			result = (Type) getException(position, file);
		if (result == null)
			result = getHierarchy(position, file);
		if (result == null)
			result = getPositionInFragments(position, file);
		return result;
	}

	private Type getHierarchy(int position, File file) {
		return (Hierarchy) hierarchies.get(position, file);
	}

	/**
	 * Unlike getType, restrictions are not consulted, so a restriction's name gives false here.
	 */
	public boolean containsType(NameStructure name) {
		if (containsClass(name) || containsInterface(name)
				|| containsException(name))
			return true;
		return false;
	}

	public boolean containsException(NameStructure name) {
		if (getException(name) != null)
			return true;
		return false;
	}

	private boolean containsClass(NameStructure name) {
		if (getClass(name) != null)
			return true;
		return false;
	}

	private boolean containsInterface(NameStructure name) {
		if (getInterface(name) != null)
			return true;
		return false;
	}

	public boolean hasObserversOrEvents() {
		Iterator<Type> classIterator = classes.iterator();
		while (classIterator.hasNext()) {
			// The cast assumes every entry of the class list is a Class.
			Class current = (Class) classIterator.next();
			if (current.isObserver() || current.hasEvent())
				return true;
		}
		Iterator<Type> interfaceIterator = interfaces.iterator();
		while (interfaceIterator.hasNext()) {
			Type currentInterface = interfaceIterator.next();
			if (currentInterface.hasEvent())
				return true;
		}
		return false;
	}

	public boolean hasActiveOperations() {
		return hasActiveOperations;
	}

	@Override
	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert(offset, length, file);
		classes.adaptToInsert(offset, length, file);
		interfaces.adaptToInsert(offset, length, file);
		exceptions.adaptToInsert(offset, length, file);
		TokenStream tokenStream = getTokenStream(file);
		if (tokenStream != null) {
			tokenStream.adaptToInsert(offset, length);
		}
	}

	@Override
	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove(offset, length, file);
		classes.adaptToRemove(offset, length, file);
		interfaces.adaptToRemove(offset, length, file);
		exceptions.adaptToRemove(offset, length, file);
		TokenStream tokenStream = getTokenStream(file);
		if (tokenStream != null) {
			tokenStream.adaptToRemove(offset, length);
		}
	}

	public TypeList getClasses() {
		return classes;
	}

	public TypeList getInterfaces() {
		return interfaces;
	}

	/**
	 * The TreeSet sorts the keys of classes, interfaces, exceptions and restrictions and drops
	 * names that appear in more than one list; hierarchy keys are left out.
	 */
	public Iterator<String> iteratorOnAllTypeKeys() {
		TreeSet<String> result = new TreeSet<String>();
		Iterator<String> types = iteratorOnClassKeys();
		while (types.hasNext())
			result.add(types.next());
		types = iteratorOnInterfaceKeys();
		while (types.hasNext())
			result.add(types.next());
		types = iteratorOnExceptionKeys();
		while (types.hasNext())
			result.add(types.next());
		types = iteratorOnStringSubTypeKeys();
		while (types.hasNext())
			result.add(types.next());
		return result.iterator();
	}

	private Iterator<String> iteratorOnStringSubTypeKeys() {
		return restrictions.iteratorOnKeys();
	}

	/**
	 * Returns the sorted long names of non-abstract classes, built fresh on each call.
	 */
	public Iterator<String> iteratorOnConcreteClassKeys() {
		TreeSet<String> result = new TreeSet<String>();
		Iterator<Type> classIterator = iteratorOnClasses();
		while (classIterator.hasNext()) {
			Type current = classIterator.next();
			if (!current.isAbstract())
				result.add(current.getName().getLongName());
		}
		return result.iterator();
	}

	public Hierarchy getHierarchy(NameStructure name) {
		return (Hierarchy) hierarchies.get(name);
	}

	public Iterator<Type> iteratorOnHierarchies() {
		return hierarchies.iterator();
	}

	public boolean hasHierachies() {
		return iteratorOnHierarchies().hasNext();
	}

	/**
	 * Records type as a reference of clazz, rejecting it with CycleException when the referenced
	 * type is related to clazz by subtyping or reaches such a type through references held by its
	 * subclasses. The vector for clazz is created before the check, so a rejected call still
	 * leaves an entry for clazz in the map.
	 */
	public void addSkipGraph(Class clazz, UserTypeReference type)
			throws CycleException {
		if (skipGraph == null)
			skipGraph = new Hashtable<Class, Vector<TypeReference>>();
		Vector<TypeReference> types = skipGraph
				.get(clazz);
		if (types == null) {
			types = new Vector<TypeReference>();
			skipGraph.put(clazz, types);
		}
		if (skipGraphContains((Type) type.getDefinition(), clazz)) {
			throw new CycleException();
		}
		types.add(type);
	}

	/**
	 * Recursive search: it succeeds at once when the two types are sub- or supertypes of each
	 * other; otherwise, for every subclass of type that has references of its own, it follows each
	 * reference and repeats the test against clazz.
	 */
	private boolean skipGraphContains(Type type, Type clazz) {
		if (type.isSubTypeOf(clazz) || clazz.isSubTypeOf(type))
			return true;
		Iterator<Type> subClasses = type.iteratorOnAllSubClasses(false, true);
		while (subClasses.hasNext()) {
			Type current = subClasses.next();
			Vector<TypeReference> referenced = skipGraph.get(current);
			if (referenced != null) {
				Iterator<TypeReference> j = referenced.iterator();
				while (j.hasNext()) {
					TypeReference currentReference = j.next();
					Type currentReferencedType = (Type) currentReference
							.getDefinition();
					if (skipGraphContains(currentReferencedType, clazz))
						return true;
				}
			}
		}
		return false;
	}

	public void addMappedField(Field field) {
		containedMappedFields.add(field);
	}

	public boolean hasCheckedMappedFields() {
		if (containedMappedFields.size() > 0)
			return true;
		return false;
	}

	public Iterator<Field> iteratorOnCheckedMappedFields() {
		return containedMappedFields.iterator();
	}

	public Iterator<StringTypeRestriction> iteratorOnRestrictions() {
		return restrictions.iterator();
	}

	public StringSubTypeManager getRestrictions() {
		return restrictions;
	}

	public boolean hasRestrictions() {
		return !restrictions.isEmpty();
	}

	/**
	 * Keyed by part name; the first part added under a name is the one kept.
	 */
	private HashMap<NameStructure, Part> parts = new HashMap<NameStructure, Part>();
	private long maximalTypeNumber;

	/**
	 * The first part with a given name is stored and acts as its own model part; later parts with
	 * the same name are not stored but are handed the stored one. For example, adding p1 and then
	 * p2, both named N, calls p1.addYourselfTo(this, p1) and then p2.addYourselfTo(this, p1).
	 */
	public void add(Part part) {
		Part theModelPart = parts.get(part.getName());
		if (theModelPart == null) {
			theModelPart = parts.put(part.getName(), part);
			// put returned the previous value, null here, so the new part is assigned explicitly.
			theModelPart = part;
		}
		part.addYourselfTo(this, theModelPart);
	}

	public Collection<Part> getParts() {
		return parts.values();
	}

	/**
	 * Each merged fragment is moved to consolidatedFragments and removed through the iterator, so
	 * a later call handles only fragments added since. A fragment without a base class throws,
	 * leaving it and the rest pending while earlier ones stay moved.
	 */
	public void consolidateFragments() throws ModelException {
		Iterator<Fragment> fragments = this.fragments.iterator();
		while (fragments.hasNext()) {
			Fragment current = fragments.next();
			consolidateFragment(current);
			consolidatedFragments.add(current);
			fragments.remove();
		}
	}

	private void consolidateFragment(Fragment fragment) throws ModelException {
		// Looks only in the class list, so a fragment whose name is an exception, interface or
		// restriction also fails.
		Class baseClass = (Class) classes.get(fragment.getName());
		if (baseClass == null) {
			throw new ModelException(
					"No such class " + fragment.getName(),
					fragment.getFile(), fragment.getStartPosition());
		}
		baseClass.consolidate(fragment.getWrappedClass());
		// Pointing the fragment at the base class is what getPositionInFragments later returns.
		fragment.setDefinition(baseClass);
	}

	/**
	 * Returns null when no stream was registered for the file.
	 */
	public TokenStream getTokenStream(File file) {
		return getTokenStreams().get(file);
	}

	private HashMap<File, TokenStream> getTokenStreams() {
		return tokenStreams;
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public void setMaximalTypeNumber(long number) {
		maximalTypeNumber = number;
	}

	public long getMaximalTypeNumber() {
		return maximalTypeNumber;
	}

	public int getNumberOfClasses() {
		return classes.length();
	}

	public int getNumberOfExceptions() {
		return exceptions.length();
	}

}
