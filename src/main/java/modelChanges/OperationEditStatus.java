/*
 * Operation status, including unchanged, dispatchable to an operation edit-status visitor.
 */
package modelChanges;

public interface OperationEditStatus extends EditStatus {
	
	public void accept(OperationEditStatusVisitor visitor);

}
