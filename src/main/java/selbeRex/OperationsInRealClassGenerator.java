package selbeRex;

import cymeRel.FileManagement;

import java.util.Iterator;

import model.ClassReferenceList;
import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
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
import model.operation.OperationList;

//This class is responsible for generating operations on the real Java classes. 
//For a concrete shadow for delegation, the operations are forwarded via getThis().
//Otherwise, if there are delegatees, a navigation call to a delegatee is generated.
//If a method is given in the model, it is taken.
//Otherwise the method of the corresponding method file in the goja environment is taken.
//If there is no such method file, then the body is generated together with a TODO-marker.
public class OperationsInRealClassGenerator extends OperationsInProxiGenerator{

	protected final static String ToDo = "//TODO: implement method: ";
	
	public OperationsInRealClassGenerator(Type clss, boolean allParametersFinal) {
		super(clss, allParametersFinal);
	}
 
	@Override
	protected void generateOperation(Operation operation) {
		// Every operation goes straight to the filter in generateTheOperation.
		generateTheOperation(operation);
	}	
	
	@Override
 	protected void generateTheOperation(Operation operation) {
  		// Concrete types generate every operation. Abstract types only generate events, path
  		// operations and internal implemented operations; the rest is left to subclasses.
  		if(!type.isAbstract() || operation.isEvent() || operation.isPathOperation() ||
				(operation.isInternal() && operation.isImplemented())){
   			generateThisOperation(operation);
  		}
 	}
	
 	/**
 	 * This bypasses the abstract-type filter above. The overridden-operations section relies on
 	 * that because it does its own filtering.
 	 */
 	protected void generateThisOperation(Operation operation){
	  super.generateTheOperation(operation);
 	}

	@Override
	protected String generateSynchronized(Operation operation){
		return operation.isSynchronized() ? "synchronized " : "";
	}
		
	@Override
	protected void generateOperations() {
		// The set to implement depends on whether the class is a concrete shadow for delegation.
		// These operations are written before the overridden section marker.
		OperationList toBeImplemented = ((model.Class)type).getOperationsToImplement(
				((model.Class) type).isConcreteShadowForDelegation());
		generateOperations(toBeImplemented.iterator(false));
		
		newline();
		newline();
		append("// Start of section that contains overridden operations only.");
		newline();
		newline();

		//Generate all operations from the complete interface that are not operations to be implemented.
		//We only consider operations for which there is a Goja implementation.
		//Abstract operations of this type itself are not generated.
		if(!((model.Class)type).isConcreteShadowForDelegation()){
			Iterator<Operation> possiblyOverridden = type.getCompleteInterface().copy().iterator(false);
			while(possiblyOverridden.hasNext()){
				Operation current = possiblyOverridden.next();
				// Skips already implemented operations and ones generated above, which avoids
				// duplicates. Also skips operations with no Goja method ("") and abstract
				// operations of this type itself.
				if(!current.isImplemented() && !toBeImplemented.contains(current) && 
						!getGojaMethod(current).equals("") && !(current.isAbstract() && type.isOwnOperation(current))){
					// Called directly so that an abstract type does not drop these operations in
					// generateTheOperation.
					generateThisOperation(current);
				}
			}
		}
	}

	@Override
	protected void markUserSectionStart(){
		newline();
		newline();
		append("// Start of section that contains operations that must be implemented.");
		newline();
		newline();
	}

	/**
	 * This operation returns the method found in the goja environment for the given operation. 
	 * @param operation The given operation
	 * @return The method as string found in the Goja environment. An empty string is returned if no such method exists. 
	 */
	protected String getGojaMethod(Operation operation){
		// A null result is mapped to "", so callers can test with equals("").
		String gojaMethod = FileManagement.operationImplementationInGoja(type, operation);
		if(gojaMethod != null){
			return gojaMethod;
		}
		else{
			return "";		
		}
	}
	
