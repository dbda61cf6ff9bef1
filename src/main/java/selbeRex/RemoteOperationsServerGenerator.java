package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.NameStructure;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.Server;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;
import model.operation.Parameter;
import model.operation.ParameterList;

//Generates the server-side remote object infrastructure
//of the translated persistence classes.
public class RemoteOperationsServerGenerator extends Printer {

  //The following suffixes are appended to the names of
  //parameters of remote calls to mark their transport types.
  protected static final String AsStringSuffix = "AsString";
  protected static final String ObjSuffix = "Obj";
  protected static final String ClssSuffix = "Clss";
  protected static final String TransportVectorNameSuffix = "Trnsprt";
  protected static final String TransportIteratorNameSuffix = "Itrtr";

  //the suffix used to generate the final name for proxies with strings.
  public static final NameStructure ProxiStringSuffix = new NameStructure("ProxiString");

  //the server that shall be used as basis for the generation.
  private Server clss;

  //denotes whether persisent or transient stubs shall be generated.
  protected boolean forPersistence;

  //  tells if the current operation is a function, i.e. has a return value.
  protected boolean currentIsFunction;

  public RemoteOperationsServerGenerator(Server clss) {
    this.clss = clss;
  }

  //Generates the server-relevant part of the remote infrastructure code
  //for all operations of the remote interface.
  public String generate(boolean forPersistence) {
    // Must be set before generating operations, because the call and the parameter reconstructions
    // read it for every operation.
    this.forPersistence = forPersistence;
    // Indents the whole generated output one level before the first operation.
    pushStandardTabAndNewline();
    generateOperations();
    return result.toString();
  }

  //Generates the operation implementations derived from the operations
  //in the remote interface, skipping server-only operations.
  private void generateOperations() {
    // Only operations of the remote interface are generated. Server-only ones are skipped here,
    // and internal ones are skipped in generate(Operation).
    Iterator<Operation> operations = this.clss.iteratorOnRemoteInterface();
    while (operations.hasNext()) {
      Operation current = operations.next();
      if (!current.isServerOnly()) {
        this.generate(current);
      }
    }
  }

  //Generates the operation implementations derived from the operations
  //in the remote interface. The generation works in three phases:
  //generatePreBody, generateBody, generatePostBody
  //These phases are methods that are used by other generators sometimes, too.
  protected void generate(Operation operation) {
    // Internal operations produce no output at all.
    if (!operation.isInternal()) {
      ResultTypeReference type = operation.getType();
      // Void and extern results count as procedures. This flag decides whether a result variable
      // is declared, whether the transient hook is emitted and what createOKResult receives. It is
      // instance state, so it must be set before the three phases run.
      this.currentIsFunction = (!type.isVoidTypeReference())
          && (!type.isExtern());

      //If the result type is a non-many user type reference, add unchecked cast.
      if (operation.getType().isUserTypeReferenceAfterIdentifcation()
          && !operation.getType().isMany()) {
        // Only single user type results get the annotation. Many results and base types are not
        // marked.
        this.append("@SuppressWarnings(\"unchecked\")");
        this.newline();
      }

      // Every generated method is synchronized, so calls on one server object run one at a time.
      this.append("public synchronized "
          + this.generateResultType(type) + " "
          + operation.getName() + "(");
      this.generateFormalParameters(operation.getParameters());
      this.append(")");
      this.generateExceptions(operation);
      this.append("{");
      this.pushStandardTabAndNewline();

      // The order is fixed. The pre body opens the try that the body relies on, and the post body
      // closes it and appends the catch clauses. Subclasses override single phases, so they must
      // keep this bracket intact.
      this.generatePreBody();
      this.generateBody(operation);
      this.generatePostBody(operation);

      // Matches the push after the opening brace.
      this.popTab();
      this.newline();
      this.append("}");
      this.newline();
      this.newline();
    }
  }

  //Generate additional exceptions.
  protected void generateExceptions(Operation operation) {
    //not for root implementation
  }

  //The first part of the actual body of the method:
  //opens the try block.
  protected void generatePreBody() {
    this.append("try {");
    this.pushStandardTabAndNewline();
  }

