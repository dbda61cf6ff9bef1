/*
 * Marks an element as newly created. One shared instance serves types, in-type objects, fields and
 * operations, and every accept overload calls handleCreated on the given visitor, so visitors
 * learn only the kind of change, not which element.
 */
package modelChanges;

public class Created implements TypeChangedCreatedOrDeleted, InTypeChangedCreatedOrDeleted, FieldChangedCreatedOrDeleted, OperationChangedCreatedOrDeleted {
	
	private static Created theCreated;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, and the
	 * private constructor blocks any other instance.
	 */
	public static Created getTheCreated() {
		if(theCreated == null) {
			theCreated = new Created();
		}
		return theCreated;
	}
	
	private Created() {
		
	}

	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleCreated();
	}
	
	@Override
	public void accept(TypeChangedCreatedDeletedVisitor visitor) { visitor.handleCreated(); }

	@Override
	public boolean isChanged() {
		return true;
	}

	/**
	 * Among the statuses here, Created is the only one whose isCreated returns true.
	 */
	@Override
	public boolean isCreated() {
		return true;
	}

	@Override
	public void accept(InTypeEditStatusVisitor visitor) {
		visitor.handleCreated();
	}

	@Override
	public void accept(OperationChangedCreatedDeletedVisitor visitor) {
		visitor.handleCreated();		
	}

	@Override
	public void accept(FieldChangedCreatedDeletedVisitor visitor) {
		visitor.handleCreated();		
	}

	@Override
	public void accept(OperationEditStatusVisitor visitor) {
		visitor.handleCreated();		
	}

	@Override
	public void accept(FieldEditStatusVisitor visitor) {
		visitor.handleCreated();		
	}

	@Override
	public void accept(TypeEditStatusVisitor visitor) {
		visitor.handleCreated();		
	}

}
