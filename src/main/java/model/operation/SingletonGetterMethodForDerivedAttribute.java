/*
 * Generates a body that returns the singleton through its static "the" getter. The call is
 * qualified with the singleton's complete package name and class name, so the generated code needs
 * no import for it. The singleton class is fixed at construction.
 */
package model.operation;

import selbeRex.GeneratorConstants;
import selbeRex.OraclePackageGenerator;

public class SingletonGetterMethodForDerivedAttribute extends AbstractMethod {
	private model.Class singleton;
	
	public SingletonGetterMethodForDerivedAttribute(model.Class singleton) {
		this.singleton = singleton;
	}

	public String getMethod() {
		String packageName = GeneratorConstants.calculateCompletePackageName(singleton, true);
		
		return "return " + packageName + "." + singleton.getName() + "." + OraclePackageGenerator.generateTheGetterName(singleton.getName()) + "();";
	}

	@Override
	public boolean canBeChangedByUser() {
		return true;
	}

}
