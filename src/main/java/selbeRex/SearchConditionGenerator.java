/*
 * Builds one Java boolean expression that compares a field of an object named current with a
 * variable of the same name, by dispatching on the field's type. Strings, texts, dates, timestamps
 * and fractions compare with equals. Integers alone compare with ==. All user, many, observe-many
 * and map references stop generation with an Error, because only base-type fields may serve as an
 * index.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class SearchConditionGenerator implements TypeReferenceVisitor {
  private Field field;

  private String result = "";

  protected SearchConditionGenerator(Type clss, Field field) {
    this.field = field;
  }

  /**
   * Dispatches on the field type each time it is called, so the handler that runs overwrites any
   * earlier result.
   */
  protected String generate() {
    field.getType().accept(this);
    return this.result;
  }

  public void handleStringTypeReference(StringTypeReference stringTypeReference) {
    // The getter name comes from GetterSetterGenerator; a field called title yields
    // current.<getter of title>().equals(title).
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "().equals("
        + field.getName()
        + ")";
  }

  public void handleTextTypeReference(
    TextTypeReference textTypeReference)
  {
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "().equals("
        + field.getName()
        + ")";
  }

  public void handleDateTypeReference(DateTypeReference reference) {
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "().equals("
        + field.getName()
        + ")";
  }

  public void handleTimeStampTypeReference(
    TimeStampTypeReference reference)
  {
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "().equals("
        + field.getName()
        + ")";
  }

  public void handleIntegerTypeReference(
    IntegerTypeReference integerTypeReference)
  {
    // Integers alone use == instead of equals; a field count yields current.<getter of count>() ==
    // count, with no parentheses around the right-hand side.
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "() == "
        + field.getName();
  }

  public void handleFractionTypeReference(
    FractionTypeReference fractionTypeReference)
  {
    result =
      "current."
        + GetterSetterGenerator.generateGetterName(field.getName())
        + "().equals("
        + field.getName()
        + ")";
  }

  public void handleUserTypeReference(UserTypeReference userTypeReference) {
    throwError();
  }

  public void handleObserveManyReference(ObserveManyReference reference) {
    throwError();
  }

  public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
    throwError();
  }

  public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
    throwError();
  }

  /**
   * One Error with a shared message serves all four reference kinds, so none of them produces a
   * condition.
   */
  private void throwError() {
    throw new Error("Only fields with base types can be indexed!");
  }
}
