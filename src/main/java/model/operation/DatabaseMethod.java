/*
 * Produces the body of a generated method that forwards an operation to the matching facade
 * reached through the connection handler. The operation's parameters are passed, then
 * this.getId(). A return prefix is added unless the operation is void. When the operation is
 * flagged without proxy and persistence exception, the call is wrapped in a try that rethrows the
 * persistence exception as the persistence error type.
 */
package model.operation;

import java.util.Iterator;

import model.Type;

import selbeRex.GeneratorConstants;

public class DatabaseMethod extends AbstractMethod{

	private Operation operation;
	private Type clss;
	
	public DatabaseMethod(Operation operation, Type clss){
		this.operation = operation;
		this.clss = clss;
	}
	
	@Override
	public String getMethod() {
		return (operation.isWithoutProxiAndPersistenceException()?"try {\n\t\t\t":"") + (operation.getType().isVoidTypeReference()?"":"return ") + "ConnectionHandler.getTheConnectionHandler()." + "the" + clss.getName() + "Facade." + operation.getName() + "("+ getCallValues() + ");"
				+ (operation.isWithoutProxiAndPersistenceException()?"\n\t\t}catch (" + GeneratorConstants.PersistenceExceptionName + " pe){\n\t\t\tthrow new " + GeneratorConstants.PersistenceErrorName + "(pe);\n\t\t}":"");
	}

	/**
	 * The id always comes last: parameters a and b give "a, b, this.getId()", and no parameters
	 * give just "this.getId()".
	 */
	private String getCallValues() {
		String result = "";
		Iterator<Parameter> parameters = operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			result += current.getName() + ", ";
		}
		return result + "this.getId()";
	}

}
