/*
 * Generates the execute body of a command object: it calls the operation on the receiver from the
 * receiver getter, passing the command's stored parameters, and stores the outcome. Many-valued
 * results are added element by element to the result field, or through the add-decorator method
 * when the result type is a decorator. A single result is passed to the result setter, and a void
 * call is simply made. If the operation declares exceptions, the call is wrapped in try with one
 * catch per exception that stores it in the command exception field.
 */
package model.operation;

import java.util.Iterator;

import model.ExceptionClass;
import model.ModelConstants;
import model.NameStructure;
import model.TypeReference;
import model.UserTypeReference;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class ExecuteMethod extends AbstractMethod {

	private Operation operation;
	
	public ExecuteMethod(Operation operation){
		this.operation = operation;
	}

	@Override
	public String getMethod() {
		// True when at least one exception is declared; the same list drives getCatchBlocks, so a
		// try is opened exactly when catch blocks follow.
		boolean withCatch = operation.getThrownExceptions().iterator().hasNext();
		String receiver = GetterSetterGenerator.generateGetterName(ModelConstants.ReceiverFieldName) + "().";
		String call = "this." + receiver + operation.getName() + "(" + getActualParameters() + ")";
		
		// Only needed for the many branch; it stays null otherwise and is not used.
		NameStructure resultType = operation.getType().isMany() ? JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), true) : null;
		
		String resultAddition = GetterSetterGenerator.generateGetterName(ModelConstants.ResultFieldName) + "()." + Operation.AddOperationName;
		// A decorator result type replaces the getter-then-add call with the result field's
		// add-decorator method.
		if(operation.getType().getDefinition().isDecorator())resultAddition = ModelConstants.generateAddDecoratorManyName(ModelConstants.ResultFieldName).toString();
		
		return ((withCatch?"try{\n\t\t\t":"")
				   + (operation.getType().isMany()?"for (" + resultType + " current : " + call + ") this."  + resultAddition + "((" + resultType + ") current);"
				   									:((operation.getType().isVoidTypeReference()?"":("this." + GetterSetterGenerator.generateSetterName(ModelConstants.ResultFieldName) + "(")) + call + (operation.getType().isVoidTypeReference()?"":")") + ";\n\t\t")))
				   	+ (withCatch?"}":"") 
				   	+ getCatchBlocks();
	}

	private String getCatchBlocks() {
		String result = "";
		Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator();
		while(exceptions.hasNext()){
			TypeReference current = exceptions.next();
			// Catch types are written with their full package name, so the generated code needs no
			// imports for them.
			String packageName = GeneratorConstants.calculateCompletePackageName((ExceptionClass)current.getDefinition(),true);
			result += getCatchBlock(packageName + "." + current.getName(false));
		}
		return result;
	}

	private String getCatchBlock(String exceptionName) {
		return "\n\t\tcatch(" + exceptionName + " e){\n\t\t\t"
				  + "this." + ModelConstants.CommandExceptionName + " = e;\n\t\t"
		          + "}";
	}

	private String getActualParameters() {
		String result = "";
		Iterator<Parameter> parameters = this.operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			TypeReference currentType = current.getType();
			String parameterGetter = GetterSetterGenerator.generateGetterName(current.getName()) + "()" + (currentType.isMany()?".getList()":"");
			// Many-valued parameters are passed as their list; decorator many-valued parameters
			// use the fetch-decorator-many method instead.
			if(currentType.getDefinition().isDecorator() && currentType.isMany()) parameterGetter = ModelConstants.generateFetchDecoratorManyName(current.getName()) + "()";
			result += "this." + parameterGetter + ", ";
		}
		// Drops the trailing ", ": two parameters give "this.x(), this.y(), " trimmed to
		// "this.x(), this.y()"; no parameters leave it empty.
		if(!result.equals("")) result = result.substring(0, result.length() - 2);
		return result;
	}
	
}
