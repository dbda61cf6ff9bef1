/*
 * Generates the facade package specification with meta information turned off.
 */
package selbeRex;

import model.Class;

public class OraclePackageSpecificationHierarchyGenerator extends OraclePackageSpecificationGenerator {

	public OraclePackageSpecificationHierarchyGenerator(Class cls){
		super(cls, Hierarchy);
	}
}
