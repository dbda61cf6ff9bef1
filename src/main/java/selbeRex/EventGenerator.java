/*
 * Produces the Java source text of an event class that wraps one call of the given operation on a
 * receiver of the given type. generate appends the package line, the import, the class head, the
 * fields, the constructor, the accept methods, execute and getResult to the Printer buffer in that
 * order, and returns the buffer's content. The generated class stores the arguments and the
 * receiver and runs the call once in execute. It keeps the result or any exception, and getResult
 * later returns that result or rethrows the exception. The private visitor ParameterTypeGenerator
 * turns a type reference into the Java type name used for fields, parameters and return types.
 */
package selbeRex;

import java.util.Iterator;
import java.util.Vector;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Operation;
import model.operation.Parameter;

public class EventGenerator extends Printer {

	/**
	 * Name of the generated field that holds the call's return value. The field is only declared,
	 * assigned and returned when the operation is not void.
	 */
	protected static final NameStructure	ResultAttributeName			= new NameStructure("rslt");
	private static final NameStructure	ExceptionAttributeName	= new NameStructure("excptn");
	private static final NameStructure	ReceiverAttributeName	= new NameStructure("rcvr");
	/**
	 * Name of the generated Date field. While it is null, the event has not been executed yet.
	 */
	private static final NameStructure	ExecuteDateAttributeName	= new NameStructure("exctDte");
	/**
	 * Target type and operation of the event. Every generated name and member is derived from
	 * these two.
	 */
	private Type	type;
	private Operation	operation;

	public EventGenerator(Type type, Operation operation) {
		this.type = type;
		this.operation = operation;
	}

	/**
	 * Each step appends to the same buffer, so the class text comes out in the order of these
	 * calls. The tab pushes and pops around the class body must stay balanced, or the indentation
	 * of later lines shifts.
	 */
	public String generate() {
		this.generatePackage();
		this.newline();
		this.generateImports();
		this.newline();
		this.generateClassHead();
		this.append("{");
		this.pushStandardTabAndNewline();
		this.newline();
		this.generateAttributes();
		this.newline();
		this.generateConstructor();
	    this.generateAccepts();
		this.generateExecute();
		this.generateGetResult();
	    this.popTab();
		this.newline();
	    this.append("}");
		this.newline();
		return this.result.toString();	
	}

	/**
	 * The import lets getResult's throws clause and its instanceof check use the simple
	 * persistence exception name.
	 */
	private void generateImports() {
		this.append(new StringBuilder()
				.append("import ")
				.append(GeneratorConstants.PersistencePackageName)
				.append(".")
				.append(GeneratorConstants.PersistenceExceptionName)
				.append(";")
				.toString());
		this.newline();
	}

    private void generateGetResult() {
		this.generateGetResultHead();
		this.pushStandardTab();
		this.generateGetResultBody();
		this.popTab();
		this.newline();
	    this.append("}");
		this.newline();
	}

