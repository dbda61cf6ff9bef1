/*
 * Operation status visitor extended with a handler for the unchanged case.
 */
package modelChanges;

public interface OperationEditStatusVisitor extends OperationChangedCreatedDeletedVisitor {
	
	public void handleUnchanged();

}
