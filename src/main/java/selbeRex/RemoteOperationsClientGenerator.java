/*
 * Generates the client side of the remote operations facade: each operation becomes a method that
 * collects its arguments in a parameters vector, calls the server through the XML-RPC execute
 * method, and turns the returned Hashtable into either a thrown exception or a typed return value.
 * Hooks of the server generator are overridden to use abstract view types instead of real classes,
 * to declare ModelException, to wrap transport failures in catch clauses and to emit the reply
 * decoding. The inherited flag currentIsFunction decides whether a result type and result decoding
 * are produced.
 */
package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.Server;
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

/**
 * The functionallity of the "RemoteOperations"-facade class has been implemented at two levels:
 * #1 In the xmlrpc library.
 * This level needs a streightforward boilerplate-code in a dedicated client-class.
 * This is a class which extends the xmlrpc-client and implements all
 * business logic methods.
 * #2 In the generated facade.
 * The operations are implemented according to this library.
 * A client-facade is a surogat process for the server. But for every
 * operation locally a remote call is executed and the results are reconstructed as 'replacement objects'.
 * In this class the latter one is implemented.
 */
public class RemoteOperationsClientGenerator extends RemoteOperationsServerGenerator {
	public RemoteOperationsClientGenerator(Server clss) {
		super(clss);
	}

	/**
	 * In the client, the abstract viewable classes have to be generated instead of the real classes.
	 */
	 protected NameStructure generateResultType(ResultTypeReference type){
		 // For a function, a many-valued result becomes the generic view-many type and a single
		 // one the abstract name of its definition; otherwise void is returned whatever the type
		 // reference says.
		 if (this.currentIsFunction)
			 return type.isMany() ? JavaTypesGenerator.ViewManyTypeNameGenericInAbstractViewRoot :
					 JavaTypesGenerator.generateAbstractName(type.getDefinition(), false);
		 else
			 return JavaFacadeGenerator.JavaVoid;
	 }

	protected void generateFormalParameter(Parameter parameter){
		// Extern types map to their client object types and user types to abstract view names.
		RemoteClientFormalParameterGenerator generator = new RemoteClientFormalParameterGenerator(parameter);
		this.append(generator.generate());
	}

  @Override
	protected void generateExceptions(Operation operation) {
	  // ModelException always comes first, since transport and server-side model errors are both
	  // rethrown as it; the operation's declared exceptions follow, comma-separated, in iteration
	  // order.
	  this.append(" throws ModelException");
	  //Write the servers exceptions into orderd list of class names
	  Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator();
	  while(exceptions.hasNext()){
		  UserTypeReference current = exceptions.next();
		  this.append(new StringBuilder(", ").append(current.getName()).toString());
	  }
	}

	@Override
	protected void generatePreBody() {
		super.generatePreBody();
		// generateCall hands this vector to execute, so its declaration has to come before the
		// call in the emitted body.
		this.append("Vector<Object> parameters = new Vector<Object>();");
		this.newline();
	}

	  @Override
	protected void generatePostBody(Operation operation) {
	    // The emitted text starts with a closing brace followed by catch, so both IOException and
	    // XmlRpcException reach the caller as a ModelException with number 0; popTab first
	    // restores the outer indentation.
	    this.popTab();
	    this.newline();
	    this.append("}catch(IOException ioe){");
	    this.pushStandardTabAndNewline();
	    this.append("throw new ModelException(ioe.getMessage(),0);");
	    this.popTab();
	    this.newline();
	    this.append("}catch(XmlRpcException xre){");
	    this.pushStandardTabAndNewline();
	    this.append("throw new ModelException(xre.getMessage(),0);");
	    this.popTab();
	    this.newline();
	    this.append("}");
	    this.newline();
	}

	/**
	 * The reconstruction of the parameter is delegated to a ParameterConstructionGenerator.
	 */
	protected void generateParameterReconstruction(Parameter parameter) {
		// The generator is given this instance and its return value is discarded, so whatever it
		// emits goes through that reference.
		ParameterConstructionGenerator generator = new ParameterConstructionGenerator(this, parameter);
		generator.generate();
	}

