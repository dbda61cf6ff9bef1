/*
 * Type status, including unchanged, dispatchable to a type edit-status visitor.
 */
package modelChanges;

public interface TypeEditStatus extends EditStatus {
	
	public void accept(TypeEditStatusVisitor visitor);

}
