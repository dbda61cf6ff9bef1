/*
 * Type status visitor extended with a handler for the unchanged case.
 */
package modelChanges;

public interface TypeEditStatusVisitor extends TypeChangedCreatedDeletedVisitor {
	
	public void handleUnchanged();

}
