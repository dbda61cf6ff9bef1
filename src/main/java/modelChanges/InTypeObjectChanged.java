/*
 * Base for field and operation edit records, restricting the old version to in-type objects.
 */
package modelChanges;

import model.InTypeObject;

public abstract class InTypeObjectChanged extends ChangedAbstract implements InTypeChangedCreatedOrDeleted {
	
	public InTypeObjectChanged(InTypeObject oldVersion) {
		super(oldVersion);
	}

}
