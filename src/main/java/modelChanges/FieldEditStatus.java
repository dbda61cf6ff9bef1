/*
 * Field status, including unchanged, dispatchable to a field edit-status visitor.
 */
package modelChanges;

public interface FieldEditStatus extends EditStatus {
	
	public void accept(FieldEditStatusVisitor visitor);

}
