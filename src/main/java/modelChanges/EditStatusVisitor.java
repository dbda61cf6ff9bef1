/*
 * Full visitor joining type and in-type handlers, plus whole-model changes.
 */
package modelChanges;

public interface EditStatusVisitor extends TypeEditStatusVisitor, InTypeEditStatusVisitor {
	
	@Override
	public void handleUnchanged();
	
	public void handleModelChanged(ModelChanged change);

}
