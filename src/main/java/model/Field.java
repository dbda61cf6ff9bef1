/*
 * Models a field declared inside a class: it holds a modifier, a type reference and hierarchy
 * references, and answers most flag queries by asking the modifier or the type. Specializable
 * fields form a flat tree in which each specialization points straight at the root field, and the
 * root keeps the list of specializations. The two specialized-field lookups walk that list to find
 * the nearest redefinition seen from a given class. The type can be replaced later by an observer
 * type or a decoratee type, and the earlier type is kept. Text edits are passed on to the type and
 * hierarchy references so their positions stay aligned.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import modelChanges.Created;
import modelChanges.FieldChanged;

import selbeRex.GeneratorConstants;

public class Field extends InTypeObject implements ParameterOrField, Comparable<Field> {
	/**
	 * Numeric id rendered by getNo and assigned through setNumber; it starts at 0.
	 */
	private long number;
	private TypeReference type;
	/**
	 * Type held before changeTypeDueToObserver replaced it; null until that runs.
	 */
	private TypeReference originalType;
	private boolean internalObserver;
	private boolean delegateeField;
	private Class containingClass;
	private int tablePosition;
	private HierarchyReferenceList hierarchies;
	/**
	 * Root of the specialization tree; null when this field is itself the root or is not
	 * specializable.
	 */
	private Field generalization;
	/**
	 * Filled only on a root field, because setGeneralization always appends to the root's list.
	 */
	private Vector<Field> specializations;
	private boolean decorateeField;
	private boolean generatedDerivedFieldForSymmetricField;

	/**
	 * Builds a field named by the decoratee-field constant whose type is a new user type reference
	 * to the decorator's decoratee, with the name, positions and file taken from the decoratee
	 * reference. Its modifier sets specializable and no-view to 0, it has no hierarchies, and it
	 * is flagged as a decoratee field.
	 */
	public static Field getDecorateeField(Class decorator) {
		ClassReference decorateeRef = decorator.getDecoratee();
		Type decoratee = decorateeRef.getDefinition();
		Modifier modifier = new Modifier();
		modifier.setSpecializable(0);
		modifier.setNoView(0);

		TypeReference type = new UserTypeReference(decorateeRef.getName(), 
				decorateeRef.getStartPosition(), decorateeRef.getEndPosition(),
				decorateeRef.getFile(), false);
		
		// The definition is bound here directly instead of being looked up by name.
		type.setDefinition(decoratee);

		Field result = new Field(modifier, ModelConstants.DecorateeFieldName,
				type, new HierarchyReferenceList());
		
		result.setDecorateeField(true);

		return result;
	}

	public Field(Modifier modifier, NameStructure name, int end, File file, TypeReference type,
			HierarchyReferenceList hierarchies) {
		super(modifier, name, end, file);
		this.type = type;
		this.internalObserver = false;
		this.delegateeField = false;
		this.hierarchies = hierarchies;
		this.number = 0;
		this.generalization = null;
		this.specializations = new Vector<Field>();
		this.decorateeField = false;
		this.generatedDerivedFieldForSymmetricField = false;
	}

	/**
	 * Position-less variant; number keeps Java's default of 0.
	 */
	public Field(Modifier modifier, NameStructure name, TypeReference type,
			HierarchyReferenceList hierarchies) {
		super(modifier, name);
		this.type = type;
		this.internalObserver = false;
		this.delegateeField = false;
		this.hierarchies = hierarchies;
		this.generalization = null;
		this.specializations = new Vector<Field>();
		this.decorateeField = false;
		this.generatedDerivedFieldForSymmetricField = false;
	}

	private void setDecorateeField(boolean b) {
		this.decorateeField = b;
	}

	public boolean isDecorateeField() {
		return this.decorateeField;
	}

	/**
	 * Returns the tree root: this field when it is the root, otherwise the stored root; null for
	 * non-specializable fields.
	 */
	public Field getGeneralization() {
		if (this.isSpecializable()) {
			if (this.generalization == null) {
				return this;
			} else {
				return this.generalization;
			}
		} else {
			return null;
		}
	}

	public Vector<Field> getSpecializations() {
		return this.specializations;
	}

	/**
	 * returns true if this field represents the first appearance in the inheritance hierachy, 
	 * returns false if the field has no specialisation (is not specializable) or is not the first appearance.
	 */
	public boolean isSpecializationRoot() {
		if (this.isSpecializable() && this.generalization == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Links this field under the root of the given field's tree, not under the given field itself,
	 * which keeps the tree flat. Example: B already specializes A; setting B as C's generalization
	 * makes A the generalization of C and adds C to A's list. Both fields must be specializable,
	 * or an Error is thrown.
	 */
	public void setGeneralization(Field generalization) {
		if (this.isSpecializable()) {
			if (generalization.isSpecializable()) {
				// A root returns itself here, so the given field becomes the root in that case.
				generalization = generalization.getGeneralization();
				this.generalization = generalization;
				generalization.specializations.add(this);
			} else {
				throw new Error("Only specializable fields work as generalization");
			}
		} else {
			throw new Error("Only specializable fields can have generalization");
		}
	}

	public HierarchyReferenceList getHierarchies() {
		return this.hierarchies;
	}

	/**
	 * Shifts this field's own positions first, then those of its type and hierarchy references,
	 * for an insertion in the given file.
	 */
	public void adaptToInsert(int offset, int noOfChars, File file) {
		super.adaptToInsert(offset, noOfChars, file);
		this.type.adaptToInsert(offset, noOfChars, file);
		this.hierarchies.adaptToInsert(offset, noOfChars, file);
	}

	public void adaptToRemove(int offset, int noOfChars, File file) {
		super.adaptToRemove(offset, noOfChars, file);
		this.type.adaptToRemove(offset, noOfChars, file);
		this.hierarchies.adaptToRemove(offset, noOfChars, file);
	}

	public void setTablePosition(int i) {
		this.tablePosition = i;
	}

	public int getTablePosition() {
		return this.tablePosition;
	}

	public boolean isMany() {
		return this.getType().isMany();
	}

	public boolean isNotMapOrMany() {
		return this.getType().isNotManyOrMap();
	}

	public boolean isClientMany() {
		return this.getType().isClientMany();
	}

	/**
	 * Equivalent to: the modifier is server-only, or the type is server-only and the field is not
	 * an observer. For example, a field without the server-only modifier whose type is server-only
	 * is persistent-only unless it is an observer.
	 */
	public boolean isPersistentOnly() {
		return !(!this.modifier.isServerOnly() && (!this.getType().isServerOnly() || this
				.isObserver()));
	}

	/**
	 * Hidden from views either by the modifier or because the field exists only on the persistence
	 * side.
	 */
	public boolean isNoView() {
		return this.modifier.isNoView() || this.isPersistentOnly();
	}

	public boolean isClientAsString() {
		return this.modifier.isClientAsString();
	}

	public boolean isSymmetric() {
		return this.modifier.isSymmetric();
	}

	public boolean isComponent() {
		return this.modifier.isOneToOne();
	}

	public boolean isDelegateeField() {
		return this.delegateeField;
	}

	public void setDelegateeField() {
		this.delegateeField = true;
	}
	
	@Override
	public Class getContainingType() {
		return this.containingClass;
	}

	public void setContainingClass(Class clss) {
		this.containingClass = clss;
	}

	/**
	 * A field is also transient when its containing class is; setContainingClass must have run
	 * first.
	 */
	public boolean isTransient() {
		return modifier.isTransient() || getContainingType().isTransient();
	}

	public boolean isIndexed() {
		return modifier.isIndexed();
	}

	public void setInternalObserver() {
		this.internalObserver = true;
	}

	public boolean isInternalObserver() {
		return this.internalObserver;
	}

	public boolean isObserver() {
		return this.modifier.isObserver();
	}

	@Override
	public TypeReference getType() {
		return this.type;
	}

	/**
	 * An observer field's type refers to an observer class, so the exposed type is that class's
	 * observee field type. The cast requires that definition to be a Class.
	 */
	public TypeReference getExternalType() {
		if (isObserver()) {
			return ((Class) this.getType().getDefinition()).getField(
					ModelConstants.ObserverClassObserveeFieldName.getLongName()).getType();
		} else {
			return this.getType();
		}
	}
	
	/**
	 * Stores whatever type is current at call time, so the type from before the first adaptation
	 * is kept only if this runs once.
	 */
	public void changeTypeDueToObserver(TypeReference type) {
		// set original type
		this.originalType = this.type;
		this.type = type;
	}
	
	/**
	 * Falls back to the current type when no observer adaptation took place.
	 */
	public TypeReference getOriginalTypeBeforeObserverAdapter() {
		if(this.originalType == null) {
			return this.type;
		} else {
			return this.originalType;
		}
	}

	public boolean isThis() {
		return  (this.getName().equals(ModelConstants.THISFieldName));
	}

	/**
	 * The table assigns the attribute number to this field.
	 */
	public void setNumbers(TypeNumberTable table) {
		table.setAttributeNumber(this);
	}

	/**
	 * Decimal form of number, e.g. 42 gives "42".
	 */
	public String getNo() {
		return (new Long(this.number)).toString();
	}

	public String getCompexityRepresentation() {
		return this.isMany() ? Type.ManyRepresentation : Type.OneRepresentation;
	}

	public void accept(InTypeObjectVisitor visitor) {
		visitor.handleField(this);
	}

	/**
	 * Finds the reference in this field's declaration that contains the cursor. For a map type, it
	 * returns the key type if the key type holds the cursor, and otherwise the whole map type even
	 * when the cursor lies outside it; hierarchies are not searched. For other types, it checks
	 * the type first, then each hierarchy reference in order, and returns null if none matches.
	 */
	@Override
	public AbstractReference getCurrentReference(int cursor, File file) {
		TypeReference fieldType=getType();
		if(fieldType.isMap()) {
			UserTypeReferenceMap mapType=(UserTypeReferenceMap)fieldType;
			if(mapType.getKeyType().containsPosition(cursor, file)) {
				return mapType.getKeyType();
			} else {
				return getType();
			}
		} else {
			if(fieldType.containsPosition(cursor, file)) {
				return getType();
			} else {
				Iterator<HierarchyReference> hierarchies = this.hierarchies.iterator();
				while(hierarchies.hasNext()) {
					HierarchyReference current = hierarchies.next();
					if(current.containsPosition(cursor, file)) {
						return current;
					}
				}
			}
		}
		return null;
	}

	public boolean isMap() {
		return this.getType().isMap();
	}

	public boolean isSkipView() {
		return this.modifier.isSkipView();
	}

	/**
	 * Type seen by clients. The string-form modifier wins over observer handling and yields a new
	 * string reference; observers expose their observee's type; all other fields expose the
	 * declared type.
	 */
	public TypeReference getClientType() {
		if(this.isClientAsString()) {
			return new StringTypeReference();
		} else {
			if(this.isObserver()) {
				return ((Class) this.type.getDefinition()).getField(
						ModelConstants.ObserverClassObserveeFieldName.getLongName()).getType();
			} else {
				return this.getType();
			}
		}
	}

	/**
	 * Wraps the previous version in a field-change status and reports this field to its containing
	 * class as an indirect change.
	 */
	public void setChanged(InTypeObject oldInTypeObject) {
		this.setEditStatus(new FieldChanged((Field)oldInTypeObject));
		this.getContainingType().addIndirectChange(this);
	}

	/**
	 * Same reporting as setChanged, using the shared created status.
	 */
	public void setCreated() {
		this.setEditStatus(Created.getTheCreated());
		this.getContainingType().addIndirectChange(this);
	}

	public boolean isSorted() {
		return this.modifier.isSorted();
	}

	public boolean isEssential() {
		return this.modifier.isEssential();
	}

	public void setNumber(long id) {
		this.number=id;
	}

	public boolean isMapped() {
		return this.modifier.isMapped();
	}

	/**
	 * Orders fields by name alone, so same-named fields from different classes compare as equal.
	 */
	public int compareTo(Field o) {
		return getName().compareTo(o.getName());
	}

	public boolean isFinal() {
		return this.modifier.isFinal();
	}

	public boolean isParameterInConstructor() {
		return this.modifier.isParameterInCreate();
	}

	public boolean isDerived() {
		return this.modifier.isDerived();
	}
	
	public boolean isDerivedAndNotForSymmetry() {
		if(isDerived() && !isGeneratedDerivedFieldForSymmetricField()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSpecializable() {
		return this.modifier.isSpecializable();
	}

	public boolean isPreInitialize() {
		return this.modifier.isPreInitialize();
	}


	/**
	 * returns true if this field is a specialisation but not the first appearance in the inheritance hierachy. 
	 * 
	 * Returns false if the field has no specialisation (is not specializable) 
	 * or is the first appearance.
	 */
	public boolean isSpecializationNonRoot() {
		if (isSpecializable() && ! isSpecializationRoot()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Call on a root field, which holds the specialization list. It keeps the specializations
	 * whose containing class clss is a subtype of, drops any candidate whose class is a supertype
	 * of another candidate's class, then returns the most specific of the remaining field types.
	 * It returns null when two remaining types are unrelated and throws an Error when no candidate
	 * is left.
	 */
	public SystemType getTypeForSpecializedField(Type clss) {
		Vector<Field> fields = new Vector<Field>();
		for (Field current : getSpecializations()) {
			Type currentClass = current.getContainingType();
			if (clss.isSubTypeOf(currentClass)) {
				boolean moreSpecific = false;
				Iterator<Field> fieldsIterator = fields.iterator();
				while (fieldsIterator.hasNext()) {
					Field old = fieldsIterator.next();
					Type oldClass = old.getContainingType();
					// An already kept candidate sits in a more specific class, so the current one
					// is shadowed and not added.
					if (oldClass.isSubTypeOf(currentClass)) {
						moreSpecific = true;
						break;
					} else if (currentClass.isSubTypeOf(oldClass)) {
						fieldsIterator.remove();
					}
				}
				if (!moreSpecific) {
					fields.add(current);
				}
			}
		}
		if (fields.isEmpty()) {
			throw new Error("Possible specialized fields shall never be empty!");
		} else {
			Iterator<Field> fieldsIterator = fields.iterator();
			// Starts from the first candidate's type and moves to any type that is a subtype of
			// it.
			Type type = (Type) fieldsIterator.next().getType().getDefinition();
			while (fieldsIterator.hasNext()) {
				Field current = fieldsIterator.next();
				Type currentType = (Type) current.getType().getDefinition();
				if (currentType.isSubTypeOf(type)) {
					type = currentType;
				} else {
					if (!type.isSubTypeOf(currentType)) {
						return null;
					}
				}
			}
			return type;
		}
	}

	/**
	 * Selects candidates the same way as getTypeForSpecializedField, but returns the candidate
	 * field with the most specific type instead of the type itself.
	 */
	public Field getFieldForSpecializedField(final Type clss) {
		Vector<Field> fields = new Vector<Field>();
		for (Field current : getSpecializations()) {
			Type currentClass = current.getContainingType();
			if (clss.isSubTypeOf(currentClass)) {
				boolean moreSpecific = false;
				Iterator<Field> fieldsIterator = fields.iterator();
				while (fieldsIterator.hasNext()) {
					Field old = fieldsIterator.next();
					Type oldClass = old.getContainingType();
					if (oldClass.isSubTypeOf(currentClass)) {
						moreSpecific = true;
						break;
					} else if (currentClass.isSubTypeOf(oldClass)) {
						fieldsIterator.remove();
					}
				}
				if (!moreSpecific) {
					fields.add(current);
				}
			}
		}
		if (fields.isEmpty()) {
			throw new Error("Possible specialized fields shall never be empty!");
		} else {
			Iterator<Field> fieldsIterator = fields.iterator();
			Field result = fieldsIterator.next();
			while (fieldsIterator.hasNext()) {
				Field current = fieldsIterator.next();
				Type currentType = (Type) current.getType().getDefinition();
				if (currentType.isSubTypeOf((Type) result.getType().getDefinition())) {
					result = current;
				} else {
					if (!((Type) result.getType().getDefinition()).isSubTypeOf(currentType)) {
						return null;
					}
				}
			}
			return result;
		}
	}
	
	/**
	 * Type from before correctAsDecoratee replaced it; null unless that ran.
	 */
	private TypeReference decoratorType;
	
	
	/**
	 * Stores the current type in decoratorType, then replaces it with a copy renamed and rebound
	 * to the decoratee of the current type's class, and marks the field as decorator. The cast
	 * requires the current type's definition to be a Class.
	 */
	public void correctAsDecoratee() {
		this.decoratorType = this.type;
		ClassReference decoratee = ((Class) this.type.getDefinition()).getDecoratee();
		TypeReference  copy = this.type.copy();
		copy.setName(decoratee.getName());
		copy.setDefinition(decoratee.getDefinition());
		this.type = copy;
		this.decorator = true;
	}

	private boolean decorator;
	public boolean isDecorator() {
		return this.decorator;
	}
	
	/**
	 * Without correctAsDecoratee, a type whose definition is a decorator is itself the decorator
	 * type; otherwise it returns decoratorType, which is null when neither case holds.
	 */
	public TypeReference getDecoratorType() {
		if(this.decoratorType == null && this.type.getDefinition().isDecorator()) {
			return this.type;
		} else {
			return this.decoratorType;
		}
	}
	
	public boolean isMapOrMany() {
		return isMap() || isMany();
	}
	
	public boolean isServerOnly() {
		return this.modifier.isServerOnly();
	}
	
	public boolean isFiltered() {
		return this.modifier.isFiltered();
	}
	
	public boolean isCached() {
		return this.modifier.isCached();
	}
	
	/**
	 * Joins the containing class name with its first letter lowercased, the private-inverse
	 * suffix, and the given field's name with its first letter uppercased. Example: class Order
	 * and field item give "order", then the suffix, then "Item".
	 */
	public String generatePrivateInverseFieldName(Field field) {
		return getContainingType().getName().firstToLowerCase() + GeneratorConstants.PrivateInverseFieldSuffix.toString() + 
			field.getName().firstToUpperCase();
	}

	public boolean isOneToOne() {
		return this.modifier.isOneToOne();
	}

	public Modifier getModifier() {
		return this.modifier;
	}
	
	public void setGeneratedDerivedFieldForSymmetricField(boolean b) {
		this.generatedDerivedFieldForSymmetricField = b;
	}
	
	public boolean isGeneratedDerivedFieldForSymmetricField() {
		return this.generatedDerivedFieldForSymmetricField;
	}
	/**
	 * Returns true if the field is transient and derived,
	 * but was not generated for a symmetric field.
	 */
	public boolean isTransientDerived() {
		if(isTransient() && isDerived() && !isGeneratedDerivedFieldForSymmetricField()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLeafView() {
		return modifier.isLeafView();
	}
	
	public boolean isSubServiceField() {
		return this.getName().equals(ModelConstants.SubjectServiceFieldName);
	}

	public <T> T accept(ParameterOrFieldVisitor<T> visitor) {
		return visitor.handleField(this);
	}
}
