/*
 * Root status contract: full-visitor dispatch plus changed and created queries.
 */
package modelChanges;

public interface EditStatus {
	
	public void accept(EditStatusVisitor visitor);

	public boolean isChanged();

	public boolean isCreated();

}
