/*
 * Generates a body that runs an operation as an event. It constructs the receiver's event type
 * with the operation's parameters followed by getThis(), executes it, and notifies observers on
 * getThis() with the event. It returns event.getResult() unless the operation is void. Observers
 * are notified only after execute, so they see the finished event.
 */
package model.operation;

import java.util.Iterator;

import model.SystemType;

import selbeRex.JavaTypesGenerator;

public class EventMethod extends AbstractMethod {
	
	private Operation operation;
	private SystemType receiver;

	public EventMethod(SystemType receiver, Operation operation){
		this.operation = operation;
		this.receiver = receiver;
	}
	
	@Override
	public String getMethod() {
		String eventType = JavaTypesGenerator.generateEventName(receiver,operation,true);
		
		return "" + eventType + " event = new " + eventType + "(" + new ParameterGenerator().generate() + "getThis());\n\t\t"
				  + "event.execute();\n\t\t"
				  + "getThis()" + "." + Operation.UpdateObserversOperationName + "(event);\n\t\t" 
			 	  + (operation.getType().isVoidTypeReference()?"":"return ") + "event.getResult();";
	}
	
	/**
	 * Each name is followed by ", " so getThis() completes the argument list; with no parameters
	 * only getThis() is passed.
	 */
	private class ParameterGenerator{
		public String generate(){
			String result = "";
			Iterator<Parameter> parameters = operation.getParameters().iterator();
			while(parameters.hasNext()) result += parameters.next().getName() + ", ";
			return result;
		}
	}

}
