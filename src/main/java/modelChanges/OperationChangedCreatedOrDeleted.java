/*
 * Operation change statuses that also dispatch to operation-specific change visitors.
 */
package modelChanges;

public interface OperationChangedCreatedOrDeleted extends InTypeChangedCreatedOrDeleted, OperationEditStatus {
	
	public void accept(OperationChangedCreatedDeletedVisitor visitor);

}
