/*
 * Changes to fields or operations, dispatched to a combined in-type visitor.
 */
package modelChanges;

public interface InTypeChangedCreatedOrDeleted extends ChangedCreatedOrDeleted {
	
	public void accept(InTypeEditStatusVisitor visitor);

}
