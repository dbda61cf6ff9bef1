/*
 * Handlers for operation statuses: created, deleted, or edited with old version.
 */
package modelChanges;

public interface OperationChangedCreatedDeletedVisitor {

	public void handleCreated();

	public void handleDeleted();

	public void handleOperationChanged(OperationChanged operationChanged);

}
