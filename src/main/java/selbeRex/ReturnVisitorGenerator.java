/*
 * Supplies the generic-type hooks of AbstractSpecialVisitorGenerator for visitors whose handle
 * methods return a value of type variable R. The formal and actual type texts are both "<R> ", the
 * return type is "R ", and the exception import hook emits nothing.
 */
package selbeRex;

import model.NameStructure;
import model.SystemType;
import model.Type;

public class ReturnVisitorGenerator extends AbstractSpecialVisitorGenerator {
  protected static final String ReturnTypeGenericName = "R";

  public static String generateActualGenericType() {
    return "<" + ReturnTypeGenericName + "> ";
  }

  public ReturnVisitorGenerator(Type type, boolean forPersistence) {
    super(type, forPersistence);
  }

  protected String generateFormalType() {
    return ReturnVisitorGenerator.generateActualGenericType();
  }

  protected NameStructure generateVisitorTypeName() {
    return JavaTypesGenerator.generateReturnVisitorName(type);
  }

  protected String generateExtendedVisitorTypeName(SystemType type) {
    return JavaTypesGenerator.generateReturnVisitorName(type)
      + this.generateActualType();
  }

  /**
   * R has no bound, so its actual form is the same as its formal one; the subclass overrides this.
   */
  protected String generateActualType() {
    return this.generateFormalType();
  }

  protected String generateReturnType() {
    return ReturnTypeGenericName + " ";
  }

  protected void generateImportOfUserException() {
    // nothing to do here, we have no exception type
  }


}
