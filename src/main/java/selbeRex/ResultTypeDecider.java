/*
 * Picks the result-generation method of a JavaFacadeOperationsGenerator from the return type of
 * one operation, using double dispatch. decide starts the dispatch, and each handler makes exactly
 * one generator call with the operation. The void case is the only one that passes no operation.
 * String and text share one method, and observe-many goes through the single user-type path. Map
 * result types stop generation with an Error.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;

//decides which type a operation has
//so the appropriate generation method can be called.
class ResultTypeDecider implements ResultTypeReferenceVisitor {

  //the operation whose return type shall be discovered.
  private Operation operation;

  //the generator to which the commands will be sent.
  private JavaFacadeOperationsGenerator generator;

  //constructs a return type decider for one specific operation
  protected ResultTypeDecider(
    Operation operation,
    JavaFacadeOperationsGenerator generator)
  {
    this.operation = operation;
    this.generator = generator;
  }

  /**
   * Has to be called after construction, because nothing is generated until accept dispatches back
   * into one of the handlers below.
   */
  protected void decide() {
    this.operation.getType().accept(this);
  }

  public void handleVoidTypeReference(VoidTypeReference reference) {
    generator.generateVoidResult();
  }

  public void handleStringTypeReference(StringTypeReference stringTypeReference) {
    generator.generateStringResult(operation);
  }

  public void handleTextTypeReference(
    TextTypeReference reference)
  {
    generator.generateStringResult(operation);
  }

  public void handleDateTypeReference(DateTypeReference reference) {
    generator.generateDateResult(operation);
  }

  public void handleTimeStampTypeReference(
    TimeStampTypeReference reference)
  {
    generator.generateTimeStampResult(operation);
  }

  public void handleIntegerTypeReference(
    IntegerTypeReference integerTypeReference)
  {
    generator.generateIntegerResult(operation);
  }

  public void handleFractionTypeReference(
    FractionTypeReference fractionTypeReference)
  {
    generator.generateFractionResult(operation);
  }

  public void handleUserTypeReference(UserTypeReference userTypeReference) {
    generator.generateUserTypeResult(operation);
  }

  /**
   * The reference is passed as a single user reference, so observe-many results are generated
   * exactly like single user-type results.
   */
  public void handleObserveManyReference(ObserveManyReference reference) {
    this.handleUserTypeReference(reference);
  }

  public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
    generator.generateUserTypeManyResult(operation);
  }

  /**
   * This Error aborts generation, so no partial code is produced for the map result.
   */
  public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
    throw new Error("Map types cannot be used as parameter or return types in operations!");
  }
}
