/*
 * Marks an element as deleted. One shared instance serves types, in-type objects, fields and
 * operations, and every accept overload calls handleDeleted on the given visitor, passing no
 * record of the removed element.
 */
package modelChanges;

public class Deleted implements TypeChangedCreatedOrDeleted, InTypeChangedCreatedOrDeleted, FieldChangedCreatedOrDeleted, OperationChangedCreatedOrDeleted {
	
	private static Deleted theDeleted;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static Deleted getTheDeleted() {
		if(theDeleted == null) {
			theDeleted = new Deleted();
		}
		return theDeleted;
	}
	
	private Deleted() {
		
	}


	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleDeleted();
	}
	
	@Override
	public void accept(TypeChangedCreatedDeletedVisitor visitor) { visitor.handleDeleted(); }

	@Override
	public boolean isChanged() {
		return true;
	}

	@Override
	public void accept(InTypeEditStatusVisitor visitor) {
		visitor.handleDeleted();
	}

	@Override
	public void accept(OperationChangedCreatedDeletedVisitor visitor) {
		visitor.handleDeleted();		
	}

	@Override
	public void accept(FieldChangedCreatedDeletedVisitor visitor) {
		visitor.handleDeleted();		
	}

	@Override
	public void accept(OperationEditStatusVisitor visitor) {
		visitor.handleDeleted();		
	}

	@Override
	public void accept(FieldEditStatusVisitor visitor) {
		visitor.handleDeleted();		
	}

	@Override
	public void accept(TypeEditStatusVisitor visitor) {
		visitor.handleDeleted();
	}
	
	/**
	 * Like the edit records, Deleted reports changed but not created, so telling a deletion from
	 * an edit needs visitor dispatch.
	 */
	@Override
	public boolean isCreated() {
		return false;
	}

}