	protected void generateTransientHook(Operation operation) {
		// The client emits nothing for transient handling.
		return;
    }

	/**
	 * Generating of the call itself...
	 */
	protected void generateCall(Operation operation) {
		String operationName = operation.getName().getLongName();
		// The emitted code sends the operation's long name with the parameters vector and casts
		// the reply to a Hashtable carrying status, error numbers and result fields.
		this.append(new StringBuilder("Hashtable<?,?> success = (Hashtable<?,?>)this.execute(this.connectionName, \"").
				append(operationName).append("\", parameters);").toString());
		this.newline();
		// A false OK flag marks failure: error number 0 rebuilds a ModelException from message and
		// exception number, then come the checks for declared exceptions, and any unmatched number
		// ends in an Error.
		this.append("if(!((Boolean)success.get(common.RPCConstantsAndServices.OKOrNotOKResultFieldName)).booleanValue()){");
		this.pushStandardTabAndNewline();
		this.append("if (((Integer)success.get(common.RPCConstantsAndServices.ErrorNumberFieldName)).intValue() == 0)");
		this.pushStandardTabAndNewline();
		this.append("throw new ModelException((String)success.get(common.RPCConstantsAndServices.ExceptionMessageFieldName), ((Integer)success.get(common.RPCConstantsAndServices.ExceptionNumberFieldName)).intValue());");
		this.popTab();
		this.generateExceptionThrows(operation);
		this.newline();
		this.append("throw new Error(\"Fatal error (unknown exception code:\" + (Integer)success.get(common.RPCConstantsAndServices.ErrorNumberFieldName) + \")\");");
		this.popTab();
		this.newline();
		this.append("}");
		// Only functions decode a result; the else attaches to the failure if, so decoding runs
		// only for a successful reply.
		if (this.currentIsFunction){
			this.append("else{");
			this.pushStandardTabAndNewline();

			ResultTypeReference type = operation.getType();
			 type.accept(new ResultTypeReferenceVisitor() {
				  public void handleVoidTypeReference(VoidTypeReference reference){
					  throw new Error("The return type 'void' for remote operations has been excluded prior to this call (currentisFunction)!");
				  }
				  public void handleObserveManyReference(ObserveManyReference reference) {
				    throw new Error("The return type 'observe many' not possible for remote operations!");
				  }
				  public void handleUserTypeReference(UserTypeReference userTypeReference){
					  // A single object arrives as a table of all transmitted objects plus a root
					  // string: references are resolved first, then a proxy is built from the
					  // root's proxi information, given its toString text, and linked to the
					  // matching object from the table when one is present.
					  NameStructure returnTypeName = JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), false);
						RemoteOperationsClientGenerator.this.append("java.util.Hashtable<String, Object> allResults = (java.util.Hashtable<String, Object>) success.get(common.RPCConstantsAndServices.ResultFieldName);");
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append("view.objects.ViewProxi.resolveReferences(allResults, this.getHandler());");
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append("common.ProxiInformation proxiInformation = common.RPCConstantsAndServices.createProxiInformation((String) success.get(common.RPCConstantsAndServices.RootFieldName));");
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append(returnTypeName + " result = (" + returnTypeName + ") view.objects.ViewProxi.createProxi(proxiInformation, this.getHandler());");
						RemoteOperationsClientGenerator.this.newline();
						// Fully qualified name of the view root class, needed for the cast before
						// setToString.
						String viewRoot = GeneratorConstants.ViewPackageName + "." +
								GeneratorConstants.ViewObjectsPackageName + "." +
								GeneratorConstants.ViewRootClassName;
						RemoteOperationsClientGenerator.this.append(new StringBuilder("if (result != null) ((").
								append(viewRoot).append(")result).setToString(proxiInformation.getToString());").toString());
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append("view.objects.ViewObject root = (view.objects.ViewObject) allResults.get(proxiInformation.getHashKey());");
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append("if (root != null) ((view.objects.ViewProxi)result).setObject(root);");
						RemoteOperationsClientGenerator.this.newline();
						RemoteOperationsClientGenerator.this.append("return result;");
				  }
				  public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
						 // A many-valued result arrives as a vector of strings, which the emitted
						 // code turns into a vector of proxies.
						 RemoteOperationsClientGenerator.this.append("return view.objects.ViewProxi.getProxiVector((Vector<String>)success.get(common.RPCConstantsAndServices.ResultListFieldName),this.getHandler());");
				  }
				  public void handleDateTypeReference(DateTypeReference reference){
					  RemoteOperationsClientGenerator.this.append("return (java.util.Date)success.get(common.RPCConstantsAndServices.ResultFieldName);");
				  }
				  public void handleTimeStampTypeReference(TimeStampTypeReference reference){
					  RemoteOperationsClientGenerator.this.append("return (java.util.Date)success.get(common.RPCConstantsAndServices.ResultFieldName);");
				  }
				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					// Integers travel as strings and are parsed to long on the client, e.g. "42"
					// becomes 42L.
					RemoteOperationsClientGenerator.this.append("return Long.parseLong((String)success.get(common.RPCConstantsAndServices.ResultFieldName));");
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					// Fractions also travel as strings and are rebuilt through the fraction type's
					// static parse operation.
					RemoteOperationsClientGenerator.this.append(new StringBuilder("return ").append(JavaFacadeGenerator.JavaFraction).append(".").append(ModelConstants.FractionStaticParseOperationName).append("((String)success.get(common.RPCConstantsAndServices.ResultFieldName));").toString());
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
				  RemoteOperationsClientGenerator.this.append("return (String)success.get(common.RPCConstantsAndServices.ResultFieldName);");
				}
				@Override
				public void handleTextTypeReference(TextTypeReference reference) {
				  RemoteOperationsClientGenerator.this.append("return (String)success.get(common.RPCConstantsAndServices.ResultFieldName);");
				}

