/*
 * Turns the return-visitor generator into one whose visitors also take an exception type parameter
 * E bounded by the user exception class. The formal declaration carries that bound, and the actual
 * form used for references omits it. The exceptional-type hook adds ", E", and an import of the
 * user exception is emitted because the bound names it.
 */
package selbeRex;

import model.NameStructure;
import model.SystemType;
import model.Type;

public class ReturnExceptionVisitorGenerator extends ReturnVisitorGenerator {
  public static final String ExceptionTypeGenericName = "E";

  /**
   * This is the formal form with the bound, giving <R, E extends user exception> followed by a
   * trailing space, and it is used where the type variables are declared.
   */
  static String getGenericType() {
    return "<"
      + ReturnTypeGenericName
      + ", "
      + ExceptionTypeGenericName
      + " extends "
      + GeneratorConstants.UserExceptionName
      + ">"
      + " ";
  }

  public ReturnExceptionVisitorGenerator(Type type, boolean forPersistence) {
    super(type, forPersistence);
  }

  protected String generateFormalType() {
    return ReturnExceptionVisitorGenerator.getGenericType();
  }

  protected String generateExtendedVisitorTypeName(SystemType type) {
    return JavaTypesGenerator.generateReturnExceptionVisitorName(type)
      + this.generateActualType();
  }

  /**
   * This static method hides the one of the same name in ReturnVisitorGenerator, so
   * generateActualType below yields <R, E>, not <R>.
   */
  public static String generateActualGenericType() {
    return "<"
      + ReturnTypeGenericName
      + ", "
      + ExceptionTypeGenericName
      + "> ";
  }

  protected String generateActualType() {
    return generateActualGenericType();
  }

  protected NameStructure generateVisitorTypeName() {
    return JavaTypesGenerator.generateReturnExceptionVisitorName(type);
  }

  protected String generateExceptionalType() {
    return ", " + ExceptionTypeGenericName;
  }

  protected void generateImportOfUserException() {
    this.append(
      "import "
        + GeneratorConstants.getCompleteUserExceptionName(forPersistence)
        + ";");
  }

}
