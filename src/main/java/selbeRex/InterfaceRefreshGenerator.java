/*
 * Variant of the interface generator that also takes previously generated Java text. Its
 * operations come from a refresh generator that is given that old text.
 */
package selbeRex;

import cymeRel.FileManagement;

import model.Interface;
import model.Model;

public class InterfaceRefreshGenerator extends InterfaceGenerator {

	private String oldJavaText;


	public InterfaceRefreshGenerator(Interface interfce, Model model,
			boolean forPersistence, String oldJavatext, boolean clip) {
		super(interfce, model, forPersistence,clip);
		this.oldJavaText = oldJavatext;
	}

	@Override
	protected  void generateOperations() {
		OperationsInInterfaceRefreshGenerator generator = new OperationsInInterfaceRefreshGenerator(
				this.interfce, this.model.areAllParametersFinal(), oldJavaText);
		append(generator.generate());
	}

	@Override
	public String generate() {
		String result = super.generate();		
		// After generation, clipped persistence interfaces also have their import section saved
		// from the old text through FileManagement.
		if (this.isClip() && this.forPersistence)
			FileManagement.saveImport(this.interfce, oldJavaText, JavaTypesGenerator.getAdditionalImportEnd(), this.forPersistence);
		return result;
	}

}
