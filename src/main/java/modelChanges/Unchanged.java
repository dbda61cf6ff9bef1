/*
 * Marks an element as unedited; one shared instance sends handleUnchanged to each visitor and
 * reports neither changed nor created.
 */
package modelChanges;

/**
 * Only the edit-status interfaces are implemented, not the changed-created-or-deleted ones, so it
 * cannot stand where a change record is required.
 */
public class Unchanged implements OperationEditStatus, FieldEditStatus, TypeEditStatus {
	
	private static Unchanged theUnchanged;
	
	/**
	 * Created on the first call, then the same instance is returned.
	 */
	public static Unchanged getTheUnchanged() {
		if(theUnchanged == null) {
			theUnchanged = new Unchanged();
		}
		return theUnchanged;
	}
	
	private Unchanged() {
		
	}


	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleUnchanged();
	}

	@Override
	public boolean isChanged() {
		return false;
	}

	@Override
	public void accept(OperationEditStatusVisitor visitor) {
		visitor.handleUnchanged();
	}

	@Override
	public void accept(FieldEditStatusVisitor visitor) {
		visitor.handleUnchanged();		
	}

	@Override
	public void accept(TypeEditStatusVisitor visitor) {
		visitor.handleUnchanged();		
	}

	@Override
	public boolean isCreated() {
		return false;
	}

}
