/*
 * Records a change to the whole model with its prior version; only an EditStatusVisitor can
 * receive it, through handleModelChanged.
 */
package modelChanges;

import model.Model;

public class ModelChanged extends ChangedAbstract implements ChangedCreatedOrDeleted {

	public ModelChanged(Model oldVersion) {
		super(oldVersion);
	}

	@Override
	public void accept(EditStatusVisitor visitor) {
		visitor.handleModelChanged(this);
	}

	@Override
	public boolean isChanged() {
		return true;
	}
	
	@Override
	public Model getOldVersion() {
		return (Model) oldVersion;
	}

}
