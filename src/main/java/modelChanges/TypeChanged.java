/*
 * Records changes within a type: the no-argument constructor leaves the old version null, while
 * the other stores the type's prior version, which isDirectlyChanged then reports.
 */
package modelChanges;

import java.util.Vector;

import model.SystemType;
import model.TypeOrInTypeObject;

public class TypeChanged extends ChangedAbstract implements TypeChangedCreatedOrDeleted {
	
	/**
	 * Collects changed contents in insertion order; add keeps duplicates and nothing here removes
	 * entries.
	 */
	Vector<TypeOrInTypeObject> changes;
	
	public TypeChanged() {
		super(null);
		changes = new Vector<TypeOrInTypeObject>();
	}

	public TypeChanged(SystemType oldVersion) {
		// Calling this() first creates the empty change list before the old version is stored.
		this();
		this.oldVersion = oldVersion;
	}

	public void add(TypeOrInTypeObject change) {
		this.changes.add(change);
	}
	
	@Override
	public SystemType getOldVersion() {
		return (SystemType) oldVersion;
	}
	
	/**
	 * True only when a prior version is set: new TypeChanged() gives false, new TypeChanged(t)
	 * with non-null t gives true.
	 */
	public boolean isDirectlyChanged() {
		if(oldVersion != null) {
			return true;
		} else {
			return false;
		}
		
	}

	
	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleTypeChanged(this);
	}
	
	@Override
	public void accept(TypeChangedCreatedDeletedVisitor visitor) { visitor.handleTypeChanged(this); }

	@Override
	public boolean isChanged() {
		return true;
	}

	@Override
	public void accept(TypeEditStatusVisitor visitor) {
		visitor.handleTypeChanged(this);
	}
}
