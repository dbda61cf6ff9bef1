/*
 * Field change statuses that also dispatch to field-specific change visitors.
 */
package modelChanges;

public interface FieldChangedCreatedOrDeleted extends InTypeChangedCreatedOrDeleted, FieldEditStatus {

	public void accept(FieldChangedCreatedDeletedVisitor visitor);

}
