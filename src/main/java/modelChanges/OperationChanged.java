/*
 * Records an operation edit by keeping the operation's prior version; every accept overload calls
 * handleOperationChanged with this record, so visitors read the old operation through
 * getOldVersion.
 */
package modelChanges;

import model.operation.Operation;

public class OperationChanged extends InTypeObjectChanged implements OperationChangedCreatedOrDeleted {

	public OperationChanged(Operation oldVersion) {
		super(oldVersion);
	}

	/**
	 * The cast holds because the only constructor accepts an Operation.
	 */
	@Override
	public Operation getOldVersion() {
		return (Operation) oldVersion;
	}

	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleOperationChanged(this);
	}

	@Override
	public boolean isChanged() {
		return true;
	}

	@Override
	public void accept(InTypeEditStatusVisitor visitor) {
		visitor.handleOperationChanged(this);
	}

	@Override
	public void accept(OperationChangedCreatedDeletedVisitor visitor) {
		visitor.handleOperationChanged(this);
	}

	@Override
	public void accept(OperationEditStatusVisitor visitor) {
		visitor.handleOperationChanged(this);
	}

}
