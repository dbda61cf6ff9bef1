/*
 * Handlers for type statuses: created, deleted, or changed with collected details.
 */
package modelChanges;

public interface TypeChangedCreatedDeletedVisitor {
	
	public void handleCreated();
	
	public void handleDeleted();
	
	public void handleTypeChanged(TypeChanged change);

}
