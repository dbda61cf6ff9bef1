package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;
import model.operation.Parameter;

/*
 * This class is responsible for generating operations within the proxi objects of a Proxi-Class. 
 * This generator generates the header of the operations together with a body  
 * which invokes the corresponding operation of the real object.
 * Some more advanced generators are implemented in the derived class OperationsInRealClassGenerator.
 */
public class OperationsInProxiGenerator extends OperationsGenerator implements ResultTypeReferenceVisitor{

 public OperationsInProxiGenerator(Type type, boolean allParametersFinal) {
  super(type, allParametersFinal);
 }
 
	protected void generateOperations() {
		generateOperations(type.iteratorOnCompleteInterface(false));
	}
 
 /*
  * Generate the given operation. 
  */
 @Override
 protected void generateOperation(Operation operation) {
  if(operation.isWithoutProxiAndPersistenceException()){
   generateTheOperation(operation);
  }
  else{
   generateTheOperation(operation);
  }
 }
 
 @Override
 protected void generateTheOperation(Operation operation) {
  // The order is fixed: comment, then the head from the base class, then the body braces that must
  // directly follow the head.
  generateOperationComment(operation);
  super.generateTheOperation(operation);
  generateOperationBody(operation);
 }
 
 /**
  * Left empty on purpose; OperationsInRealClassRefreshGenerator overrides it to re-emit comments
  * from the old class text.
  */
 protected void generateOperationComment(Operation operation){
 }
 
 /*
  * Generates the body which forwards the call to the real object:
  * {
  *  return ((NameOfRealClass)this.getTheObject()).NameOfOperation(parameters);
  * }
  * The "return " prefix is appended by means of the Visitor pattern depending on the result type.
  * For operations without proxi and persistence exception, the call is wrapped in a try/catch 
  * which converts the persistence exception into a persistence error.
  */
 protected void generateOperationBody(Operation operation){
  // Only these operations get the try/catch, which turns the persistence exception into a
  // persistence error.
  boolean isSystem = operation.isWithoutProxiAndPersistenceException();
  append("{");
  pushStandardTabAndNewline();
  if(isSystem){
   append("try{");
   pushStandardTabAndNewline();
  }
  // The visitor must run before the call text is written. It appends "return " for every non-void
  // result, nothing for void, and throws an Error for map types.
  operation.getType().accept(this);
  // Example: operation foo with parameters a and b gives "return
  // ((AbstractName)this.getTheObject()).foo(a, b);".
  append("((" + JavaTypesGenerator.generateAbstractName(type, true) + ")this.getTheObject())." + operation.getName() + "(");
  append(generateActualParameters(operation));
  append(");");
  if(isSystem){
   // popTab comes before newline so the closing line starts at the outer indentation.
   popTab();
   newline();
   append("}catch(" + GeneratorConstants.PersistenceExceptionName + " pe){");
   pushStandardTabAndNewline();
   append("throw new " + GeneratorConstants.PersistenceErrorName + "(pe);");
   popTab();
   newline();
   append("}");
  }
  popTab();
  newline();
  append("}");
  newline();
 }

 /*
  * Generate the list of actual parameters for the given operation.
  */
 protected String generateActualParameters(Operation operation){
  // An empty parameter list yields "", so the call becomes "name()". Parameters a, b, c give "a,
  // b, c".
  String result = "";
  Iterator<Parameter> pars = operation.getParameters().iterator();
  boolean first = true;
  while(pars.hasNext()){
   Parameter current = pars.next();
   if(!first){
    result += ", "; //Separate the parameter list by a comma, but do not append a comma before the first argument.
   }
   result += current.getName();
   first = false;
  }
  return result;
 }
 
 @Override
 public void handleStringTypeReference(StringTypeReference reference){
  append("return ");
 }
 
 @Override
 public void handleTextTypeReference(TextTypeReference reference){
  append("return ");
 }

 @Override
 public void handleIntegerTypeReference(IntegerTypeReference reference){
  append("return ");
 }

 @Override
 public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
   append("return ");
 }

 @Override
 public void handleVoidTypeReference(VoidTypeReference reference){
  //Nothing to do
 }
 
 @Override
 public void handleUserTypeReference(UserTypeReference userTypeReference) {
  append("return ");
 }

 @Override
 public void handleObserveManyReference(ObserveManyReference reference) {
  handleUserTypeReference(reference);
 }

 @Override
 public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany){
  append("return ");
 }

 @Override
 public void handleDateTypeReference(DateTypeReference reference){
  append("return ");
 }

 @Override
 public void handleTimeStampTypeReference(TimeStampTypeReference reference){
  append("return ");
 }

 @Override
 public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
   // A map result stops generation with an Error, because no forwarding can be produced for it.
   throw new Error("Map types are not allowed in operations!");
 }

 protected void markUserSectionStart(){
	//No user section in proxi objects. Therefore, nothing to do.
 }

}