	/**
	 * Emits a guard for the exception stored by execute. It rethrows that exception as the first
	 * matching type: each declared exception of the operation, then the persistence exception,
	 * then RuntimeException. Anything else is a checked exception that getResult cannot declare,
	 * so it is wrapped in an Error. After the guard, non-void operations return the stored result.
	 */
	private void generateGetResultBody() {
		this.newline();
		this.append(new StringBuilder()
						.append("if(this.")
						.append(EventGenerator.ExceptionAttributeName)
						.append(" != null) {")
						.toString());
		this.pushStandardTabAndNewline();
		// For an operation declaring exceptions A and B, two instanceof lines are emitted, for A
		// and then B, before the fixed persistence and runtime checks.
		Iterator<UserTypeReference> exceptions = this.operation.getThrownExceptions().iterator();
		if(exceptions.hasNext()){
			while(exceptions.hasNext()){
				UserTypeReference current = exceptions.next();
				this.append(new StringBuilder()
								.append("if(this.")
								.append(EventGenerator.ExceptionAttributeName)
								.append(" instanceof ")
								.append(current.getCompleteName(true))
								.append(")")
								.append(" throw (")
								.append(current.getCompleteName(true))
								.append(")")
								.append(" this.")
								.append(EventGenerator.ExceptionAttributeName)
								.append(";").toString());
				this.newline();
			}
		}
		this.append(new StringBuilder()
				.append("if(this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(" instanceof ")
				.append(GeneratorConstants.PersistenceExceptionName)
				.append(")")
				.append(" throw (")
				.append(GeneratorConstants.PersistenceExceptionName)
				.append(")")
				.append(" this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(";").toString());
		this.newline();
		this.append(new StringBuilder()
				.append("if(this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(" instanceof ")
				.append("RuntimeException")
				.append(")")
				.append(" throw (")
				.append("RuntimeException")
				.append(")")
				.append(" this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(";").toString());
		this.newline();
		this.append(new StringBuilder()
				.append("throw new Error(this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(");")
				.toString());
		this.newline();
		this.popTab();
		this.newline();
		this.append("}");
		// Void operations get no return statement, which matches the absent result field.
		if(!this.operation.getType().isVoidTypeReference()){
		this.newline();
		this.append(new StringBuilder()
						.append("return this.")
						.append(EventGenerator.ResultAttributeName)
						.append(";")
						.toString());
		}
	}

    /**
     * The return type comes from the same visitor used for the result field, so the two types
     * agree. The throws clause always ends with the persistence exception name. Each declared
     * exception can therefore be followed by ", " with no special case for the last one. With no
     * exceptions declared, the clause is " throws " followed by just the persistence exception.
     */
    private void generateGetResultHead() {
		this.append("public synchronized ");
		if(this.operation.getType().isVoidTypeReference())
			this.append("void");
		else ((TypeReference)this.operation.getType()).accept(new EventGenerator.ParameterTypeGenerator());
    	this.append(" getResult()");
    	Iterator<UserTypeReference> exceptions = this.operation.getThrownExceptions().iterator();
    	this.append(" throws ");
    	while(exceptions.hasNext()){
    		UserTypeReference current = exceptions.next();
        	this.append(current.getCompleteName(true).getLongName());
        	this.append(", ");
    	}
    	this.append(GeneratorConstants.PersistenceExceptionName + " {");
	}

	private void generateExecute() {
    	this.generateExecuteHead();
    	this.pushStandardTabAndNewline();
    	this.generateExecuteBody();
    	this.popTab();
    	this.newline();
        this.append("}");
		this.newline();
	}

	/**
	 * The date is set before the call, so a second execute does nothing, even if the first call
	 * threw. The call's outcome goes into the result or exception field instead of propagating,
	 * and getResult reports it. Both generated methods are synchronized on the event object.
	 */
	private void generateExecuteBody() {
		this.append(new StringBuilder()
						.append("if (this.")
						.append(EventGenerator.ExecuteDateAttributeName)
						.append(" == null){")
						.toString());
		this.pushStandardTabAndNewline();
		this.append(new StringBuilder()
				.append("this.")
				.append(EventGenerator.ExecuteDateAttributeName)
				.append(" = new java.util.Date();").toString());
		this.newline();
		this.append("try{");
		this.pushStandardTabAndNewline();
		// The assignment prefix is written only for non-void operations, since otherwise there is
		// no result field.
		if(!this.operation.getType().isVoidTypeReference()) this.append(EventGenerator.ResultAttributeName + " = ");
		NameStructure operationName = this.operation.getName();
		this.append(new StringBuilder()
								.append("this.")
								.append(EventGenerator.ReceiverAttributeName)
								.append(".")
								.append(this.operation.isEvent() ? Operation.generateEventOperationImplementationName(operationName) : operationName)
								.append("(")
								.toString());
		this.generateExecuteParameters();
		this.append(");");
		this.popTab();
		this.newline();
		// Catching Exception captures both checked and runtime exceptions, while Errors still
		// propagate out of execute.
		this.append("}catch(Exception exception){");
		this.pushStandardTabAndNewline();
		this.append(new StringBuilder()
				.append("this.")
				.append(EventGenerator.ExceptionAttributeName)
				.append(" = exception;")
				.toString());
		this.popTab();
		this.newline();
		this.append("}");
		this.popTab();
		this.newline();
		this.append("}");
		
	}
	
	/**
	 * Passes the stored parameter fields in declaration order, separated by ", ". An operation
	 * without parameters yields an empty argument list.
	 */
	private void generateExecuteParameters() {
		Iterator<Parameter> parameters = this.operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			this.append(new StringBuilder()
							.append("this.")
							.append(current.getName())
							.toString());
			if(parameters.hasNext()) this.append(", ");
		}
	}

	private void generateExecuteHead() {
		this.append("public synchronized void execute() {");
	}

	/**
	 * Emits one accept overload per distinct type, drawn from this type, all its supertypes, all
	 * its subtypes, each cross type and each cross type's supertypes. The alreadyGenerated list,
	 * compared by equals, keeps any type from being handled twice. A repeat would emit two
	 * identical accept signatures, and the generated class would not compile. Example: if a cross
	 * type shares a supertype with this type, that supertype's accept is written only once.
	 */
	private void generateAccepts() {
		Vector<Type> alreadyGenerated = new Vector<Type>();
		this.generateAccept(this.type);
		alreadyGenerated.add(this.type);

		Iterator<Type> types = this.type.iteratorOnAllSuperTypes(true);
		while(types.hasNext()){
			Type current = types.next();
			if(!alreadyGenerated.contains(current)){
				this.generateAccept(current);
				alreadyGenerated.add(current);
			}
		}
		
		types = this.type.iteratorOnAllSubTypes();
		while(types.hasNext()){
			Type current = types.next();
			if(!alreadyGenerated.contains(current)){
				this.generateAccept(current);
				alreadyGenerated.add(current);
			}
		}
		
		types = this.type.getCrossTypes().iterator();
		while(types.hasNext()){
			Type current = types.next();
			if(!alreadyGenerated.contains(current)){
				this.generateAccept(current);
				alreadyGenerated.add(current);								
			}
			Iterator<Type> superOfCrosses = current.iteratorOnAllSuperTypes(true);
			while(superOfCrosses.hasNext()){
				Type currentSuper = superOfCrosses.next();
				if(!alreadyGenerated.contains(currentSuper)){
					this.generateAccept(currentSuper);
					alreadyGenerated.add(currentSuper);
				}
			}
		}
	}

	/**
	 * The overloads differ only in their visitor parameter type.
	 */
	private void generateAccept(SystemType type) {
		this.generateAcceptHead(type);
		this.pushStandardTabAndNewline();
		this.generateAcceptBody();
	    this.popTab();
		this.newline();
	    this.append("}");
		this.newline();
	}

	/**
	 * The handler is always named after this.type and the operation, not after the type whose
	 * accept is being written. Every overload therefore calls the same handle method.
	 */
	private void generateAcceptBody() {
		String eventName = JavaTypesGenerator.generateEventName(this.type, this.operation, false);
		this.append(new StringBuilder()
						.append("visitor.handle")
						.append(eventName)
						.append("(this);")
						.toString());
		
	}

	/**
	 * The visitor type is the visitor name of the given type's event interface. Here the
	 * persistence exception is written fully qualified.
	 */
	private void generateAcceptHead(SystemType type) {
		this.append(new StringBuilder()
						.append("public void accept(")
						.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false)))
						.append(" visitor) throws ")
						.append(GeneratorConstants.PersistencePackageName)
						.append(".")
						.append(GeneratorConstants.PersistenceExceptionName)
						.append("{")
						.toString());
	}

	private void generateConstructor() {
    	this.generateConstructorHead();
    	this.pushStandardTabAndNewline();
    	this.generateConstructorBody();
    	this.popTab();
    	this.newline();
        this.append("}");
		this.newline();
	}

	/**
	 * Parameter fields are assigned first, then the receiver. All of them are final in the
	 * generated class, so each must be assigned here exactly once.
	 */
	private void generateConstructorBody() {
		this.generateParameterInitializations();
		this.generateReceiverInitialization();
	}

	private void generateParameterInitializations() {
		Iterator<Parameter> parameters = this.operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			this.generateParameterInitialization(current);
		}
	}

	/**
	 * The generated field and the constructor argument share the parameter's name, so only the
	 * "this." qualifier tells them apart.
	 */
	private void generateParameterInitialization(Parameter parameter) {
		this.append(new StringBuilder()
								.append("this.")
								.append(parameter.getName())
								.append(" = ")
								.append(parameter.getName())
								.append(";")
								.toString());
		this.newline();
	}
	
	private void generateReceiverInitialization() {
		this.append(new StringBuilder()
						.append("this.")
						.append(EventGenerator.ReceiverAttributeName)
						.append(" = ")
						.append(EventGenerator.ReceiverAttributeName)
						.append(";")
						.toString());
	}

	/**
	 * The pushCurrentPosition before the parameter list is matched by the popTab after "){".
	 */
	private void generateConstructorHead() {
		this.append(new StringBuilder()
								.append("public ")
								.append(JavaTypesGenerator.generateEventName(this.type, this.operation, false))
								.append("(")
								.toString());
		this.pushCurrentPosition();
		this.generateConstructorParameters();
		this.append("){");
		this.popTab();
	}
	
	/**
	 * Each operation parameter is written as "Type name," followed by a newline, and the receiver
	 * always comes last. The last parameter's comma is therefore always followed by the receiver.
	 * With no parameters, the receiver is the only argument.
	 */
	private void generateConstructorParameters() {
		this.generateActualConstructorParameters();
		this.generateReceiverParameter();
	}

	private void generateReceiverParameter() {
		// The receiver's type is this type's abstract name in the persistence package, the same
		// type as the receiver field.
		this.append(GeneratorConstants.PersistencePackageName + "." + JavaTypesGenerator.generateAbstractName(this.type, true) + " " + EventGenerator.ReceiverAttributeName);
	}

	private void generateActualConstructorParameters() {
		Iterator<Parameter> parameters = this.operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			this.generateActualConstructorParameter(current);
		}
	}

