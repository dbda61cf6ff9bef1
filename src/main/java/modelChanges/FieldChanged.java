/*
 * Records a field edit by keeping the field's prior version; every accept overload calls
 * handleFieldChanged with this record, so visitors read the old field through getOldVersion.
 */
package modelChanges;

import model.Field;

public class FieldChanged extends InTypeObjectChanged implements FieldChangedCreatedOrDeleted {

	public FieldChanged(Field oldVersion) {
		super(oldVersion);
	}
	
	/**
	 * The cast holds because the only constructor takes a Field.
	 */
	@Override
	public Field getOldVersion() {
		return (Field) oldVersion;
	}

	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleFieldChanged(this);
	}

	@Override
	public boolean isChanged() {
		return true;
	}

	@Override
	public void accept(InTypeEditStatusVisitor visitor) {
		visitor.handleFieldChanged(this);
	}

	@Override
	public void accept(FieldChangedCreatedDeletedVisitor visitor) {
		visitor.handleFieldChanged(this);
	}

	@Override
	public void accept(FieldEditStatusVisitor visitor) {
		visitor.handleFieldChanged(this);		
	}
}