  //The last part of the actual body of the method:
  //returns the result and closes the try block with
  //the catch clauses.
  protected void generatePostBody(Operation operation) {
    // For procedures nothing is appended, so the generated code is "return createOKResult();".
    this.append("return createOKResult(");
    if (this.currentIsFunction) {
      ResultTypeReference type = operation.getType();
      type.accept(new ResultTypeReferenceVisitor() {
        public void handleVoidTypeReference(
            VoidTypeReference reference) {
          // Not reached while currentIsFunction is false for void results. It appends nothing.
          RemoteOperationsServerGenerator.this.append("");
        }

        public void handleObserveManyReference(
            ObserveManyReference reference) {
          throw new Error("This type shall not occur here!");
        }

        public void handleUserTypeReference(UserTypeReference userTypeReference) {
          // Single user types pass the result, the operation's result depth and the server object.
          RemoteOperationsServerGenerator.this.append("result, " + operation.getResultDepth() + ", this");
        }

        public void handleUserTypeReferenceMany(
            UserTypeReferenceMany userReferenceTypeMany) {
          // Many results are converted with getVector using the operation's result depth.
          RemoteOperationsServerGenerator.this.append("result.getVector("
              + operation.getResultDepth()
              + ", 0, false, this, false, true)");
        }

        public void handleDateTypeReference(DateTypeReference reference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleTimeStampTypeReference(
            TimeStampTypeReference reference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleStringTypeReference(StringTypeReference stringTypeReference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleTextTypeReference(
            TextTypeReference reference) {
          RemoteOperationsServerGenerator.this.append("result");
        }

        public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
          throw new Error("Map types are not allowed in operations!");
        }
      });
    }
    this.append(");");
    // Matches the push in generatePreBody that indented the try body.
    this.popTab();
    this.newline();
    this.append("}catch("
        + GeneratorConstants.PersistenceExceptionName
        + " pe){");
    this.pushStandardTabAndNewline();
    this.append("return "
        + "createExceptionResult(pe);");
    this.popTab();
    this.newline();
    this.append("}");
    // User exception catches follow the persistence exception catch, in the declared order of the
    // thrown exceptions.
    this.generateUserExceptions(operation);
  }

  //Generate catch clauses for the user exception types.
  private void generateUserExceptions(Operation operation) {
    Iterator<UserTypeReference> exceptions =
      operation.getThrownExceptions().iterator();
    // Numbers the catch variables in declaration order. For example, two thrown exceptions give e0
    // and e1.
    int i = 0;
    while (exceptions.hasNext()) {
      UserTypeReference current = exceptions.next();
      this.generateUserException(current, i);
      i++;
    }
  }

  //Generate the catch clause for one exception type.
  private void generateUserException(UserTypeReference exception, int number) {
    this.append(
      "catch("
        + exception.getCompleteName(true)
        + " e"
        + new Integer(number).toString()
        + "){");
    this.pushStandardTabAndNewline();
    this.append(
      "return createExceptionResult(e"
        + new Integer(number).toString()
        + ", this);");
    this.popTab();
    this.newline();
    this.append("}");
  }

  //The return type of the generated method; always the generic hashtable.
  protected NameStructure generateResultType(
    ResultTypeReference type)
  {
    return JavaTypesGenerator.HashtableNameGeneric;
  }

  //The formal parameters for an operation.
  //If necessary, proxi identifiers are created.
  protected void generateFormalParameters(ParameterList parameters) {
    boolean generated = false;
    Iterator<Parameter> pars = parameters.iterator();
    while (pars.hasNext()) {
      Parameter current = pars.next();
      this.generateFormalParameter(current);
      this.append(", ");
      generated = true;
    }
    // Removes the trailing ", " (two characters). With no parameters nothing was appended, so "()"
    // stays intact. For example, "a, b, " becomes "a, b".
    if (generated) {
      this.removeLastCharacter();
      this.removeLastCharacter();
    }
  }

  //One single formal parameter.
  protected void generateFormalParameter(Parameter parameter) {
    RemoteServerFormalParameterGenerator generator =
      new RemoteServerFormalParameterGenerator(parameter);
    this.append(generator.generate());
  }

  //Generate the body: parameter reconstructions, the call
  //and the transient hook.
  protected void generateBody(Operation operation) {
    this.generateParameterReconstructions(operation);
    this.generateCall(operation);
    this.generateTransientHook(operation);
  }

  //Generates a hook that registeres the operation result.
  protected void generateTransientHook(Operation operation) {
    // Only functions whose result type is transient and not a decorator register their result. The
    // key is the operation name followed by every parameter, in order.
    if (this.currentIsFunction && operation.getType().getDefinition().isTransientAndNotDecorator()) {
      this.append("java.util.Vector<Object> index = new java.util.Vector<Object>();");
      this.newline();
      this.append("index.add(\""+ operation.getName() +"\");");
      for(Parameter current: operation.getParameters()) {
        this.newline();
        this.append("index.add("+ current.getName() +");");
      }
      this.newline();
      this.append("this.updateTransientDerived(index,result);");
      this.newline();
    }
  }

  //Generate the call to the object stored
  //in the field "server".
  protected void generateCall(Operation operation) {
    // A result variable is declared only for functions. Many results are typed as the search list,
    // and others as the abstract type.
    if (this.currentIsFunction) {
      if (operation.getType().isMany()) {
        this.append(JavaTypesGenerator.generateSearchListName(operation.getType().getDefinition())
          + " result = ");
      } else {
        this.append(JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), true)
          + " result = ");
      }
    }
    // The server field is cast to the abstract type of this server, which depends on
    // forPersistence.
    this.append(
      "(("
        + JavaTypesGenerator.generateAbstractName(this.clss, this.forPersistence)
        + ")this.server)."
        + operation.getName()
        + "(");
    this.generateCallParameters(operation);
    this.append(");");
    this.newline();
  }

