package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import model.operation.Operation;
import model.operation.OperationList;

import modelChanges.Created;
import modelChanges.EditStatus;
import modelChanges.TypeChanged;
import modelChanges.TypeChangedCreatedDeletedVisitor;
import modelChanges.TypeChangedCreatedOrDeleted;
import modelChanges.TypeEditStatus;

/**
 * A subclass of SystemType which stores all the information for one 
 * type found in a system. Types are either classes, 
 * interfaces or roles. To simplify implementation classes are arranged in a tree
 * where subclasses are considered to be subtypes of other classes, and roles and
 * interfaces are not (this is just a more general choice of having the possibility of a
 * directed graph).
 * 
 */
public abstract class Type extends SystemType implements TypeOrInTypeObject {

	/**
	 * getAbstractNo always returns this constant for types. It shares its value with
	 * OneRepresentation, so the two cannot be told apart by string alone.
	 */
	protected final static String AbstractRepresentation = "0";
	protected final static String ConcreteRepresentation = "1";
	protected final static String OneRepresentation = "0";
	protected final static String ManyRepresentation = "1";

	private long number;

	protected Vector<Type> directSubTypes;
	protected Vector<Class> extendingSubTypes;

	/**
	 * all operations defined for the type
	 */
	protected OperationList operations;
	/**
	 * Stays null until setCompleteInterface is called, and setNotCompleted resets it to null.
	 * While it is null, iteratorOnCompleteInterface, hasExternalOperation and defines (on a
	 * supertype) throw NullPointerException.
	 */
	private OperationList completeInterface;
	/**
	 * true iff only used inside system
	 */
	private boolean internal;
	/**
	 * modifiers of the type
	 */
	protected TypeModifier modifier;
	/**
	 * Starts from the modifier's active flag and is switched on by addOperation for a self-active
	 * operation. It is never switched off again.
	 */
	private boolean hasActiveParts;
	/**
	 * true iff used by subjects for notification
	 */
	private boolean observed;
	private boolean hasEvent;

	public Type(TypeModifier modifier, NameStructure name, int endPosition, File file) {
		super(name, modifier.getStartPosition(), endPosition, file);
		this.initialize(modifier);
	}

	private void initialize(TypeModifier modifier) {
		this.modifier = modifier;
		directSubTypes = new Vector<Type>();
		extendingSubTypes = new Vector<Class>();
		setNumber(0);
		operations = new OperationList();
		internal = false;
		observed = false;
		hasEvent = false;
		hasActiveParts = modifier.isActive();
	}

	public boolean hasEvent() {
		return hasEvent;
	}

	@Override
	public TypeEditStatus getEditStatus() {
		return (TypeEditStatus) editStatus;
	}

	public Type(TypeModifier modifier, NameStructure name) {
		super(name);
		this.initialize(modifier);
	}

	public boolean belongsToTransactionOrMetaSystem() {
		return false;
	}

