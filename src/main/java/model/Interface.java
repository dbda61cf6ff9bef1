/*
 * Models an interface type whose supertypes are held as an InterfaceReferenceList of extensions.
 * Walks up the hierarchy skip extern references. Outside persistence, they also hide references
 * whose definition is server-only. Text edits are forwarded to both the type and its extension
 * list, so their positions shift together. The interface also carries a hierarchy flag and an
 * optional generic string.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import model.operation.Operation;

public class Interface extends Type {

	private InterfaceReferenceList extensions;
	private boolean hierarchy;
	private String generic;

	/**
	 * Each call builds a new list holding the Anything and Decoratee interfaces taken from
	 * ModelConstants.
	 */
	public static TypeList getInitialInterfaces() {
		TypeList result = new TypeList();
		result.add(ModelConstants.getAnythingInterface());
		result.add(ModelConstants.getDecorateeInterface());
		return result;
	}

	public Interface(TypeModifier modifier, NameStructure name, int endPosition,
			File file, InterfaceReferenceList extensions) {
		super(modifier, name, endPosition, file);
		this.extensions = extensions;
		hierarchy = false;
	}

	public Interface(TypeModifier modifier, NameStructure name, InterfaceReferenceList extensions) {
		super(modifier, name);
		this.extensions = extensions;
		hierarchy = false;
	}

	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert(offset, length, file);
		extensions.adaptToInsert(offset, length, file);
	}

	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove(offset, length, file);
		extensions.adaptToRemove(offset, length, file);
	}

	public void accept(TypeVisitor visitor) {
		visitor.handleInterface(this);
	}

	public void accept(InterfaceOrHierarchyVisitor visitor) {
		visitor.handleInterface(this);
	}

	/**
	 * With forPersistence true, the live list itself is returned, extern entries included, so
	 * changes to it change this interface. Otherwise a new list keeps only non-extern references
	 * whose definition is not server-only. Inside the loop forPersistence is always false, so that
	 * test reduces to not server-only.
	 */
	public InterfaceReferenceList getExtensions(boolean forPersistence) {
		if (forPersistence)
			return extensions;
		InterfaceReferenceList result = new InterfaceReferenceList();
		Iterator<InterfaceReference> references = extensions.iterator();
		while (references.hasNext()) {
			InterfaceReference current = references.next();
			if (!(current.isExtern()) && (forPersistence || !current.getDefinition().isServerOnly()))
				result.add(current);
		}
		return result;
	}

	/**
	 * An interface is a root when no non-extern supertype survives the filtering in getExtensions.
	 * For example, an interface extending only extern interfaces is a root.
	 */
	public boolean isRootInterface(boolean forPersistence) {
		return !iteratorOnDirectSuperTypes(forPersistence).hasNext();
	}

	public boolean isInterface() {
		return true;
	}
	
	/**
	 * Adds to the extensions. A name that is already present is ignored by the list's add.
	 */
	public void tryAddImplementation(NameStructure typeName, boolean extern) {
		extensions.add(new InterfaceReference(typeName, extern));
	}
	
	/**
	 * Counts raw extensions, extern ones included, so this can be true while isRootInterface is
	 * also true.
	 */
	public boolean hasSuperTypes() {
		return !extensions.isEmpty();
	}

	/**
	 * Recursively gathers this interface and its non-extern ancestors, taking no account of
	 * server-only status. Because the list is keyed by long name, an ancestor reached along two
	 * paths appears once. The reference to this interface is added last, after its ancestors.
	 */
	public InterfaceReferenceList getCompleteImplementations() {
		InterfaceReferenceList result = new InterfaceReferenceList();
		Iterator<InterfaceReference> extensions = this.extensions
				.iterator();
		while (extensions.hasNext()) {
			InterfaceReference current = extensions.next();
			if (!current.isExtern())
				result.add(current.getDefinition()
						.getCompleteImplementations());
		}
		InterfaceReference me = new InterfaceReference(getName(),
				false);
		me.setDefinition(this);
		result.add(me);
		return result;
	}

	public Iterator<Type> iteratorOnDirectSuperTypes(boolean forPersistence) {
		Vector<Type> result = new Vector<Type>();
		Iterator<InterfaceReference> implementations = getExtensions(forPersistence)
				.iterator();
		while (implementations.hasNext()) {
			InterfaceReference current = implementations.next();
			if (!current.isExtern())
				result.add(current.getDefinition());
		}
		return result.iterator();
	}

	public boolean hasOperationsWithExceptions() {
		Iterator<Operation> operations = iteratorOnOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			if (current.hasExceptions())
				return true;
		}
		return false;
	}

	/**
	 * An interface yields no concrete in-type member at any offset.
	 */
	protected InTypeObject getConcreteInTypeObject(int offset, File file) {
		return null;
	}

	public boolean isAnythingInterface() {
		return getName().equals(
				ModelConstants.AnythingInterfaceName);
	}

	/**
	 * Only the extends clause is searched. Offsets outside its range give null.
	 */
	public AbstractReference getCurrentReference(int offset, File file) {
		if (getExtensions(true).containsPosition(offset, file))
			return getExtensions(true).getCurrentReference(offset, file);
		return null;
	}
	
	public void setTransient() {
		if (!isTransient())
			modifier.setTransient(0);
	}

	public void accept(ClassOrInterfaceVisitor visitor) {
		visitor.handleInterface(this);
	}

	public void accept(SystemTypeVisitor visitor) {
		visitor.handleInterface(this);
	}

	public void setServerOnly() {
		modifier.setServerOnly();
	}

	public void setHierarchy() {
		this.hierarchy = true;
	}

	public boolean isHierarchy() {
		return this.hierarchy;
	}

	public void setGeneric(String generic) {
		this.generic = generic;
	}

	/**
	 * True whenever a generic string has been set, even an empty one.
	 */
	public boolean isGeneric() {
		if (getGeneric() != null)
			return true;
		return false;
	}

	public String getGeneric() {
		return this.generic;
	}

	public boolean isAnything() {
		return getName().equals(
				ModelConstants.AnythingInterfaceName);
	}
	
	@Override
	public UserTypeReference provideReference() {
		UserTypeReference result = new UserTypeReference(getName(), false);
		result.setDefinition(this);
		return result;
	}

	/**
	 * Having accepts is tied directly to having subtypes.
	 */
	public boolean hasAccepts() {
		return hasSubTypes();
	}

	public boolean isTransientHierarchy() {
		return isTransient();
	}

}