  //Generates the actual parameters of the call.
  //Dates and timestamps are converted to their sql types.
  protected void generateCallParameters(Operation operation) {
    Iterator<Parameter> pars = operation.getParameters().iterator();
    boolean generated = false;
    while (pars.hasNext()) {
      Parameter current = pars.next();
      CallParameterVisitor callParameterVisitor =
        this.new CallParameterVisitor(current);
      current.getType().accept(callParameterVisitor);
      this.append(callParameterVisitor.getResult() + ", ");
      generated = true;
    }
    // Same trailing ", " removal as for the formal parameters.
    if (generated) {
      this.removeLastCharacter();
      this.removeLastCharacter();
    }
  }

  /**
   * Maps one parameter to the expression passed to the server. Dates and timestamps are rebuilt as
   * java.sql types from their millisecond value via getTime(). Every other type passes the name
   * unchanged.
   */
  private class CallParameterVisitor implements TypeReferenceVisitor {
    private String result;
    private Parameter parameter;

    public CallParameterVisitor(Parameter parameter) {
      this.parameter = parameter;
    }

    public String getResult() {
      return this.result;
    }

    public void handleObserveManyReference(ObserveManyReference reference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleUserTypeReference(UserTypeReference userTypeReference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
      this.result = "" + this.parameter.getName();
    }

    public void handleDateTypeReference(DateTypeReference reference) {
      this.result = "new java.sql.Date("
        + this.parameter.getName()
        + ".getTime())";
    }

    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
      this.result = "new java.sql.Timestamp("
        + this.parameter.getName()
        + ".getTime())";
    }

    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleTextTypeReference(TextTypeReference reference) {
      this.result = "" + this.parameter.getName();
    }

    public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
      throw new Error("Map types are not allowed in operations!");
    }

  }

  //Generate the reconstructions for the formal parameter.
  protected void generateParameterReconstructions(Operation operation) {
    Iterator<Parameter> parameters = operation.getParameters().iterator();
    while (parameters.hasNext()) {
      Parameter current = parameters.next();
      this.generateParameterReconstruction(current);
    }
  }

  //Generate the reconstruction for one parameter.
  protected void generateParameterReconstruction(Parameter parameter) {
    ParameterReconstructionGenerator generator =
      new ParameterReconstructionGenerator(parameter);
    String generated = generator.generate(this.forPersistence);
    this.append(generated);
    // A reconstruction may be empty. The newline is added only when code was generated, which
    // avoids blank lines.
    if (!generated.equals("")) {
      this.newline();
    }
  }

}