	private void generateActualConstructorParameter(Parameter parameter) {
		parameter.getType().accept(new EventGenerator.ParameterTypeGenerator());
		this.append(new StringBuilder()
							.append(" ")
							.append(parameter.getName())
							.append(",")
							.toString());
		this.newline();
	}

	/**
	 * Field order in the generated class: execution date, result (non-void only), exception,
	 * receiver, then one field per parameter.
	 */
	private void generateAttributes() {
		this.generateExecuteDateAttribute();
		this.generateResultAttribute();
		this.generateExceptionAttribute();
		this.generateReceiverAttribute();
		this.generateParameterAttributes();
	}

	/**
	 * The field starts as null and execute sets it before the call. It is the only check that
	 * stops a repeated execute.
	 */
	private void generateExecuteDateAttribute() {
		this.append(new StringBuilder()
						.append("private java.util.Date ")
						.append(EventGenerator.ExecuteDateAttributeName)
						.append(" = null;")
						.toString());
		this.newline();
	}

	private void generateParameterAttributes() {
		Iterator<Parameter> parameters = this.operation.getParameters().iterator();
		while(parameters.hasNext()){
			Parameter current = parameters.next();
			this.generateParameterAttribute(current);
		}
	}
	
	/**
	 * Writes the Java type name for a type reference directly into the enclosing generator's
	 * buffer. Extern user types keep their own name. Other user types become the persistence
	 * package plus their abstract name, and a many-reference becomes the search list type of its
	 * definition. Text and string both map to the same string type. Observe-many and map
	 * references throw an Error, which stops generation for the operation.
	 */
	private class ParameterTypeGenerator implements TypeReferenceVisitor {
		public void handleObserveManyReference(ObserveManyReference reference) {
			throw new Error("ObserverManyReference shall not be parameter type of an operation!");
		}
		public void handleUserTypeReference(UserTypeReference userTypeReference) {
			EventGenerator.this.append((userTypeReference.isExtern()
							? userTypeReference.getName()
									: GeneratorConstants.PersistencePackageName + "." + JavaTypesGenerator.generateAbstractName(userTypeReference.getDefinition(), true)).toString());			
		}
		public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
			EventGenerator.this.append(GeneratorConstants.PersistencePackageName + "."+ JavaTypesGenerator.generateSearchListName(userReferenceTypeMany.getDefinition()).toString());			
		}
		public void handleDateTypeReference(DateTypeReference reference) {
			EventGenerator.this.append(ModelConstants.JavaServerDate.toString());			
		}
		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			EventGenerator.this.append(ModelConstants.JavaServerTimestamp.toString());			
		}
		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			EventGenerator.this.append(JavaFacadeGenerator.JavaInteger.toString());			
		}
		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			EventGenerator.this.append(JavaFacadeGenerator.JavaFraction.toString());			
		}
		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			EventGenerator.this.append(JavaFacadeGenerator.JavaString.toString());			
		}
		public void handleTextTypeReference(TextTypeReference reference) {
			EventGenerator.this.append(JavaFacadeGenerator.JavaString.toString());			
		}
		public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
			throw new Error("Map types are not allowd in operations!");
		}
	}

	/**
	 * Parameter fields are public final and are read by the generated execute as this.<name>.
	 */
	private void generateParameterAttribute(Parameter parameter) {
		this.append("public final ");
		parameter.getType().accept(new EventGenerator.ParameterTypeGenerator());
		this.append(new StringBuilder()
						.append(" ")
						.append(parameter.getName())
						.append(";")
						.toString());
		this.newline();
	}

	private void generateReceiverAttribute() {
		this.append(new StringBuilder()
						.append("public final ")
						.append(GeneratorConstants.PersistencePackageName).append(".")
						.append(JavaTypesGenerator.generateAbstractName(this.type, true))
						.append(" ")
						.append(EventGenerator.ReceiverAttributeName)
						.append(";")
						.toString());
		this.newline();
	}

	/**
	 * Written only by the generated execute and read by getResult.
	 */
	private void generateExceptionAttribute() {
		this.append(new StringBuilder()
						.append("private Exception ")
						.append(EventGenerator.ExceptionAttributeName)
						.append(";")
						.toString());
		this.newline();
	}

	private void generateResultAttribute() {
		if(!this.operation.getType().isVoidTypeReference()) {
			this.append("private ");
			((TypeReference)this.operation.getType()).accept(new EventGenerator.ParameterTypeGenerator());
			this.append(new StringBuilder()
							.append(" ")
							.append(EventGenerator.ResultAttributeName)
							.append(";")
							.toString());
			this.newline();
		}
	}

	/**
	 * The class implements this type's two event interfaces (down flag true, then false).
	 * appendCrosses then adds the down-flag interface of each cross type, each preceded by ", ".
	 */
	private void generateClassHead() {
		this.append(new StringBuilder()
						.append("public class ")
						.append(JavaTypesGenerator.generateEventName(this.type, this.operation, false))
						.append(" implements ")
						.append(JavaTypesGenerator.generateEventInterfaceName(this.type, false, true))
						.append(",")
						.append(JavaTypesGenerator.generateEventInterfaceName(this.type, false, false))
						.toString());
		this.appendCrosses();
	}
	
	private void appendCrosses() {
		Iterator<Type> crosses = this.type.getCrossTypes().iterator();
		while(crosses.hasNext()){
			SystemType current = crosses.next();
			this.append(new StringBuilder()
								.append(", ")
								.append(JavaTypesGenerator.generateEventInterfaceName(current, false, true))
								.toString());
		}
	}

	/**
	 * The event interface and visitor generators use this same package, so their names can be
	 * referenced unqualified.
	 */
	private void generatePackage() {
		this.append(new StringBuilder()
							.append("package ")
							.append(GeneratorConstants.CompleteMetaPackageName)
							.append(";").toString());
		this.newline();
	}

}