				 @Override
				  public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
           throw new Error("Map types are not allowed in operations!");
          }
			  });
			operation.getType().isMany();
			this.popTab();
			this.newline();
			this.append("}");
		}
	}

	private void generateExceptionThrows(Operation operation) {
		//Write the servers exceptions into orderd list of class names
		Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator();
		while(exceptions.hasNext()){
			UserTypeReference current = exceptions.next();
			// Each declared exception is expanded into all of its concrete classes, so a server
			// throwing a subclass is rebuilt as that exact subclass.
			this.generateSpecializedExceptionThrows((model.Class) current.getDefinition());
		}
	}

	private void generateSpecializedExceptionThrows(model.Class clss) {
		// The declared class itself is included, so it gets a check too when it is concrete.
		Iterator<model.Class> concreteSubClasses = clss.getAllConcreteExtendingClassesInclThis().iterator();
		while (concreteSubClasses.hasNext()) {
			Type current = concreteSubClasses.next();
			this.generateExceptionThrow(current);
		}
	}

	private void generateExceptionThrow(Type exception) {
		this.newline();
		// Emits one if per class, e.g. a class numbered 7 with a concrete subclass numbered 8
		// gives one check for == 7 and one for == 8; each match throws, so execution never reaches
		// the final Error.
		this.append(new StringBuilder("if(((Integer)success.get(common.RPCConstantsAndServices.ErrorNumberFieldName)).intValue() == ").
				append(exception.getNo()).append(")").toString());
		this.pushStandardTabAndNewline();
		// The thrown object is rebuilt by the class's static fromHashtableTo<Name> method from the
		// result field and the handler.
		this.append(new StringBuilder("throw ").append(exception.getName()).append(".fromHashtableTo").
				append(exception.getName()).append("((Hashtable)success.get(common.RPCConstantsAndServices.ResultFieldName), this.getHandler());").toString());
		this.popTab();
	}

}
