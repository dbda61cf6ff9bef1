/*
 * Collects the types a hierarchy spans. Adding a field registers the hierarchy with the field's
 * class and records that class, plus the field's type unless that type is a string restriction.
 * The most-abstract view prunes subtypes from the stored list only on its first request, and it
 * changes the stored list in place.
 */
package model;

import java.io.File;
import java.util.Iterator;

public class Hierarchy extends Interface {
	private TypeList types = new TypeList();
	private boolean subTypesRemoved = false;

	public Hierarchy(TypeModifier modifier, NameStructure name, int position, File file) {
		super(modifier, name, position, file, new InterfaceReferenceList());
	}

	@Override
	public void accept(InterfaceOrHierarchyVisitor visitor) {
		visitor.handleHierarchy(this);
	}
	
	public void add(Field field) {
		Class containing = field.getContainingType();
		containing.addHierarchy(this, field);
		this.types.add(containing);
		if (!field.getType().getDefinition().isStringRestriction()) {
			this.types.add((Type) field.getType().getDefinition());
		}
	}

	public Iterator<Type> iteratorOnMostAbstractTypes() {
		return this.removeSubTypes().iterator();
	}

	private TypeList removeSubTypes() {
		if (!this.subTypesRemoved) {
			this.types.removeSubTypes();
			this.subTypesRemoved = true;
		}
		return this.types;
	}
}
