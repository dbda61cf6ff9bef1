/*
 * Type change statuses that also dispatch to type-specific change visitors.
 */
package modelChanges;

public interface TypeChangedCreatedOrDeleted extends ChangedCreatedOrDeleted, TypeEditStatus {
	
	public void accept(TypeChangedCreatedDeletedVisitor visitor);

}
