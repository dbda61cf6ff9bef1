/*
 * Builds the text of one formal parameter declaration, a type followed by a name, for a
 * server-side generated method. Extern types skip the visitor and take their type from
 * RPCTypeHandler. Every other type is sent through accept, which calls back one handle method, and
 * that method sets result. Integers and fractions arrive as strings with the AsString suffix, and
 * single user references arrive as strings with the proxy-string suffix. Many-references become a
 * String-typed view collection with the transport suffix. RemoteOperationsServerGenerator creates
 * one instance for each parameter and appends what generate returns.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

//A visitor for generating the formal parameters
//for the server versions of facade interfaces.
//The infrastructure uses only string as identifier parameter
//type.
class RemoteServerFormalParameterGenerator implements TypeReferenceVisitor {

  //the parameter to be generated.
  private Parameter parameter;

  //the resulting parameter, i.e. one parameter spec.
  private String result;

  //One generator handles exactly one parameter. Thus, all
  //parameters of the operation have to create a separate generator.
  protected RemoteServerFormalParameterGenerator(Parameter parameter) {
    this.parameter = parameter;
  }

  //Generate on single formal parameter.
  public String generate() {
    // Each call recomputes result from the parameter's current type, so calling generate twice
    // gives the same text twice.
    this.generateParameter();
    return result;
  }

  private void generateParameter() {
    // Extern types are checked first, so they never reach the typed handlers below, even if accept
    // would dispatch them.
    if (this.parameter.getType().isExtern()) {
      this.result =
        RPCTypeHandler.getRPCServerType(this.parameter.getType().getName())
          + " "
          + this.parameter.getName();
    } else {
      this.parameter.getType().accept(this);
    }
  }

  public void handleStringTypeReference(StringTypeReference stringTypeReference) {
    this.handleStringTypes();
  }

  public void handleTextTypeReference(TextTypeReference reference) {
    this.handleStringTypes();
  }

  /**
   * String and text parameters share this path and keep their plain name, because no conversion is
   * needed on the server side.
   */
  private void handleStringTypes() {
    this.result =
      JavaFacadeGenerator.JavaString + " " + this.parameter.getName();
  }

  public void handleDateTypeReference(DateTypeReference reference) {
    this.result = ModelConstants.JavaClientDate
        + " "
        + this.parameter.getName();
  }

  public void handleTimeStampTypeReference(
    TimeStampTypeReference reference)
  {
    this.result = ModelConstants.JavaClientTimestamp
        + " "
        + this.parameter.getName();
  }

  public void handleIntegerTypeReference(
    IntegerTypeReference integerTypeReference)
  {
    // The value is received as text, so the declared name gets the AsString suffix; a parameter
    // named count becomes countAsString.
    this.result =
      JavaFacadeGenerator.JavaString
        + " "
        + this.parameter.getName()
        + RemoteOperationsServerGenerator.AsStringSuffix;
  }

  public void handleFractionTypeReference(
    FractionTypeReference fractionTypeReference)
  {
    this.result =
      JavaFacadeGenerator.JavaString
        + " "
        + this.parameter.getName()
        + RemoteOperationsServerGenerator.AsStringSuffix;
  }

  public void handleUserTypeReference(UserTypeReference userTypeReference) {
    // Unlike the other handlers, this uses the long form of the name and then appends the
    // ProxiString suffix through its string form.
    String name = this.parameter.getName().getLongName();
    this.result =
      JavaFacadeGenerator.JavaString
        + " "
        + name
        + RemoteOperationsServerGenerator.ProxiStringSuffix;
  }

  /**
   * An observe-many reference is passed on as a single user reference, so it also arrives as one
   * proxy string.
   */
  public void handleObserveManyReference(ObserveManyReference reference) {
    this.handleUserTypeReference(reference);
  }

  public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
    // The non-generic view-many type is given the type argument String here, so the elements
    // travel as strings under a name ending in Trnsprt.
    this.result =
      JavaTypesGenerator.ViewManyTypeNameNotGeneric
        + "<String> "
        + this.parameter.getName()
        + RemoteOperationsServerGenerator.TransportVectorNameSuffix;
  }

  public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
    throw new Error("Map types are not allowed in operations!");
  }

}
