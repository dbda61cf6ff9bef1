package selbeRex;

import cymeRel.FileManagement;

import java.util.Iterator;
import java.util.Vector;

import model.Model;

/**
 * Generates a (refreshed) Java class of a given model class.
 * It differs from the normal Java class generator (RealClassGenerator) in two aspects:
 * 1. It migrates the user imports of the previous version into the new class.
 * 2. Starting with the previous version (in oldJavaClassText) it is able to preserve manually adapted code:
 * 		- the manual part of the start of the class
 * 		- the import of the class
 * 		- The body of the operations.
 */
public class RealClassRefreshGenerator extends RealClassGenerator {

	//The old version of the Java class.
	private String oldJavaClassText;

	/**
	 * The superclass constructor has no clip argument, so clip is stored only after that
	 * constructor has run.
	 */
	public RealClassRefreshGenerator(model.Class clss, Model model, String oldJavaClassText,
			boolean fake, boolean forDebug, boolean clip, boolean test, boolean useIconVisitor){
		super(clss,model, fake, forDebug,test,useIconVisitor);
		this.oldJavaClassText = oldJavaClassText;
		this.clip = clip;
	}

	@Override
	protected String generate(boolean forPersistence) {
		// The class is generated fresh first. The old text only supplies the regions that are
		// copied over afterwards.
		String generatedClass = super.generate(forPersistence);
		// With clip, the old protected class part and the old imports are also saved through
		// FileManagement.
		if (isClip()) {
			// generate the preservation of user input in the root of the class and save it.
			FileManagement.saveProtectedClassPart(
					clss, oldJavaClassText, JavaTypesGenerator.getProtectedPartBegin(),
					JavaTypesGenerator.getProtectedPartEnd(), forPersistence);
			FileManagement.saveImport(clss, oldJavaClassText,
					JavaTypesGenerator.getAdditionalImportEnd(), forPersistence);

		}
		// Unless protectedProtectedPart is set, the text between the protected begin and end
		// markers comes from the old version.
		if (!this.protectedProtectedPart) {
			generatedClass = FileManagement.replace(oldJavaClassText, generatedClass,
					JavaTypesGenerator.getProtectedPartBegin(), JavaTypesGenerator.getProtectedPartEnd());
		}

		// migrate the user import into the new (generated) class.
		if (oldContains(JavaTypesGenerator.getAdditionalImportStart()))
			generatedClass = FileManagement.replaceMigrate(oldJavaClassText, generatedClass,
					JavaTypesGenerator.getAdditionalImportStart(), JavaTypesGenerator.getAdditionalImportEnd());
		else
			// no additional import start in the old part.
			generatedClass = FileManagement.replace(oldJavaClassText, generatedClass,
					JavaTypesGenerator.getEmptyOnly(), JavaTypesGenerator.getAdditionalImportEnd());

		return generatedClass;
	}

	/**
	 * True if the old text contains any of the start markers. An empty vector gives false, so the
	 * empty-only marker is used as the start.
	 */
	private boolean oldContains(Vector<String> importStart) {
		for (String current : importStart) {
			if (oldJavaClassText.contains(current))
				return true;
		}
		return false;
	}

	@Override
	protected void generateOperationsWithBodies() {
		// The refresh variant gets the old text, so operation bodies written by hand survive
		// regeneration.
		OperationsInRealClassGenerator operations = new OperationsInRealClassRefreshGenerator(
				this.clss, this.model.areAllParametersFinal(), this.oldJavaClassText, isClip());
		this.append(operations.generate());
	}
}