	/**
	 * Generate a full implementation for the given operation.
	 * If there is a suitable delegatee, 
	 * in the method body a corresponding navigation call is generated. 
	 * 
	 */
	@Override
	protected void generateOperationBody(Operation operation) {
		ClassReferenceList delegatees = ((model.Class)type).getDelegatees(operation, false);
		if(((model.Class)type).isConcreteShadowForDelegation() && !operation.hasMethod()){
			//Forward the call via getThis().
	  		append("{");
	  		pushStandardTabAndNewline();
			// Example: a non-void foo(a, b) gives "return getThis().foo(a, b);". A proxi generator
			// is created only to reuse generateActualParameters.
			append((operation.getType().isVoidTypeReference()? "" : "return ") + "getThis()." + operation.getName() + "(" + 
					new OperationsInProxiGenerator(
							type, areAllParametersFinal()).generateActualParameters(operation) + ");");
			popTab();
			newline();
			append("}");
			newline();
		}
		else if(!delegatees.isEmpty() && !operation.shallNotBeDelegatedToCover()){
			append("{");
			pushStandardTabAndNewline();
			//Prefer a concrete delegatee.
			Type delegatee = delegatees.chooseConcreteIfPossible().getDefinition();
			// The warning markers are written only when the model gives no method, since a given
			// method is appended as is.
			if(!operation.hasMethod()){
		  		if(!delegatees.isSingleton()){
		  			append("//TODO Delegatee is not unique!");
		  			newline();
		  		}
		  		if(delegatee.isAbstract()){
		  			append("//TODO Check delegation to abstract class and overwrite if necessary!");
		  			newline();
		  		}
		  	}
		  	
			//For system operations, add the try-block etc.
			boolean systemOperation = operation.isSystemOperation();
			// System operations convert the persistence exception into a persistence error, using
			// the qualified names here.
			if(systemOperation){
				append("try {");
				pushStandardTabAndNewline();
			}
			// Example: a non-void foo(a) gives "return this.<delegatee getter>().foo(a);", where
			// the getter name is derived from the chosen delegatee.
			append((operation.getType().isVoidTypeReference() ? "" : "return ") + "this." + 
					GetterSetterGenerator.generateGetterName(ModelConstants.generateDelegateeName(delegatee)) + "()." + 
					operation.getName() + "(" + 
					new OperationsInProxiGenerator(type, areAllParametersFinal()).generateActualParameters(operation) + ");");
			if(systemOperation){
				popTab();
				newline();
				append("} catch (" + GeneratorConstants.PersistenceExceptionNameQualified + " e){");
				pushStandardTabAndNewline();
				append("throw new " + GeneratorConstants.PersistenceErrorNameQualified +"(e);");
				popTab();
				newline();
				append("}");
			}
			popTab();
			newline();
			append("}");
			newline();
		}
		//If a method is given in the model, just take it.
	  	else if(operation.hasMethod()){
	  		append("{");
	  		pushStandardTabAndNewline();
	  		// The model method text is inserted verbatim between braces and is not checked.
	  		append(operation.getMethod(type.isReal()));
	  		popTab();
	  		newline();
	  		append("}");
	  		newline();
	  	}
	  	else{
	  		//Check whether there is a fully implemented method in the Goja environment.
	  		String gojaMethod = FileManagement.operationImplementationInGoja(type, operation);
	  		if(gojaMethod != null){
	  			// The Goja text is appended without surrounding braces, so it has to bring its
	  			// own.
	  			append(gojaMethod);
	  			((model.Class)type).addMethodFound(operation);
	  			newline();
	  		}
	  		else {
	  			append("{");
	  			pushStandardTabAndNewline();
	  			append(ToDo + operation.getName());
	  			newline();
	  			operation.getType().accept(new ResultTypeReferenceVisitor() {
	  				private void standardHandling() {
	  					append("try{");
	  					pushStandardTabAndNewline();
	  					// For foo this emits: throw new
	  					// java.lang.UnsupportedOperationException("Method \"foo\" not implemented
	  					// yet.");
	  					append("throw new java.lang.UnsupportedOperationException(" 
	  							+ "\"Method \\\"" + operation.getName() + "\\\" not implemented yet.\");");
	  					popTab();
	  					newline();
	  					append("} catch (java.lang.UnsupportedOperationException uoe){");
	  					pushStandardTabAndNewline();
	  					append("uoe.printStackTrace();");
	  					newline();
	  					append("throw uoe;");
	  					popTab();
	  					newline();
	  					append("}");
	  				}

	  				@Override
	  				public void handleVoidTypeReference(VoidTypeReference reference) {
	  				}

				    @Override
					public void handleObserveManyReference(ObserveManyReference reference) {
						standardHandling();
					}

					@Override
					public void handleUserTypeReference(UserTypeReference userTypeReference) {
						standardHandling();
					}

					@Override
					public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
						standardHandling();
					}

					@Override
					public void handleDateTypeReference(DateTypeReference reference) {
						standardHandling();
					}

					@Override
					public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
						standardHandling();
					}

					@Override
					public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
						standardHandling();
					}

					@Override
					public void handleStringTypeReference(StringTypeReference stringTypeReference) {
						standardHandling();
					}

					@Override
					public void handleTextTypeReference(TextTypeReference reference) {
						standardHandling();
					}

					@Override
					public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
						standardHandling();
					}

					@Override
					public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
						standardHandling();
					}
				});
	  			popTab();
	  			newline();
	  			append("}");
	  			newline();
	  		}
	  	}
	}

}
