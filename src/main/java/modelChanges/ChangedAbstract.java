/*
 * Base for change records that hold the prior version; isCreated returns false unless overridden.
 */
package modelChanges;

import model.SyntaxObject;

public abstract class ChangedAbstract {
	
	protected SyntaxObject oldVersion;
	
	public ChangedAbstract(SyntaxObject oldVersion) {
		this.oldVersion = oldVersion;
	}
	
	public abstract SyntaxObject getOldVersion();

	public boolean isCreated() {
		return false;
	}

}