	/**
	 * Matches by name equality, not identity, against this type and every supertype in the chosen
	 * view.
	 */
	protected boolean specializes(NameStructure interfaceName, boolean forPersistence) {
		if (this.getName().equals(interfaceName)) {
			return true;
		}
		Iterator<Type> superTypes = this.iteratorOnAllSuperTypes(forPersistence);
		while (superTypes.hasNext()) {
			Type current = superTypes.next();
			if (current.specializes(interfaceName, forPersistence)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isType() {
		return true;
	}

	@Override
	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert(offset, length, file);
		operations.adaptToInsert(offset, length, file);
	}

	@Override
	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove(offset, length, file);
		operations.adaptToRemove(offset, length, file);
	}

	/**
	 * return all directly active extensions of this type
	 * @param forPersistence
	 * @return list of direct extensions
	 */
	public TypeReferenceList getDirectActiveExtensions(boolean forPersistence) {
		// The supertypes scanned are all of them, not only the direct ones. An active supertype is
		// skipped when the result already holds a subtype of it, so more specific entries take
		// precedence.
		TypeReferenceList result = new TypeReferenceList();
		Iterator<Type> directExtensions = iteratorOnAllSuperTypes(forPersistence);
		while (directExtensions.hasNext()) {
			Type current = directExtensions.next();
			if (current.isActive() && !result.containsSubTypeOf(current)) {
				result.addAndRemoveSuperTypes(current);
			}
		}
		return result;
	}

	public Vector<Type> getDirectSubTypes() {
		return directSubTypes;
	}

	/**
	 * return true iff type is declared to run on server.
	 */
	public boolean isServer() {
		return false;
	}

	/**
	 * return true iff modifier 'transient' is set
	 */
	@Override
	public boolean isTransient() {
		return modifier.isTransient();
	}

	/**
	 * return true iff the type contains at least one visible operation
	 */
	public boolean hasExternalOperation() {
		Iterator<Operation> operations = iteratorOnCompleteInterface(false);
		while (operations.hasNext()) {
			Operation current = operations.next();
			if (!current.isInternal()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDirectImplementingClasses() {
		Iterator<Type> subs = iteratorOnDirectSubTypes();
		while (subs.hasNext()) {
			Type current = subs.next();
			if (!current.isAbstract()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any non-interface counts as implementing, abstract classes included. Only interfaces recurse
	 * into their sub types.
	 */
	public boolean hasImplementingClasses() {
		if (!this.isInterface()) {
			return true;
		}
		Iterator<Type> subs = iteratorOnDirectSubTypes();
		while (subs.hasNext()) {
			Type current = subs.next();
			if (current.hasImplementingClasses()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * return true iff modifier server-only is set
	 */
	@Override
	public boolean isServerOnly() {
		return modifier.isServerOnly();
	}

	/**
	 * return true iff given operation is defined in this type.
	 * @param operation
	 * @return true iff defined
	 */
	public boolean isOwnOperation(Operation operation) {
		return operations.contains(operation);
	}

	protected void setInternal() {
		internal = true;
	}

	public boolean isInternal() {
		return internal;
	}

	public abstract void accept(TypeVisitor visitor);

	/**
	 * return true iff type is not abstract, i.e. can be instantiated. This 
	 * is the case for classes and real roles.
	 */
	public boolean isReal() {
		return false;
	}

	/* (non-Javadoc)
	 * @see model.SystemElement#isAbstract()
	 */
	public boolean isAbstract() {
		return true;
	}

	/**
	 * return true iff the given type is this type or
	 * one of its direct or indirect sub types
	 * @param type
	 * @return true iff this type or its direct and indirect sub types contain type
	 */
	protected boolean containsType(SystemType type) {
		// Compares by identity and walks downward through directSubTypes only.
		if (this == type) {
			return true;
		}
		Iterator<Type> subTypeIterator = directSubTypes.iterator();
		while (subTypeIterator.hasNext()) {
			Type current = subTypeIterator.next();
			if (current.containsType(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * add given type to list of direct sub types
	 * @param type
	 * @return true iff added, false iff a cycle is detected
	 */
	public boolean addDirectSubType(Type type) {
		// Rejects the link if this type is already the given type or one of its descendants, since
		// the link would close a cycle. This also rejects adding a type to itself. A duplicate is
		// ignored but still reported as added.
		if (type.containsType(this)) {
			return false;
		}
		if (!directSubTypes.contains(type)) {
			directSubTypes.add(type);
		}
		return true;
	}

	/**
	 * add given class as a class that extends this type.
	 * @param clss
	 */
	public void addExtension(Class clss) {
		if (!extendingSubTypes.contains(clss)) {
			extendingSubTypes.add(clss);
		}
	}

	public Iterator<Class> iteratorOnExtendingSubtypes() {
		return extendingSubTypes.iterator();
	}

	public Iterator<Type> iteratorOnDirectSubTypes() {
		return directSubTypes.iterator();
	}

	public TypeList getAllSubClasses(boolean concreteOnly, boolean withThis) {
		TypeList result = new TypeList();
		// An interface never adds itself. The recursion passes withThis=true, so every class below
		// is collected, including classes reached through interfaces. TypeList.add drops repeats
		// reached by several paths.
		if (withThis && !this.isInterface()) {
			if (!concreteOnly || !this.isAbstract()) {
				result.add(this);
			}
		}
		Iterator<Type> subs = iteratorOnDirectSubTypes();
		while (subs.hasNext()) {
			Type current = subs.next();
			result.add(current.getAllSubClasses(concreteOnly, true));
		}
		return result;
	}

	public Iterator<Type> iteratorOnAllSubClasses(boolean concreteOnly, boolean withThis) {
		return getAllSubClasses(concreteOnly, withThis).iterator();
	}

	public Iterator<Type> iteratorOnFirstLevelSubClasses(boolean concreteOnly) {
		return this.getFirstLevelSubClasses(concreteOnly).iterator();
	}

	/**
	 * Keeps only the topmost classes among the sub classes. Each pass takes one entry out and then
	 * keeps it only if no remaining entry is above it. For A, B extends A, and C, the result is
	 * {A, C}.
	 */
	private TypeList getFirstLevelSubClasses(boolean concreteOnly) {
		TypeList start = getAllSubClasses(concreteOnly, false);
		TypeList result = new TypeList();
		while (start.length() > 0) {
			Iterator<Type> loop = start.iterator();
			Type current = loop.next();
			loop.remove();
			if (current.isSuperType(loop)) {
				result.add(current);
			}
		}
		return result;
	}

	/**
	 * This has a side effect: entries below this type are removed through the iterator. The method
	 * stops at the first entry above this type, so later entries are left untouched.
	 */
	protected boolean isSuperType(Iterator<Type> types) {
		while (types.hasNext()) {
			Type current = types.next();
			if (this.isSubTypeOf(current)) {
				return false;
			} else if (current.isSubTypeOf(this)) {
				types.remove();
			}
		}
		return true;
	}

	/**
	 * return the direct super types of the sub types of this type that are
	 * neither super types nor sub types of this type, leaving out the invoker,
	 * anything and subject interfaces. Of related types only the most
	 * specific ones are kept.
	 * 
	 * @return list of cross types
	 */
	public TypeList getCrossTypes() {
		TypeList crosses = new TypeList();
		Iterator<Type> subTypes = iteratorOnAllSubTypes();
		while (subTypes.hasNext()) {
			Type currentSub = subTypes.next();
			Iterator<Type> superTypes = currentSub.iteratorOnDirectSuperTypes(true);
			superTypeLoop:
			while (superTypes.hasNext()) {
				Type currentSuper = superTypes.next();
				NameStructure currentName = currentSuper.getName();
				if (currentSuper == this) {
					continue;
				}
				if (this.isSubTypeOf(currentSuper)) {
					continue;
				}
				if (currentSuper.isSubTypeOf(this)) {
					continue;
				}
				if (currentName.equals(ModelConstants.InvokerInterfaceName)) {
					continue;
				}
				if (currentName.equals(ModelConstants.AnythingInterfaceName)) {
					continue;
				}
				if (currentName.equals(ModelConstants.SubjectInterfaceName)) {
					continue;
				}
				// A more specific cross type already collected makes this supertype redundant.
				Iterator<Type> i = crosses.iterator();
				while (i.hasNext()) {
					Type currentCompare = i.next();
					if (currentCompare.isSubTypeOf(currentSuper)) {
						continue superTypeLoop;
					}
				}
				// The new entry replaces any collected entries that are supertypes of it.
				i = crosses.iterator();
				while (i.hasNext()) {
					Type currentCompare = i.next();
					if (currentSuper.isSubTypeOf(currentCompare)) {
						i.remove();
					}
				}
				crosses.add(currentSuper);
			}
		}
		return crosses;
	}

	/**
	 * return true iff Visitor pattern requires classes using all subclasses for this
	 * type, and not using intermediate levels.
	 * @return true iff there are at least two first level sub classes and one of them
	 * has further sub classes (at least two if it is abstract)
	 */
	public boolean requiresDirectVisitor() {
		// Example: first level {A, D}, with A abstract and having sub classes B and C. The result
		// is true. An abstract first-level class with only one sub class does not count, but a
		// concrete one with a single sub class does.
		TypeList firstLevelSubClasses = getFirstLevelSubClasses(false);
		if (firstLevelSubClasses.length() < 2) {
			return false;
		}
		Iterator<Type> subs = firstLevelSubClasses.iterator();
		while (subs.hasNext()) {
			Type current = subs.next();
			int currentLength = current.getAllSubClasses(false, false).length();
			if (current.isAbstract() && (currentLength >= 2)) {
				return true;
			} 
			if (!current.isAbstract() && (currentLength >= 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * return iff given operation is in operations of the type.
	 */
	public boolean containsOperation(Operation operation) {
		return operations.contains(operation);
	}

	public void addOperation(Operation operation, boolean overwrite) {
		// The containing type is set only when it is still missing, so an operation added from
		// elsewhere keeps its owner.
		operations.addOperation(operation, overwrite);
		if (!operation.hasContainingType()) {
			operation.setContainingType(this);
		}
		if (operation.isSelfActive()) {
			hasActiveParts = true;
		}
	}

	/**
	 * Adds and imports the found class or interface as implementing class. 
	 * @param implementation
	 */
	public abstract void tryAddImplementation(NameStructure implementation, boolean overwrite);

	public Iterator<Operation> iteratorOnCompleteInterface(boolean sortedByViewName) {
		return completeInterface.iterator(sortedByViewName);
	}

	public boolean isNotCompleted() {
		if (completeInterface == null) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether this type is or extends the given type.
	 * @param type
	 * @return true iff this is or extends given.
	 */
	public boolean isSubTypeOf(Type type) {
		if (this == type) {
			return true;
		}
		Iterator<Type> subs = type.iteratorOnDirectSubTypes();
		while (subs.hasNext()) {
			Type current = subs.next();
			if (this.isSubTypeOf(current)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Test whether this type is subtype of one of the given types.
	 * @param types
	 * @return true iff subtype of one of the given types.
	 */
	public boolean isSubType(TypeList types) {
		Iterator<Type> typeIterator = types.iterator();
		while (typeIterator.hasNext()) {
			Type current = typeIterator.next();
			if (this.isSubTypeOf(current)) {
				return true;
			}
		}
		return false;
	}

	public void setNotCompleted() {
		completeInterface = null;
	}

	public void setCompleteInterface(OperationList operations) {
		completeInterface = operations;
	}

	public Iterator<Operation> iteratorOnOperations() {
		return operations.iterator(false);
	}

	public FieldList getTheFields(boolean withGetterOfCoverHelper) {
		return new FieldList();
	}

	/**
	 * Builds a fresh list on each call. Only this type's own operations are considered, not
	 * inherited ones.
	 */
	public Iterator<Operation> iteratorOnDatabaseOperations() {
		OperationList result = new OperationList();
		Iterator<Operation> operations = iteratorOnOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			if (current.isDatabaseOperation()) {
				result.addOperation(current, false);
			}
		}
		return result.iterator(false);
	}

	/* (non-Javadoc)
	 * @see model.SystemElement#getNo()
	 */
	@Override
	public String getNo() {
		// This is the decimal text of number, for example 42 gives "42". It is "0" until a number
		// has been set.
		return new Long(this.getNumber()).toString();
	}

	public void setNumbers(TypeNumberTable table) {
		table.setTypeNumber(this);
	}

	/* (non-Javadoc)
	 * @see model.SystemElement#getAbstractNo()
	 */
	@Override
	public String getAbstractNo() {
		return AbstractRepresentation;
	}

	public boolean hasSubTypes() {
		if (directSubTypes.size() != 0) {
			return true;
		}
		return false;
	}

	public abstract boolean hasSuperTypes();

	public abstract Iterator<Type> iteratorOnDirectSuperTypes(boolean forPersistence);

	/**
	 * The result is a snapshot: direct supertypes come first, each followed by its ancestors. Only
	 * the indirect entries are checked for repeats. The recursion ends only on an acyclic
	 * hierarchy.
	 */
	public Iterator<Type> iteratorOnAllSuperTypes(boolean forPersistence) {
		Vector<Type> result = new Vector<Type>();
		Iterator<Type> directSuperTypes = iteratorOnDirectSuperTypes(forPersistence);
		while (directSuperTypes.hasNext()) {
			Type currentDirect = directSuperTypes.next();
			result.add(currentDirect);
			Iterator<Type> indirectSuperTypes = currentDirect.iteratorOnAllSuperTypes(forPersistence);
			while (indirectSuperTypes.hasNext()) {
				Type currentInDirect = indirectSuperTypes.next();
				if (!result.contains(currentInDirect)) {
					result.add(currentInDirect);
				}
			}
		}
		return result.iterator();
	}

	/**
	 * Termination relies on the cycle check in addDirectSubType.
	 */
	public Iterator<Type> iteratorOnAllSubTypes() {
		Vector<Type> result = new Vector<Type>();
		Iterator<Type> directSubTypes = iteratorOnDirectSubTypes();
		while (directSubTypes.hasNext()) {
			Type currentDirect = directSubTypes.next();
			result.add(currentDirect);
			Iterator<Type> indirectSubTypes = currentDirect.iteratorOnAllSubTypes();
			while (indirectSubTypes.hasNext()) {
				Type currentInDirect = indirectSubTypes.next();
				if (!result.contains(currentInDirect)) {
					result.add(currentInDirect);
				}
			}
		}
		return result.iterator();
	}

	public Operation getOperation(Operation operation) {
		return operations.get(operation);
	}

	public InTypeObject getInTypeObject(int position, File file) {
		// Own operations are searched first, so a position inside an operation resolves to that
		// operation before the subclass-specific lookup runs.
		Iterator<Operation> operations = this.operations.iterator(false);
		while (operations.hasNext()) {
			Operation current = operations.next();
			if (current.containsPosition(position, file)) {
				return current;
			}
		}
		return getConcreteInTypeObject(position, file);
	}

	protected abstract InTypeObject getConcreteInTypeObject(int position, File file);

	public abstract AbstractReference getCurrentReference(int position, File file);

	@Override
	public boolean hasActiveParts() {
		return hasActiveParts;
	}

	public boolean isActive() {
		return modifier.isActive();
	}

	public abstract void accept(ClassOrInterfaceVisitor visitor);

	/**
	 * Being observed is inherited from any supertype in the persistence view.
	 */
	public boolean isSubject() {
		if (observed) {
			return true;
		} else {
			Iterator<Type> supertypes = this.iteratorOnAllSuperTypes(true);
			while (supertypes.hasNext()) {
				Type current = supertypes.next();
				if (current.isSubject()) {
					return true;
				}
			}
			return false;
		}
	}

	public void setObserved() {
		observed = true;
	}

	public OperationList getCompleteInterface() {
		return this.completeInterface;
	}

	/**
	 * This is true only for an operation listed here that no direct supertype's complete interface
	 * contains. The supertypes must already be completed.
	 */
	public boolean defines(Operation operation) {
		if (!operations.contains(operation)) {
			return false;
		}
		Iterator<Type> superTypes = iteratorOnDirectSuperTypes(true);
		while (superTypes.hasNext()) {
			Type current = superTypes.next();
			if (current.getCompleteInterface().contains(operation)) {
				return false;
			}
		}
		return true;
	}

	public void setHasEvent() {
		hasEvent = true;
	}

	public void setCreated() {
		this.setEditStatus(Created.getTheCreated());
	}

	public void addIndirectChange(final InTypeObject inTypeObject) {
		EditStatus editStatus = this.getEditStatus();
		// An existing change status is assumed to be a TypeChangedCreatedOrDeleted. Only
		// TypeChanged accumulates the object, while Created and Deleted absorb it unchanged.
		if (editStatus.isChanged()) {
			TypeChangedCreatedOrDeleted currentChanged = (TypeChangedCreatedOrDeleted) editStatus;
			currentChanged.accept(new TypeChangedCreatedDeletedVisitor() {

				@Override
				public void handleTypeChanged(TypeChanged changed) {
					changed.add(inTypeObject);
				}

				@Override
				public void handleCreated() {
					// do nothing
				}

				@Override
				public void handleDeleted() {
					// do nothing
				}
			});
		} else {
			TypeChanged newEditStatus = new TypeChanged();
			newEditStatus.add(inTypeObject);
			this.setEditStatus(newEditStatus);
		}
	}

	protected void setNumber(long number) {
		this.number = number;
	}

	public long getNumber() {
		return number;
	}

	public boolean isInServer() {
		// Checks only this type and its concrete, non-interface sub classes.
		Iterator<Type> subtypes = this.iteratorOnAllSubClasses(true, true);
		while (subtypes.hasNext()) {
			Type current = subtypes.next();
			if (current.isServer()) {
				return true;
			}
		}
		return false;
	}

	public boolean isStringFactory() {
		return modifier.isStringFactory();
	}

	public int getStringFactoryModifierPosition() {
		// Falls back to the type's start position when no string-factory modifier is present.
		return modifier.isStringFactory() ? modifier.getStringFactoryPosition() : getStartPosition();
	}

	public boolean isFinal() {
		return modifier.isFinal();
	}

	public TypeModifier getModifier() {
		return modifier;
	}

	public abstract boolean isTransientHierarchy();
}
