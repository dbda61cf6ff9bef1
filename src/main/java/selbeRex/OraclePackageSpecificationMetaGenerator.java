/*
 * Builds a package specification generator for one class, fixing the superclass's boolean flag to
 * true.
 */
package selbeRex;

public class OraclePackageSpecificationMetaGenerator extends OraclePackageSpecificationGenerator {
	
	public OraclePackageSpecificationMetaGenerator(model.Class clss) {
		super(clss, true);
	}

}
