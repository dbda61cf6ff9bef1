/*
 * Handlers for field statuses: created, deleted, or edited with old version.
 */
package modelChanges;

public interface FieldChangedCreatedDeletedVisitor {
	
	public void handleCreated();
	
	public void handleDeleted();
	
	public void handleFieldChanged(FieldChanged change);

}
