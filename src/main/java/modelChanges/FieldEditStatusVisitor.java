/*
 * Field status visitor extended with a handler for the unchanged case.
 */
package modelChanges;

public interface FieldEditStatusVisitor extends FieldChangedCreatedDeletedVisitor {
	
	public void handleUnchanged();

}
