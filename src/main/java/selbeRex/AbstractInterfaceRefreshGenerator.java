/*
 * Regenerates an abstract interface like its parent, except that the operations step gets the
 * previous interface text through an OperationsInInterfaceRefreshGenerator.
 */
package selbeRex;

import model.Class;
import model.Model;

public class AbstractInterfaceRefreshGenerator extends
		AbstractInterfaceGenerator {

	private String oldJavaInterfaceText;
	
	public AbstractInterfaceRefreshGenerator(Class clss, Model model, String oldJavaInterfaceText) {
		super(clss, model);
		this.oldJavaInterfaceText = oldJavaInterfaceText;
	}
	
	/**
	 * Swaps in the refresh operations generator and passes the same all-parameters-final setting
	 * as the parent.
	 */
	@Override
	protected OperationsInInterfaceGenerator getOperationsGenerator() {
		OperationsInInterfaceGenerator operationsGenerator =
			new OperationsInInterfaceRefreshGenerator(this.clss, model.areAllParametersFinal(), oldJavaInterfaceText);
		return operationsGenerator;
	}

}
