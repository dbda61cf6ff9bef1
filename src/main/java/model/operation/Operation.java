/*
 * Represents one operation of a type, with its modifier, name, parameters, result type, thrown
 * exceptions and optional generic declaration. It also provides static factories that build the
 * standard operations the generators need: observer collection and map delegates, decorator
 * accessors, subject register, deregister and update, command and invoker plumbing, hierarchy
 * strategy, contains, initialize, consolidate and finalize operations, and path providers. Every
 * factory creates its operation through the five-argument constructor, whose initialize step
 * resets the flags and installs a NoMethod as both method and real method. The factory then sets
 * flags such as internal, implemented or notUserImplemented, and attaches an AbstractMethod that
 * supplies the body text returned by getMethod. Equality, ordering and overload detection all rest
 * on getKey, which joins the long name to the parameter list's key.
 */
package model.operation;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import model.BaseType;
import model.DateType;
import model.ExceptionList;
import model.Field;
import model.FractionType;
import model.Generic;
import model.Hierarchy;
import model.InTypeObject;
import model.InTypeObjectVisitor;
import model.IntegerType;
import model.Interface;
import model.Model;
import model.ModelConstants;
import model.Modifier;
import model.NameStructure;
import model.ProviderPath;
import model.ProviderStep;
import model.ResultTypeReference;
import model.Server;
import model.StringType;
import model.StringTypeReference;
import model.SystemType;
import model.SystemTypeVisitor;
import model.TextType;
import model.TimeStampType;
import model.Type;
import model.TypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidType;
import model.VoidTypeReference;

import modelChanges.OperationChanged;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;
import selbeRex.OraclePackageGenerator;

/**
 * Equality and ordering use getKey(false, true) alone. Two operations with the same long name and
 * the same parameter key are therefore equal and compare as 0, even when their result types,
 * modifiers, flags or attached methods differ.
 */
public class Operation
    extends InTypeObject
    implements Comparable<Operation> {
    /**
     * Name of the first parameter of the operation built by getInitializeOperation. That parameter
     * is typed with the anything interface name as a non-flagged user type reference.
     */
    public static final NameStructure ThisParameterName = new NameStructure("This");
    /**
     * Name of the second parameter of getInitializeOperation. Its type is
     * FinalTransportParameterType, the Hashtable of String to Object given below, wrapped in a
     * user type reference.
     */
    public static final NameStructure FinalTransportParameterName =
        new NameStructure("final$$Fields");
    public static final NameStructure FinalTransportParameterType =
        new NameStructure("java.util.Hashtable<String,Object>");
    /**
     * getKey places this between the long name and the parameter key when internalKeySeparator is
     * true, and ExternalOperationKeySeparator otherwise. equals, compareTo and isOverloaded all
     * use the internal form, so changing it changes which operations count as equal.
     */
    protected static final String InternalOperationKeySeparator = "§§§";
    protected static final String ExternalOperationKeySeparator = "PRMTR";
    protected static final String InternalManySymbolInKey = "$$";
    public static final String ExternalManySymbolInKey = "LST";
    public static final String ExternalTemplateOpen = "TMPLTOPN";
    public static final String ExternalTemplateClose = "TMPLTCLS";
    public static final String ExternalSeparator = "COMMA";
    public static final String ExternalDot = "DOT";
    /**
     * Shared parameter names. observee is the single parameter of register, deregister and add,
     * and the second parameter of put. key is the index parameter of every map operation. entry is
     * the element parameter of the decorator add and put operations.
     */
    public static final NameStructure ObserveeParameterName = new NameStructure("observee");
    public static final NameStructure IndexParameterName = new NameStructure("key");
    public static final NameStructure EntryParameterName = new NameStructure("entry");

    /**
     * Names of the three subject operations built by getSubjectRegisterOperation,
     * getSubjectDeregisterOperation and getSubjectUpdateObserversOperation.
     */
    public static final NameStructure RegisterOperationName =
        new NameStructure("register");
    public static final NameStructure DeregisterOperationName =
        new NameStructure("deregister");
    public static final NameStructure UpdateObserversOperationName =
        new NameStructure("updateObservers");
    /**
     * Used in two ways. It is the name of both observer update factories, and generateUpdateName
     * appends it after a field name and the underscore separator.
     */
    protected static final NameStructure ObserverUpdateOperationName =
        new NameStructure("update");
    /**
     * add, iterator, put, get, remove and getValues name the delegating collection and map
     * operations built by the getObserver factories below. getValues takes no parameter and
     * returns a many-reference.
     */
    protected static final NameStructure AddOperationName =
        new NameStructure("add");
    protected static final NameStructure IteratorOperationName =
        new NameStructure("iterator");
    protected static final NameStructure AddMapOperationName =
        new NameStructure("put");
    protected static final NameStructure GetMapOperationName =
        new NameStructure("get");
    protected static final NameStructure RemoveMapOperationName =
        new NameStructure("remove");
    protected static final NameStructure GetValuesMapOperationName =
        new NameStructure("getValues");
    protected static final NameStructure JavaIteratorTypeName =
        new NameStructure("java.util.Iterator");
    /**
     * Names of the server change operations. hasChanged returns a boolean. signalChanged takes one
     * boolean parameter named by ServerChangedSignalParameterName.
     */
    protected static final NameStructure ServerHasChangedName =
        new NameStructure("hasChanged");
    protected static final NameStructure ServerSignalChangedName =
        new NameStructure("signalChanged");
    protected static final NameStructure ServerChangedSignalParameterName =
        new NameStructure("signal");
    /**
     * connected takes a single String parameter named user. disconnected takes none. Both are
     * built without a method.
     */
    protected static final NameStructure ConnectedName =
        new NameStructure("connected");
    protected static final NameStructure UserParameterName =
        new NameStructure("user");
    protected static final NameStructure DisConnectedName =
        new NameStructure("disconnected");
    /**
     * Operation names on the invoker side: handleResult and handleException, plus execute and its
     * command parameter name.
     */
    protected static final NameStructure InvokerHandleResultOperationName =
        new NameStructure("handleResult");
    protected static final NameStructure InvokerHandleExceptionOperationName =
        new NameStructure("handleException");
    protected static final NameStructure ExecuteOperationName =
        new NameStructure("execute");
    protected static final NameStructure CommandParameterName =
        new NameStructure("command");
    /**
     * commandGet and commandPut are built with a synchronized modifier by getCommandGetOperation
     * and getCommandPutOperation.
     */
    protected static final NameStructure CommandGetOperationName =
        new NameStructure("commandGet");
    protected static final NameStructure CommandPutOperationName =
        new NameStructure("commandPut");
    protected static final NameStructure RunOperationName =
        new NameStructure("run");
    protected static final NameStructure ActiveStartOperationName =
        new NameStructure("start");
    /**
     * Prefix that generateConnectionOperationName joins with a server's name. The resulting name
     * is also the method name inside generateConnectOperationHead.
     */
    private static final
    NameStructure ConnectOperationName =
        new NameStructure("connect");
    /**
     * Separator placed between the field name and the update suffix by generateUpdateName.
     */
    private static final
    NameStructure FieldNameUpdateSeparator =
        new NameStructure("_");
    /**
     * Name of the final command parameter, shared by the handle-result and handle-exception
     * operations.
     */
    private static final
    NameStructure HandleResultExceptionCommandParameterName =
        new NameStructure("command");
    /**
     * Name of the second, final parameter of handleException. It is typed with the persistence
     * exception name.
     */
    private static final
    NameStructure HandleExceptionExceptionParameterName =
        new NameStructure("exception");
    /**
     * sendException, checkException and fetchInvoker name operations that are built first without
     * a method. The get...Method factories further down attach the body afterwards.
     */
    protected static final
    NameStructure SendExceptionOperationName =
        new NameStructure("sendException");
    protected static final NameStructure CheckExceptionOperationName =
        new NameStructure("checkException");
    protected static final NameStructure FetchInvokerOperationName =
        new NameStructure("fetchInvoker");
    /**
     * Public names used outside the factories here. sendResult is also the name given by
     * getSendResultOperation.
     */
    public static final NameStructure UpdateFakeStoreName =
        new NameStructure("updateFakeStore");
    public static final NameStructure SendResultOperationName =
        new NameStructure("sendResult");
    /**
     * Parameter name and operation name of the coordinate operation. The private
     * getCoordinatorCoordinateOperation builds it, and getCoordinatorCoordinateMethod attaches its
     * method.
     */
    static final private NameStructure CoordinatorCoordinateOperationParameterName =
        new NameStructure("command");
    static final NameStructure CoordinatorCoordinateOperationName =
        new NameStructure("coordinate");
    /**
     * Name of the single persistence exception parameter of getSendExceptionOperation.
     */
    static final NameStructure PersistenceExceptionParameterName =
        new NameStructure("exception");
    /**
     * finishCommand takes one handler parameter typed with the CommitConnectionHandler name.
     */
    static final private NameStructure FinishCommandParameterName =
        new NameStructure("handler");
    static final private NameStructure FinishCommandOperationName =
        new NameStructure("finishCommand");
    /**
     * Name of the event parameter shared by the subject update and observer update operations.
     */
    static final NameStructure UpdateParameterName =
        new NameStructure("event");
    /**
     * Suffix appended to an event operation's name to name its implementation. It is used by
     * generateEventOperationImplementationName, and through that by
     * getEventOperationImplementation and getOperationToImplement.
     */
    static final private NameStructure EventOperationImplementationSuffix =
        new NameStructure("Implementation");
    /**
     * Prefix that getHierarchyContainsOperationName joins with a hierarchy name.
     */
    static final private NameStructure ContainsOperationPrefix =
        new NameStructure("contains");
    /**
     * Name of the one parameter of a contains operation. The parameter is typed with the
     * hierarchy's generated name.
     */
    static final public String ContainsStandardParameterName = "part";
    /**
     * Names used by the strategy operation: strategy and parameter for its two final parameters,
     * Strategy as a type name part, and the lowercase strategy that prefixes the operation name.
     */
    static final public NameStructure HierarchyStrategyParameterName =
        new NameStructure("strategy");
    static final public NameStructure HierarchyParameterParameterName =
        new NameStructure("parameter");
    static final public NameStructure HierarchyStrategyName =
        new NameStructure("Strategy");
    static final public NameStructure HierarchyStrategyOperationName =
        new NameStructure("strategy");
    /**
     * Prefixes of the hierarchy initialize, consolidate and finalize operation names. The first
     * two are followed by the type name, NameSeparator and the field name. The finalize prefix is
     * followed by the type name only.
     */
    static final private NameStructure InitializePrefix = new NameStructure(
        "initialize$$");
    static final public NameStructure NameSeparator =
        new NameStructure("$$");
    static final private NameStructure ConsolidatePrefix =
        new NameStructure("consolidate$$");
    static final private NameStructure FinalizePrefix =
        new NameStructure("finalize$$");
    /**
     * Suffix appended to a field name by generateAsStringOperationName.
     */
    static final private NameStructure AsStringSuffix =
        new NameStructure("AsString");
    /**
     * SortSuffix names a field's sort operation. CommentStart, its spaced form and the two
     * suffixes build the marker lines returned by generateSortVectorMethodBeginMark and
     * generateSortVectorMethodEndMark.
     */
    static final public String SortSuffix = "UserSort";
    static final public String CommentStart = "//";
    static final public String CommentStartFormatted = CommentStart + " ";
    static final public String SortMethodBeginSuffix = "MethodBegin";
    static final public String SortMethodEndSuffix = "MethodEnd";
    /**
     * Names of the iterator-style operations. Each plain name has an Exception twin built by the
     * matching getObserver...Exception factory. removeFirst has a success form and a failure form,
     * chosen by a boolean argument.
     */
    static final NameStructure IteratorFilterOperationName =
        new NameStructure("filter");
    static final NameStructure IteratorFilterExceptionOperationName =
        new NameStructure("filterException");
    static final NameStructure IteratorRemoveFirstFailureOperationName =
        new NameStructure("removeFirstFailure");
    static final NameStructure IteratorRemoveFirstSuccessOperationName =
        new NameStructure("removeFirstSuccess");
    static final NameStructure IteratorRemoveFirstFailureExceptionOperationName =
        new NameStructure("removeFirstFailureException");
    static final NameStructure IteratorRemoveFirstSuccessExceptionOperationName =
        new NameStructure("removeFirstSuccessException");
    static final NameStructure IteratorApplyToAllOperationName =
        new NameStructure("applyToAll");
    static final NameStructure IteratorApplyToAllExceptionOperationName =
        new NameStructure("applyToAllException");
    static final NameStructure IteratorFindFirstOperationName =
        new NameStructure("findFirst");
    static final NameStructure IteratorFindFirstExceptionOperationName =
        new NameStructure("findFirstException");
    static final NameStructure IteratorFindAllOperationName =
        new NameStructure("findAll");
    static final NameStructure IteratorFindAllExceptionOperationName =
        new NameStructure("findAllException");
    static final NameStructure IteratorAggregateOperationName =
        new NameStructure("aggregate");
    static final NameStructure IteratorAggregateExceptionOperationName =
        new NameStructure("aggregateException");
    /**
     * Name of the operation built by getMappingManagerInitializeMappingOperation.
     */
    public static final NameStructure MappingManagerInitializationName =
        new NameStructure("initializeMaps");
    /**
     * Fixed source text of a setIcon head taking an IconRenderer, kept as a string for emission.
     */
    static public final String SetIconOperationHead =
        "public void setIcon(IconRenderer renderer)";
    /**
     * Prefix put before an operation's long name by getCheckOperationName.
     */
    private static final String CheckPrefix = "check4";
    public static final String DeleteMeOperationName = "delete$Me";
    /**
     * Text placed around the capitalized field name by generatePreInitializeOperationName. Every
     * pre-initialize operation name depends on these exact strings, so changing them renames all
     * such operations.
     */
    private static final String PreInitializeOperationNamePrefix =
        "initailize";
    private static final String PreInitializeOperationNameSuffix =
        "PriorToGet";

    /**
     * Upper-cases only the first character of the name's string form and keeps the rest. A field
     * printing as amount gives initailizeAmountPriorToGet. The name must be non-empty, because
     * substring(0, 1) throws on an empty string.
     */
    static public String generatePreInitializeOperationName(NameStructure name) {
        String infix = name.toString();
        infix = infix.substring(0, 1).toUpperCase() + infix.substring(1,
            infix.length());
        return PreInitializeOperationNamePrefix + infix +
            PreInitializeOperationNameSuffix;
    }

    // The user's initialization of a pre-initialize field, which its getter calls first
    static public Operation getPreInitializeOperation(Field field) {
        // The operation has no parameters, a void result and no exceptions. It is marked internal
        // and implemented, but it keeps the NoMethod installed by initialize and leaves
        // notUserImplemented false.
        Operation result =
            new Operation(new Modifier(0),
                          new NameStructure(generatePreInitializeOperationName(field.getName())),
                          new ParameterList(), new VoidTypeReference(),
                          new ExceptionList());
        result.setInternal();
        result.setImplemented();
        return result;
    }

    /**
     * A field whose name prints as items gives itemsUserSort.
     */
    static public String generateSortVectorOperationName(Field field) {
        return field.getName() + SortSuffix;
    }

    /**
     * Returns two spellings of the same begin marker, one without and one with a space after the
     * comment start. For items these are //itemsUserSortMethodBegin and //
     * itemsUserSortMethodBegin, so a marker written in either style can be matched.
     */
    static public Vector<String> generateSortVectorMethodBeginMark(Field field) {
        Vector<String> result = new Vector<String>();
        result.add(CommentStart +
            generateSortVectorOperationName(field) + SortMethodBeginSuffix);
        result.add(CommentStartFormatted +
            generateSortVectorOperationName(field) + SortMethodBeginSuffix);
        return result;
    }

    /**
     * Same two spellings as the begin mark, ending in MethodEnd. For items these are
     * //itemsUserSortMethodEnd and // itemsUserSortMethodEnd.
     */
    static public Vector<String> generateSortVectorMethodEndMark(Field field) {
        Vector<String> result = new Vector<String>();
        result.add(CommentStart +
            generateSortVectorOperationName(field) + SortMethodEndSuffix);
        result.add(CommentStartFormatted +
            generateSortVectorOperationName(field) + SortMethodEndSuffix);
        return result;
    }
    
    /**
     * Source text of a toString method that returns the message field. The tab and newline
     * characters lay out the emitted code.
     */
    static public String getToStringForErrorDisplay() {
        return "public String toString(){\n\t\t return this.message;\n\t}";
    }


    /**
     * Visits the base type and appends the return expression that fits it. Integers become new
     * Long(this.value).toString(). Strings and text return this.value directly. Date, fraction and
     * timestamp call toString on the value. Void, class and interface types throw Error, so
     * callers may pass only the six value kinds.
     */
    static public String getToStringForWrapper(BaseType type) {
        // Mutable holder for the text being built. The anonymous visitor can only read effectively
        // final locals of the enclosing method, so it appends through this object's field instead.
        class Result {
            String result = "public String toString(){\n\t\t return ";
        }
        final Result result = new Result();
        type.accept(new SystemTypeVisitor(){
            public void handleDate(DateType type) {
                result.result += "this.value.toString();";             
            }

            public void handleInteger(IntegerType type) {
                result.result += "new Long(this.value).toString();";
            }

            public void handleFraction(FractionType fractionType) {
                result.result += "this.value.toString();";
            }

            public void handleString(StringType type) {
                result.result += "this.value;";
            }

            public void handleText(TextType type) {
                result.result += "this.value;";
            }

            public void handleTimeStamp(TimeStampType type) {
                result.result += "this.value.toString();";
            }

            public void handleVoid(VoidType type) {
                throw new Error("No wrapper for void");
            }

            public void handleClass(model.Class clss) {
                throw new Error("No wrapper for user types");
            }

            public void handleInterface(Interface interfce) {
                throw new Error("No wrapper for user types");
            }
        });
        // Closes the method after the visitor has appended its expression. For a string type the
        // final text is public String toString(){ return this.value; }, with the tabs and newlines
        // taken from the literals.
        result.result += "\n\t}";
        return result.result;
    }
    
    /**
     * Builds a boolean-returning operation with one parameter named part, typed with the
     * hierarchy's generated name. It is flagged as not delegated to the cover and as server only,
     * but it gets no method here; getContainsOperationWithMethod attaches one.
     */
    static public Operation getContainsOperation(Hierarchy hierarchy) {
        ParameterList parameters = new ParameterList();
        NameStructure parameterName = new NameStructure(ContainsStandardParameterName);
        Parameter parameter = new Parameter(parameterName,
            new UserTypeReference(
                JavaTypesGenerator.generateHierarchyName(hierarchy), false));
        parameters.add(parameter);
        ResultTypeReference type =
            new UserTypeReference(ModelConstants.ExternalBooleanName, true);
        NameStructure operationName = getHierarchyContainsOperationName(hierarchy);
        Operation result =
            new Operation(new Modifier(), operationName, parameters, type,
                          new ExceptionList());
        result.setShallNotBeDelegatedToCover();
        result.setServerOnly();
        return result;
    }

    /**
     * Sets the server-only flag on the modifier. isServerOnly reads the same flag back.
     */
    private void setServerOnly() {
        modifier.setServerOnly(0);
    }

    /**
     * Builds a generic operation over the standard generic type name. Its two parameters, both
     * final, come in a fixed order: parameter of the generic type, then strategy of the generated
     * strategy type parameterized with it. The result type is the generic type.
     */
    static public Operation getStrategyOperation(Hierarchy hierarchy) {
        NameStructure strategyTypeName =
            JavaTypesGenerator.generateHierarchyStrategyTypeName(hierarchy);
        ParameterList parameters = new ParameterList();
        NameStructure parameterParameterName = HierarchyParameterParameterName;
        UserTypeReference parameterParameterType =
            new UserTypeReference(ModelConstants.StandardGenericTypeName, true);
        Parameter parameterParameter =
            new Parameter(parameterParameterName, parameterParameterType);
        parameterParameter.setFinal(true);
        parameters.add(parameterParameter);
        NameStructure strategyParameterName = HierarchyStrategyParameterName;
        // The strategy parameter's type name is the generated strategy type name followed by the
        // generic name in angle brackets.
        NameStructure strategyParameterTypeName =
            new NameStructure(strategyTypeName + "<" +
                              ModelConstants.StandardGenericTypeName + ">");
        UserTypeReference strategyParameterType =
            new UserTypeReference(strategyParameterTypeName, true);
        Parameter strategyParameter =
            new Parameter(strategyParameterName, strategyParameterType);
        strategyParameter.setFinal(true);
        parameters.add(strategyParameter);
        ResultTypeReference type =
            new UserTypeReference(ModelConstants.StandardGenericTypeName, true);
        NameStructure operationName =
            getHierarchyStrategyOperationName(hierarchy);
        ExceptionList exceptions = new ExceptionList();
        Operation result =
            new Operation(new Modifier(), operationName, parameters, type,
                          exceptions);
        // The generic declaration is attached after construction, because the constructor leaves
        // generic null. isGeneric and toString rely on it being set.
        result.setGeneric(new Generic(ModelConstants.StandardGenericTypeName));
        result.setShallNotBeDelegatedToCover();
        result.setServerOnly();
        return result;
    }
    
    private void setGeneric(Generic generic) {
        this.generic = generic;
    }
    
    /**
     * Both addGeneric overloads work on an existing declaration. generic starts out null, so
     * setGeneric must run first or the call fails with a NullPointerException.
     */
    private void addGeneric(NameStructure name) {
        generic.addGeneric(name);
    }
    
    private void addGeneric(NameStructure name, NameStructure extended) {
        generic.addGeneric(name, extended);
    }
    
    public Generic getGeneric() {
        return this.generic;
    }
    
    /**
     * An operation is generic exactly when a Generic has been set. All factories that set one do
     * so through setGeneric.
     */
    public boolean isGeneric() {
        if (generic != null) {return true;} else {return false;}
    }
    
    /**
     * Plain string concatenation of the lowercase constant and the hierarchy's name. A hierarchy
     * named Tree gives strategyTree.
     */
    static NameStructure getHierarchyStrategyOperationName(Hierarchy hierarchy) {
        return new NameStructure(HierarchyStrategyOperationName.toString() +
                                 hierarchy.getName());
    }

    static public NameStructure
    getHierarchyContainsOperationName(Hierarchy hierarchy) {
        return ContainsOperationPrefix.concat(hierarchy.getName());
    }

    static public NameStructure
    generateEventOperationImplementationName(NameStructure name) {
        return name.concat(EventOperationImplementationSuffix);
    }

    static protected NameStructure
    generateConnectionOperationName(Server server) {
        return ConnectOperationName.concat(server.getName());
    }

    /**
     * Builds the head of a connect method as source text. The return type is the server's
     * generated connection name, and the method name comes from generateConnectionOperationName.
     * It takes the connection master and an ExceptionAndEventHandler named handler, and declares
     * ModelException.
     */
    static public String generateConnectOperationHead(Server server) {
        return "public " +
            JavaTypesGenerator.generateConnectionName(server) + " " +
            generateConnectionOperationName(server) + "(" +
            GeneratorConstants.ConnectionMasterName + " master, " +
            "ExceptionAndEventHandler" +
            " handler) throws " +
            "ModelException";
    }

    /**
     * Emits the body that goes with generateConnectOperationHead. It constructs the connection
     * from the master's URL string, handler and reporter, and forks it with master and this. A
     * MalformedURLException is rethrown as ModelException with its message and 0. The emitted code
     * then sets the handler on the connection, registers handler and connection in the connection
     * index, gives the connection to the handler, initializes the connection, and returns it.
     */
    static public String generateConnectOperationBody(Server server) {
        NameStructure conName = JavaTypesGenerator.generateConnectionName(server);
        return conName + " result;\n\t\t" + "try {\n\t\t\t" + "result = (" +
            conName + ")new " +
            conName + "(master.getUrlString(), master.getHandler(), master.getReporter()).fork(master, this);\n\t\t" +
            "} catch (java.net.MalformedURLException e) {\n\t\t\t" +
            "throw new ModelException(e.getMessage(),0);\n\t\t" +
            "}\n\t\t" +
            "result.setHandler(handler);\n\t\t" +
            "ConnectionIndex.getTheConnectionIndex().setConnection(handler,result);\n\t\t" +
            "handler.setConnection(result);\n\t\t" +
            "handler.initializeConnection();\n\t\t" +
            "return result;";
    }

    static public NameStructure generateAsStringOperationName(Field field) {
        return field.getName().concat(AsStringSuffix);
    }

    /**
     * Builds a String-returning operation with no parameters. When the field's containing type is
     * a server, the modifier also gets the no-view flag. The body comes from
     * ClientAsStringDefaultMethod for the field.
     */
    static public Operation getClientAsStringOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier();
        if (field.getContainingType().isServer()) {
            modifier.setNoView(0);
        }
        ResultTypeReference returnType = new StringTypeReference();
        Operation result =
            new Operation(modifier, generateAsStringOperationName(field),
                          parameters, returnType, exceptions);
        result.setMethod(new ClientAsStringDefaultMethod(field));
        return result;
    }

    /**
     * Joins the field name, the underscore separator and update. A field named price gives
     * price_update, which getObserverUpdateOperation(Field) uses as the operation name.
     */
    static protected NameStructure generateUpdateName(NameStructure fieldName) {
        return fieldName.concat(FieldNameUpdateSeparator).
            concat(ObserverUpdateOperationName);
    }

    /**
     * If the field's modifier holds no name at the symmetric index, the Oracle package generator
     * supplies a symmetric getter name; otherwise a getter name is generated from that stored
     * name. A component field returns a single reference to the source type, and any other field
     * returns the source's search list. SymmetricMethod supplies the body.
     */
    static public Operation getSymmetricOperation(Field field, Type source) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        NameStructure name = field.getModifier().getName(Modifier.SymmetricIndex);
        NameStructure operationName = ((name == null) ?
                                           OraclePackageGenerator.
                                       generateSymmetricGetterName(field) :
                                           GetterSetterGenerator.
                                       generateGetterName(name));
        ResultTypeReference returnType =
            field.isComponent() ?
        new UserTypeReference(source.getName(), false) :
        new UserTypeReference(JavaTypesGenerator.generateSearchListName(source),
                              true);
        Operation result = new Operation(new Modifier(0),
                                         operationName, parameters, returnType,
                                         exceptions);
        result.setMethod(new SymmetricMethod(field, source));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Boolean result, no parameters. The operation is internal with ServerHasChangedMethod, but
     * unlike signalChanged it is not marked implemented or notUserImplemented.
     */
    static public Operation getServerHasChangedOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        TypeReference returnType =
            new UserTypeReference(ModelConstants.ExternalBooleanName, true);
        Operation result = new Operation(new Modifier(0),
                                         ServerHasChangedName, parameters,
                                         returnType, exceptions);
        result.setInternal();
        result.setMethod(new ServerHasChangedMethod());
        return result;
    }

    /**
     * Takes one boolean parameter named signal and returns void. It is marked internal,
     * implemented and notUserImplemented, and ServerSignalChangedMethod supplies the body.
     */
    static public Operation getServerSignalChangedOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        TypeReference changedSignalType =
            new UserTypeReference(ModelConstants.ExternalBooleanName, true);
        Parameter changedSignal =
            new Parameter(ServerChangedSignalParameterName, changedSignalType);
        parameters.add(changedSignal);
        Operation result =
            new Operation(new Modifier(0),
                          ServerSignalChangedName, parameters,
                          new VoidTypeReference(), exceptions);
        result.setInternal();
        result.setMethod(new ServerSignalChangedMethod());
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Internal void operation with a single String parameter named user. It keeps NoMethod.
     */
    static public Operation getConnectedOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter =
            new Parameter(UserParameterName, new StringTypeReference());
        parameters.add(parameter);
        ResultTypeReference returnType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0), ConnectedName,
                          parameters, returnType, exceptions);
        result.setInternal();
        return result;
    }

    static public Operation getDisConnectedOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        ResultTypeReference returnType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0), DisConnectedName,
                          parameters, returnType, exceptions);
        result.setInternal();
        return result;
    }
    
    /**
     * Parameters come in a fixed order: This, typed with the anything interface, then
     * final$$Fields, typed with the Hashtable name. InitialInitializeMethod for the class provides
     * the body. The operation is internal, not delegated to the cover, implemented and
     * notUserImplemented.
     */
    static public Operation getInitializeOperation(
        model.Class clss) {
        ParameterList parameters = new ParameterList();
        Parameter thisParameter =
            new Parameter(ThisParameterName,
                new UserTypeReference(ModelConstants.AnythingInterfaceName, false));
        parameters.add(thisParameter);
        Parameter finalTransportParameter = 
                new Parameter(FinalTransportParameterName,
                    new UserTypeReference(FinalTransportParameterType, true));
        parameters.add(finalTransportParameter);
        ExceptionList exceptionList = new ExceptionList();
        Operation result =
            new Operation(new Modifier(0),
                          ModelConstants.InitializationOperationName,
                          parameters, new VoidTypeReference(),
                          exceptionList);
        result.setMethod(new InitialInitializeMethod(clss));
        result.setInternal();
        result.setShallNotBeDelegatedToCover();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }
    
    /**
     * clss may be null, as getInitializeOnCreationPerInitializeOnInstantiationMethod passes it;
     * then no exception is declared. Otherwise the cycle exception is declared when the class
     * reports hierarchical, final and not-prior attributes. Only withSuperDelegation attaches a
     * method; without it the operation keeps NoMethod until a caller sets one.
     */
    static public Operation getUserInitializeOnCreationOperation(model.Class clss, final boolean withSuperDelegation) {
        ExceptionList exceptionList = new ExceptionList();
        if (clss != null && clss.hasHierachicalAndFinalAndNotPriorAttributes()) {
            exceptionList.add(new UserTypeReference(GeneratorConstants.CycleExceptionName, false));
        }
        Operation result =
            new Operation(new Modifier(0),
            ModelConstants.ServerUserInitializationOnCreationOperationName, new ParameterList(),
            new VoidTypeReference(),
            exceptionList);
        result.setInternal();
        result.setShallNotBeDelegatedToCover();
        result.setImplemented();
        if (withSuperDelegation) {
            result.setMethod(new InitializeOnCreationSuperDelegatorMethod());
        }
        return result;
    }

    /**
     * Same shape as the on-creation variant, but it never declares exceptions and takes no class.
     * withSuperDelegation chooses between InitializeOnInstantiationSuperDelegatorMethod and the
     * default NoMethod.
     */
    static public Operation getUserInitializeOnInstantiationOperation(final boolean withSuperDelegation) {
        Operation result =
            new Operation(new Modifier(0),
                          ModelConstants.ServerUserInitializationOnInstantiationOperationName,
                          new ParameterList(), new VoidTypeReference(),
                          new ExceptionList());
        result.setInternal();
        result.setShallNotBeDelegatedToCover();
        result.setImplemented();
        if (withSuperDelegation) {
            result.setMethod(new InitializeOnInstantiationSuperDelegatorMethod());
        }
        return result;
    }

    /**
     * One parameter, named by CompleteCopyOperationParameterName and typed with the anything
     * interface. The operation has no method; getEmptyCopyPrivateAttributesMethod supplies an
     * EmptyMethod.
     */
    static public Operation getCopyingPrivateUserAttributesOperation() {
        Parameter parameter =
            new Parameter(ModelConstants.CompleteCopyOperationParameterName,
                              new UserTypeReference(ModelConstants.AnythingInterfaceName, false));
        ParameterList parameters = new ParameterList();
        parameters.add(parameter);
        Operation result =
            new Operation(new Modifier(0),
                          ModelConstants.CompleteCopyOperationName,
                          parameters, new VoidTypeReference(),
                          new ExceptionList());
        result.setInternal();
        result.setShallNotBeDelegatedToCover();
        result.setImplemented();
        return result;
    }

    /**
     * SubjectRegisterDelegateMethod becomes method and SubjectRegisterMethod becomes realMethod.
     * setMethod must run before setRealMethod, because setMethod overwrites both fields. The
     * operation is also made synchronized through the modifier.
     */
    static public Operation getSubjectRegisterOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter =
            new Parameter(ObserveeParameterName,
                new UserTypeReference(ModelConstants.ObserverInterfaceName, false));
        parameters.add(parameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          RegisterOperationName, parameters, resultType,
                          exceptions);
        result.setMethod(new SubjectRegisterDelegateMethod());
        result.setRealMethod(new SubjectRegisterMethod());
        result.setInternal();
        result.setSynchronized();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Same structure as register, with the deregister name and the deregister delegate and real
     * methods, again set in that order.
     */
    static public Operation getSubjectDeregisterOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter =
            new Parameter(ObserveeParameterName,
                new UserTypeReference(ModelConstants.ObserverInterfaceName, false));
        parameters.add(parameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          DeregisterOperationName, parameters, resultType,
                          exceptions);
        result.setMethod(new SubjectDeregisterDelegateMethod());
        result.setRealMethod(new SubjectDeregisterMethod());
        result.setInternal();
        result.setSynchronized();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * The event parameter is typed with the complete event interface name. forDecorator reaches
     * only the delegate method; the real method is the same SubjectUpdateMethod in either case.
     */
    static public Operation getSubjectUpdateObserversOperation(final boolean forDecorator) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        TypeReference parameterType = new UserTypeReference(
            GeneratorConstants.CompleteEventInterfaceName, true);
        Parameter eventParameter = new Parameter(UpdateParameterName, parameterType);
        parameters.add(eventParameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          UpdateObserversOperationName, parameters, resultType,
                          exceptions);
        result.setMethod(new SubjectUpdateDelegateMethod(forDecorator));
        result.setRealMethod(new SubjectUpdateMethod());
        result.setInternal();
        result.setSynchronized();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Same name and parameter as getObserverUpdateOperation(), update taking the complete event
     * interface, but with UpdateMethod for the field as its body. Because the keys match, the two
     * results are equal under equals.
     */
    static public Operation getObserverUpdateImplementation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        TypeReference parameterType = new UserTypeReference(
            GeneratorConstants.CompleteEventInterfaceName, true);
        Parameter eventParameter = new Parameter(UpdateParameterName, parameterType);
        parameters.add(eventParameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          ObserverUpdateOperationName, parameters, resultType,
                          exceptions);
        result.setMethod(new UpdateMethod(field));
        result.setInternal();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * The bare update signature is internal and has no method.
     */
    static public Operation getObserverUpdateOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        TypeReference parameterType = new UserTypeReference(
            GeneratorConstants.CompleteEventInterfaceName, true);
        Parameter eventParameter = new Parameter(UpdateParameterName, parameterType);
        parameters.add(eventParameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          ObserverUpdateOperationName, parameters, resultType,
                          exceptions);
        result.setInternal();
        return result;
    }

    /**
     * The name comes from generateUpdateName. The event parameter is typed with the generated
     * event interface name of the field type's definition.
     */
    static public Operation getObserverUpdateOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        NameStructure typeName = new NameStructure(
            JavaTypesGenerator.generateEventInterfaceName(field.getType().getDefinition(),
                                                          true));
        TypeReference parameterType = new UserTypeReference(typeName, true);
        Parameter eventParameter = new Parameter(UpdateParameterName, parameterType);
        parameters.add(eventParameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          generateUpdateName(field.getName()), parameters,
                          resultType, exceptions);
        result.setInternal();
        return result;
    }

    /**
     * Works on a copy of the original's parameter list and appends the invoker parameter at the
     * end. The command call always returns void and declares no exceptions, whatever the original
     * operation returns or throws. CommandCallMethod receives both the original operation and the
     * command class.
     */
    static public Operation getCommandCall(Operation operation, Type commandClass) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = operation.getParameters().copy();
        parameters.add(new Parameter(ModelConstants.InvokerFieldName,
                                     new UserTypeReference(
                                         ModelConstants.InvokerInterfaceName,
                                         false)));
        Operation result = new Operation(new Modifier(0),
                                         operation.getName(), parameters,
                                         new VoidTypeReference(), exceptions);
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        result.setMethod(new CommandCallMethod(operation, commandClass));
        return result;
    }

    /**
     * Builds the implementation counterpart of an event operation. The name gets the
     * Implementation suffix, and a fresh modifier gets no-view plus the original's abstract and
     * synchronized flags. Parameters are copied, while the result type and exception list are the
     * original's own objects. The edit status is taken over, and setEventImplementation links back
     * to the original and marks the original notUserImplemented.
     */
    static public Operation getEventOperationImplementation(Operation operation) {
        ParameterList parameters = operation.getParameters().copy();
        NameStructure operationName = Operation.generateEventOperationImplementationName(operation.getName());
        Modifier modifier = new Modifier();
        modifier.setNoView(0);
        if (operation.isAbstract()) {modifier.setAbstract(0);}
        if (operation.isSynchronized()) {modifier.setSynchronized(0);}
        Operation result =
            new Operation(modifier, operationName, parameters,
                          operation.getType(), operation.getThrownExceptions());
        result.setEditStatus(operation.getEditStatus());
        result.setEventImplementation(operation);
        return result;
    }

    /**
     * Declares the cycle exception only when the field belongs to at least one hierarchy.
     * AddDelegateMethod is told whether the field type's definition is a decorator.
     */
    static public Operation getObserverAddOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        if (!field.getHierarchies().isEmpty()) {
            exceptions.add(new UserTypeReference(
                GeneratorConstants.CycleExceptionName, false));
        }
        ParameterList operationParameters = new ParameterList();
        Parameter operationParameter = new Parameter(ObserveeParameterName,
            new UserTypeReference(field.getType().getName(), false));
        operationParameters.add(operationParameter);
        Operation operation =
            new Operation(new Modifier(0),
                          AddOperationName, operationParameters,
                          new VoidTypeReference(), exceptions);
        operation.setMethod(new AddDelegateMethod(field.getType().getDefinition().isDecorator()));
        operation.setNotUserImplemented(true);
        return operation;
    }


    /**
     * The iterator's element type is the generated abstract name of the field's type as it was
     * before the observer adapter, not its current type. The result is java.util.Iterator with
     * that name in angle brackets.
     */
    static public Operation getObserverIteratorOperation(Field field, final boolean forDecorator) {
        ExceptionList exceptions = new ExceptionList();
        String iteratorTypeParameter = "<" +
            JavaTypesGenerator.generateAbstractName(field.getOriginalTypeBeforeObserverAdapter().
                                     getDefinition(), true) + ">";
        ResultTypeReference resultType =
            new UserTypeReference(new NameStructure(JavaIteratorTypeName + iteratorTypeParameter), true);
        ParameterList parameters = new ParameterList();
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorOperationName, parameters, resultType,
                          exceptions);
        operation.setMethod(new IteratorDelegateMethod(forDecorator));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * The predicate parameter is named by the predicate interface name with its first letter
     * lowered. Its type is the complete predicate interface for the field type, generated with the
     * flag false; the Exception variants pass true.
     */
    static public Operation getObserverFilterOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFilterOperationName, parameters, resultType,
                          exceptions);
        operation.setMethod(new IteratorFilterDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Declares the standard generic exception as thrown and attaches a Generic built from that
     * name and the user exception name. The predicate type is generated with the flag true.
     */
    static public Operation getObserverFilterExceptionOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFilterExceptionOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorFilterExceptionDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * success chooses both the operation name, removeFirstSuccess or removeFirstFailure, and the
     * flag handed to IteratorRemoveFirstDelegateMethod.
     */
    static public Operation getObserverRemoveFirstOperation(Field field,
        boolean success) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          (success ?
                           IteratorRemoveFirstSuccessOperationName :
                           IteratorRemoveFirstFailureOperationName),
                          parameters, resultType, exceptions);
        operation.setMethod(new IteratorRemoveFirstDelegateMethod(field,
                                                                  success));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Exception twin of getObserverRemoveFirstOperation. success again picks the name and the
     * method flag, and the generic exception declaration is attached after construction.
     */
    static public Operation getObserverRemoveFirstExceptionOperation(Field field,
        boolean success) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          (success ?
                           IteratorRemoveFirstSuccessExceptionOperationName :
                           IteratorRemoveFirstFailureExceptionOperationName),
                          parameters, resultType, exceptions);
        operation.setMethod(new IteratorRemoveFirstExceptionDelegateMethod(field,
                                                                  success));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * The procedure parameter is named by the procedure interface name with its first letter
     * lowered. It is typed with the complete procedure interface, generated with the flag false.
     */
    static public Operation getObserverApplyToAllOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter procedure =
            new Parameter(GeneratorConstants.ProcedureInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompleteProcedureInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(procedure);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorApplyToAllOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorApplyToAllDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Exception twin of applyToAll. The procedure type is generated with true, and the generic
     * exception is both thrown and declared.
     */
    static public Operation getObserverApplyToAllExceptionOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType = new VoidTypeReference();
        ParameterList parameters = new ParameterList();
        Parameter procedure =
            new Parameter(GeneratorConstants.ProcedureInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompleteProcedureInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(procedure);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorApplyToAllExceptionOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorApplyToAllExceptionDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.setNotUserImplemented(true);
        return operation;
    }


    /**
     * Returns a single reference to the field's type, the element the predicate selects.
     */
    static public Operation getObserverFindFirstOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType =
            new UserTypeReference(field.getType().getName(), false);
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFindFirstOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorFindFirstDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }


    /**
     * Same result type as findFirst, with the generic exception thrown and declared and the
     * predicate type generated with true.
     */
    static public Operation getObserverFindFirstExceptionOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType =
            new UserTypeReference(field.getType().getName(), false);
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFindFirstExceptionOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorFindFirstExceptionDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Returns SearchListRoot parameterized with the generated abstract name of the field type's
     * definition.
     */
    static public Operation getObserverFindAllOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType =
            new UserTypeReference(new NameStructure("SearchListRoot<" +
                JavaTypesGenerator.
                generateAbstractName(field.getType().getDefinition(), true) +
                ">"), true);
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFindAllOperationName, parameters, resultType,
                          exceptions);
        operation.setMethod(new IteratorFindAllDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Exception twin of findAll, with the same SearchListRoot result type.
     */
    static public Operation getObserverFindAllExceptionOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType =
            new UserTypeReference(new NameStructure("SearchListRoot<" +
                JavaTypesGenerator.
                generateAbstractName(field.getType().getDefinition(), true) +
                ">"), true);
        ParameterList parameters = new ParameterList();
        Parameter predicate =
            new Parameter(GeneratorConstants.PredicateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompletePredicateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(predicate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorFindAllExceptionOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorFindAllExceptionDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * The result type is the standard generic result name, and the Generic declares that same
     * name. The aggregate parameter is named by the aggregate interface name with its first letter
     * lowered.
     */
    static public Operation getObserverAggregateOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ResultTypeReference resultType =
            new UserTypeReference(GeneratorConstants.StandardGenericResultName, true);
        ParameterList parameters = new ParameterList();
        Parameter aggregate =
            new Parameter(GeneratorConstants.AggregateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompleteAggregateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       false), true));
        parameters.add(aggregate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorAggregateOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorAggregateDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericResultName));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Needs two generic names. The exception Generic is set first and the result name is added to
     * it afterwards, because addGeneric requires a Generic to exist already.
     */
    static public Operation getObserverAggregateExceptionOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        TypeReference exception =
            new UserTypeReference(GeneratorConstants.
                                  StandardGenericExceptionName, true);
        exceptions.add(exception);
        ResultTypeReference resultType =
            new UserTypeReference(GeneratorConstants.StandardGenericResultName, true);
        ParameterList parameters = new ParameterList();
        Parameter aggregate =
            new Parameter(GeneratorConstants.AggregateInterfaceName.firstToLowerCase(),
                          new UserTypeReference(GeneratorConstants.
                generateCompleteAggregateInterfaceName(field.getType().
                                                       getDefinition(),
                                                       true), true));
        parameters.add(aggregate);
        Operation operation =
            new Operation(new Modifier(0),
                          IteratorAggregateExceptionOperationName, parameters,
                          resultType, exceptions);
        operation.setMethod(new IteratorAggregateExceptionDelegateMethod(field));
        operation.setGeneric(new Generic(GeneratorConstants.
                                         StandardGenericExceptionName,
                                         GeneratorConstants.
                                         UserExceptionName));
        operation.addGeneric(GeneratorConstants.
                                         StandardGenericResultName);
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * The field's type must be a UserTypeReferenceMap, or the casts throw ClassCastException. The
     * cycle exception is added when the field has hierarchies, and the restriction exception when
     * the key type is a string restriction; both can apply together. Parameters are key, a copy of
     * the key type, followed by observee.
     */
    static public Operation getObserverAddMapOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        if (!field.getHierarchies().isEmpty()) {
            exceptions.add(new UserTypeReference(
                GeneratorConstants.CycleExceptionName, false));
        }
        if (((UserTypeReferenceMap)field.getType()).getKeyType().getDefinition().isStringRestriction()) {
            exceptions.add(new UserTypeReference(
                GeneratorConstants.RestrictionExceptionName, false));
        }
        ParameterList operationParameters = new ParameterList();
        Parameter operationParameter = new Parameter(IndexParameterName,
            ((UserTypeReferenceMap)field.getType()).getKeyType().copy());
        operationParameters.add(operationParameter);
        operationParameter = new Parameter(ObserveeParameterName,
            new UserTypeReference(field.getType().getName(), false));
        operationParameters.add(operationParameter);
        Operation operation =
            new Operation(new Modifier(0),
                          AddMapOperationName, operationParameters,
                          new VoidTypeReference(), exceptions);
        operation.setMethod(new AddMapDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Takes the key, typed with a copy of the map's key type, and returns a single reference to
     * the field's type. The field type must be a map.
     */
    static public Operation getObserverGetMapOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList operationParameters = new ParameterList();
        Parameter operationParameter = new Parameter(IndexParameterName,
            ((UserTypeReferenceMap)field.getType()).getKeyType().copy());
        operationParameters.add(operationParameter);
        ResultTypeReference returnType =
            new UserTypeReference(field.getType().getName(), false);
        Operation operation =
            new Operation(new Modifier(0), GetMapOperationName,
                          operationParameters, returnType, exceptions);
        operation.setMethod(new GetMapDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * No parameters. The result is a many-reference built from the field type's name.
     */
    static public Operation getObserverGetValuesMapOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList operationParameters = new ParameterList();
        ResultTypeReference resultType =
            new UserTypeReferenceMany(field.getType().getName());
        Operation operation =
            new Operation(new Modifier(0),
                          GetValuesMapOperationName, operationParameters,
                          resultType, exceptions);
        operation.setMethod(new GetValuesMapDelegateMethod(field));
        operation.setNotUserImplemented(true);
        return operation;
    }

    /**
     * Takes only the key, copied from the map's key type. RemoveMapDelegateMethod gets no field
     * argument.
     */
    static public Operation getObserverRemoveMapOperation(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList operationParameters = new ParameterList();
        Parameter operationParameter = new Parameter(IndexParameterName,
            ((UserTypeReferenceMap)field.getType()).getKeyType().copy());
        operationParameters.add(operationParameter);
        Operation operation =
            new Operation(new Modifier(0),
                          RemoveMapOperationName, operationParameters,
                          new VoidTypeReference(), exceptions);
        operation.setMethod(new RemoveMapDelegateMethod());
        operation.setNotUserImplemented(true);
        return operation;
    }


    /**
     * Getter named by GetterSetterGenerator for the field and returning the field's type. It has
     * the same name and empty parameter key as getObserverGetterMany, so the two are equal; only
     * the attached method differs.
     */
    static public Operation getObserverGetter(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        ResultTypeReference resultType =
            new UserTypeReference(field.getType().getName(), false);
        Operation result =
            new Operation(new Modifier(0),
                          GetterSetterGenerator.generateGetterName(field.getName()),
                          parameters, resultType, exceptions);
        result.setMethod(new SingleGetterMethod(field));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Identical signature to getObserverGetter, with ObserverManyGetterMethod as its body.
     */
    static public Operation getObserverGetterMany(Field field) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        ResultTypeReference resultType =
            new UserTypeReference(field.getType().getName(), false);
        Operation result =
            new Operation(new Modifier(0),
                          GetterSetterGenerator.generateGetterName(field.getName()),
                          parameters, resultType, exceptions);
        result.setMethod(new ObserverManyGetterMethod(field));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }
    
    /**
     * Returns the search list of the decorator type's definition, under a name from
     * ModelConstants. Unlike the other decorator factories below, it leaves notUserImplemented
     * false.
     */
    static public Operation getDecoratorGetManyOperation(Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier();
        ResultTypeReference resultType = new UserTypeReference(  
            JavaTypesGenerator.generateSearchListName(field.getDecoratorType().getDefinition()), true);
        Operation result =
            new Operation(modifier, ModelConstants.generateFetchDecoratorManyName(field.getName()), parameters, resultType, exceptions);
        result.setMethod(new DecoratorGetManyMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        return result;
    }

    /**
     * One parameter, entry, typed with the decorator type's name. delegatingToObserver is passed
     * through to DecoratorAddManyMethod.
     */
    static public Operation getDecoratorAddManyOperation(final Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter = new Parameter(EntryParameterName, new UserTypeReference(field.getDecoratorType().getName(), false));
        parameters.add(parameter);
        Modifier modifier = new Modifier();
        Operation result =
            new Operation(modifier, ModelConstants.generateAddDecoratorManyName(field.getName()), parameters, new VoidTypeReference(), exceptions);
        result.setMethod(new DecoratorAddManyMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Returns java.util.Iterator over the generated abstract name of the decorator type's
     * definition.
     */
    static public Operation getDecoratorIteratorManyOperation(final Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier();
        ResultTypeReference resultType =
            new UserTypeReference(new NameStructure("java.util.Iterator<" +
                JavaTypesGenerator.
                generateAbstractName(field.getDecoratorType().getDefinition(), true) +
                ">"), true);
        Operation result =
            new Operation(modifier, ModelConstants.generateIteratorDecoratorManyName(field.getName()), parameters, resultType, exceptions);
        result.setMethod(new DecoratorIteratorManyMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * The key parameter uses the map's key type reference itself rather than a copy. The result is
     * the decorator type. The field type must be a UserTypeReferenceMap.
     */
    static public Operation getDecoratorGetMapOperation(Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter = new Parameter(IndexParameterName, ((UserTypeReferenceMap)field.getType()).getKeyType());
        parameters.add(parameter);
        Modifier modifier = new Modifier();
        ResultTypeReference resultType = new UserTypeReference(field.getDecoratorType().getName(), false);
        Operation result =
            new Operation(modifier, ModelConstants.generateDecoratorGetMapName(field.getName()), parameters, resultType, exceptions);
        result.setMethod(new DecoratorGetMapMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Takes the key, reusing the map's key type reference, and returns void.
     */
    static public Operation getDecoratorRemoveMapOperation(Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter = new Parameter(IndexParameterName, ((UserTypeReferenceMap)field.getType()).getKeyType());
        parameters.add(parameter);
        Modifier modifier = new Modifier();
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(modifier, ModelConstants.generateDecoratorRemoveMapName(field.getName()), parameters, resultType, exceptions);
        result.setMethod(new DecoratorRemoveMapMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Parameters are key, then entry typed with the decorator type, in that order.
     */
    static public Operation getDecoratorPutMapOperation(Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter = new Parameter(IndexParameterName, ((UserTypeReferenceMap)field.getType()).getKeyType());
        parameters.add(parameter);
        parameter = new Parameter(EntryParameterName, new UserTypeReference(field.getDecoratorType().getName(), false));
        parameters.add(parameter);
        Modifier modifier = new Modifier();
        Operation result =
            new Operation(modifier, ModelConstants.generateDecoratorPutMapName(field.getName()), parameters, new VoidTypeReference(), exceptions);
        result.setMethod(new DecoratorPutMapMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * No parameters. It returns the decorator type's search list, like
     * getDecoratorGetManyOperation.
     */
    static public Operation getDecoratorValuesMapOperation(Field field, final boolean delegatingToObserver) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier();
        ResultTypeReference resultType = new UserTypeReference(  
            JavaTypesGenerator.generateSearchListName(field.getDecoratorType().getDefinition()), true);
        Operation result =
            new Operation(modifier, ModelConstants.generateDecoratorValuesMapName(field.getName()), parameters, resultType, exceptions);
        result.setMethod(new DecoratorValuesMapMethod(field, delegatingToObserver));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }


    /**
     * The single parameter is named after the field itself and typed with the field's type. The
     * cycle exception is declared when the field has hierarchies.
     */
    static public Operation getObserverSetter(Field field) {
        ExceptionList exceptions = new ExceptionList();
        if (!field.getHierarchies().isEmpty()) {
            exceptions.add(new UserTypeReference(
                GeneratorConstants.CycleExceptionName, false));
        }
        ParameterList parameters = new ParameterList();
        Parameter parameter =
            new Parameter(field.getName(),
                          new UserTypeReference(field.getType().getName(),
                                                false));
        parameters.add(parameter);
        ResultTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(),
                          GetterSetterGenerator.generateSetterName(field.getName()),
                          parameters, resultType, exceptions);
        result.setMethod(new ObserverSetterMethod(field));
        result.setInternal();
        result.setImplemented();
        result.setNotUserImplemented(true);
        return result;
    }


    /**
     * Plain string concatenation of check4 and the long name. An operation with long name transfer
     * gives check4transfer.
     */
    static public NameStructure getCheckOperationName(Operation operation) {
        NameStructure opName = operation.getName();
        return new NameStructure(CheckPrefix + opName.getLongName());
    }

    /**
     * server and errorService reach only StandardServerAndNonServerInvokerHandleResultMethod. The
     * signature is always a single final command parameter with a void result.
     */
    static public Operation
    getInvokerHandleResultOperation(boolean server, boolean errorService) {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter =
            new Parameter(HandleResultExceptionCommandParameterName, new UserTypeReference(ModelConstants.CommandInterfaceName,
                                 false));
        parameter.setFinal(true);
        parameters.add(parameter);
        VoidTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(), InvokerHandleResultOperationName,
                          parameters, resultType, exceptions);
        result.setMethod(new StandardServerAndNonServerInvokerHandleResultMethod(server,
                                                   errorService));
        result.setInternal();
        return result;
    }

    /**
     * Two final parameters, in order: the command, then the persistence exception.
     */
    static public Operation getInvokerHandleExceptionOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Parameter parameter1 =
            new Parameter(HandleResultExceptionCommandParameterName,
                          new UserTypeReference(ModelConstants.CommandInterfaceName,
                                                false));
        parameter1.setFinal(true);
        Parameter parameter2 =
            new Parameter(HandleExceptionExceptionParameterName,
                          new UserTypeReference(GeneratorConstants.
                                                PersistenceExceptionName,
                                                true));
        parameter2.setFinal(true);
        parameters.add(parameter1);
        parameters.add(parameter2);
        VoidTypeReference resultType = new VoidTypeReference();
        Operation result =
            new Operation(new Modifier(0),
                          InvokerHandleExceptionOperationName, parameters,
                          resultType, exceptions);
        result.setMethod(new StandardInvokerHandleExceptionMethod());
        result.setInternal();
        return result;
    }

    /**
     * Built without a method and not marked internal. getSendExceptionMethod attaches
     * SendExceptionMethod to a fresh instance.
     */
    static public Operation getSendExceptionOperation() {
        ParameterList parameters = new ParameterList();
        TypeReference persistenceExceptionType =
            new UserTypeReference(GeneratorConstants.PersistenceExceptionName,
                                  true);
        Parameter persistenceException =
            new Parameter(PersistenceExceptionParameterName,
                          persistenceExceptionType);
        parameters.add(persistenceException);
        ExceptionList exceptions = new ExceptionList();
        Operation result =
            new Operation(new Modifier(0),
                          SendExceptionOperationName, parameters,
                          new VoidTypeReference(), exceptions);
        return result;
    }

    /**
     * Declares the user exception and has no parameters. getCheckExceptionMethod attaches a body.
     */
    static public Operation getCheckExceptionOperation() {
        ExceptionList exceptions = new ExceptionList();
        exceptions.add(new UserTypeReference(GeneratorConstants.UserExceptionName, true));
        Operation result =
            new Operation(new Modifier(0),
                          CheckExceptionOperationName, new ParameterList(),
                          new VoidTypeReference(), exceptions);
        return result;
    }

    /**
     * Returns the invoker interface, with FetchInvokerExceptionMethod as its body.
     */
    static public Operation getFetchInvokerOperation() {
        ExceptionList exceptions = new ExceptionList();
        Operation result =
            new Operation(new Modifier(0),
                          FetchInvokerOperationName, new ParameterList(),
                          new UserTypeReference(ModelConstants.InvokerInterfaceName,
                                                false), exceptions);
        result.setMethod(new FetchInvokerExceptionMethod());
        return result;
    }

    /**
     * Each of these three helpers builds a fresh plain operation and replaces its NoMethod with
     * the matching method, so the plain and method-bearing versions are separate objects.
     */
    static public Operation getCheckExceptionMethod() {
        Operation result = getCheckExceptionOperation();
        result.setMethod(new CheckExceptionMethod());
        return result;
    }

    static public Operation getSendResultMethod() {
        Operation result = getSendResultOperation();
        result.setMethod(new SendResultMethod());
        return result;
    }

    static public Operation getSendExceptionMethod() {
        Operation result = getSendExceptionOperation();
        result.setMethod(new SendExceptionMethod());
        return result;
    }

    /**
     * No parameters, void result. The overload taking an operation attaches an ExecuteMethod for
     * it.
     */
    static public Operation getExecuteOperation() {
        ExceptionList exceptions = new ExceptionList();
        Operation result =
            new Operation(new Modifier(0),
                          ExecuteOperationName, new ParameterList(),
                          new VoidTypeReference(), exceptions);
        result.setInternal();
        return result;
    }
    
    static public Operation getSendResultOperation() {
        ExceptionList exceptions = new ExceptionList();
        Operation result =
            new Operation(new Modifier(0),
                          SendResultOperationName, new ParameterList(),
                          new VoidTypeReference(), exceptions);
        result.setInternal();
        return result;
    }

    /**
     * Passes a null class, so no exception is declared, and disables super delegation before
     * attaching the method.
     */
    static public Operation getInitializeOnCreationPerInitializeOnInstantiationMethod() {
        Operation result = getUserInitializeOnCreationOperation(null, false);
        result.setMethod(new InitializeOnCreationPerInitialzeOnInstantiationMethod());
        return result;
    }

    /**
     * Builds the instantiation operation without super delegation, then gives it an EmptyMethod so
     * it has a body.
     */
    static public Operation getEmptyInitializeOnInstantiationMethod() {
        Operation result = getUserInitializeOnInstantiationOperation(false);
        result.setMethod(new EmptyMethod());
        return result;
    }

    static public Operation getEmptyCopyPrivateAttributesMethod() {
        Operation result = getCopyingPrivateUserAttributesOperation();
        result.setMethod(new EmptyMethod());
        return result;
    }

    /**
     * One command parameter and a void result. It is private; the public entry point is
     * getCoordinatorCoordinateMethod.
     */
    static private Operation getCoordinatorCoordinateOperation() {
        Parameter parameter =
            new Parameter(CoordinatorCoordinateOperationParameterName,
                          new UserTypeReference(ModelConstants.CommandInterfaceName,
                                                false));
        ParameterList parameters = new ParameterList();
        parameters.add(parameter);
        Operation result =
            new Operation(new Modifier(0),
                          CoordinatorCoordinateOperationName, parameters,
                          new VoidTypeReference(), new ExceptionList());
        return result;
    }

    static public Operation getCoordinatorCoordinateMethod() {
        Operation result = getCoordinatorCoordinateOperation();
        result.setMethod(new CoordinatorCoordinateMethod());
        return result;
    }

    static public Operation getExecuteOperation(Operation operation) {
        Operation result = getExecuteOperation();
        result.setMethod(new ExecuteMethod(operation));
        return result;
    }

    static public Operation getCommandExecutorInitializeOnInstantiationMethod() {
        Operation result = getUserInitializeOnInstantiationOperation(false);
        result.setMethod(new CommandExecutorInitializeOnInstantiationMethod());
        return result;
    }

    /**
     * The modifier is made synchronized before construction. The single parameter is the command
     * interface.
     */
    static public Operation getCommandPutOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier(0);
        modifier.setSynchronized(0);
        parameters.add(new Parameter(CommandParameterName,
                                     new UserTypeReference(ModelConstants.CommandInterfaceName,
                                                           false)));
        Operation result = new Operation(modifier, CommandPutOperationName,
                                         parameters, new VoidTypeReference(),
                                         exceptions);
        result.setInternal();
        result.setMethod(new CommandPutMethod());
        return result;
    }

    /**
     * Synchronized, with one handler parameter typed with the CommitConnectionHandler name.
     */
    static public Operation getFinishCommandOperation() {
        ExceptionList exceptions = new ExceptionList();
        ParameterList parameters = new ParameterList();
        Modifier modifier = new Modifier(0);
        modifier.setSynchronized(0);
        parameters.add(new Parameter(FinishCommandParameterName,
                                     new UserTypeReference(new NameStructure("CommitConnectionHandler"),
                                                           true)));
        Operation result = new Operation(modifier, FinishCommandOperationName,
                                         parameters, new VoidTypeReference(),
                                         exceptions);
        result.setInternal();
        result.setMethod(new FinishCommandMethod());
        return result;
    }
    
    /**
     * Synchronized, with no parameters, and returns the command interface.
     */
    static public Operation getCommandGetOperation() {
        ExceptionList exceptions = new ExceptionList();
        Modifier modifier = new Modifier(0);
        modifier.setSynchronized(0);
        Operation result =
            new Operation(modifier, CommandGetOperationName,
                          new ParameterList(),
                          new UserTypeReference(ModelConstants.CommandInterfaceName,
                                                false), exceptions);
        result.setInternal();
        result.setMethod(new CommandGetMethod());
        return result;
    }

    static public Operation getActiveStartOperation() {
        Operation result =
            new Operation(new Modifier(0),
                          ActiveStartOperationName, new ParameterList(),
                          new VoidTypeReference(), new ExceptionList());
        result.setInternal();
        result.setMethod(new ActiveStartMethod());
        return result;
    }

    /**
     * The system flag is set through setWithoutProxiAndPersistenceException. It is the same flag
     * isSystemOperation reads.
     */
    static public Operation getRunOperation() {
        Operation result =
            new Operation(new Modifier(0), RunOperationName,
                          new ParameterList(), new VoidTypeReference(),
                          new ExceptionList());
        result.setWithoutProxiAndPersistenceException();
        result.setMethod(new CommandExecuterRunMethod());
        result.setInternal();
        return result;
    }

    /**
     * Adds ContainsMethod for the hierarchy and class to the signature from getContainsOperation,
     * and marks it notUserImplemented.
     */
    static public Operation getContainsOperationWithMethod(Hierarchy hierarchy,
                                                           model.Class clss) {
        Operation result = getContainsOperation(hierarchy);
        result.setMethod(new ContainsMethod(hierarchy, clss));
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Same pattern for the strategy operation: the signature comes from getStrategyOperation, and
     * StrategyMethod supplies the body.
     */
    static public Operation getStrategyOperationWithMethod(Hierarchy hierarchy,
                                                           model.Class clss) {
        Operation result = getStrategyOperation(hierarchy);
        result.setMethod(new StrategyMethod(hierarchy, clss));
        result.setNotUserImplemented(true);
        return result;
    }

    /**
     * Order of the parts: the initialize prefix, the type name, NameSeparator, then the field
     * name.
     */
    static public NameStructure
    generateHierarchyInitializationOperationName(Type clss, Field field) {
        return InitializePrefix.concat(clss.getName().concat(NameSeparator)).
            concat(field.getName());
    }

    static public NameStructure
    generateHierarchyConsolidateOperationName(Type clss, Field field) {
        return ConsolidatePrefix.concat(clss.getName().concat(NameSeparator)).
            concat(field.getName());
    }

    static public NameStructure
    generateHierarchyFinalizationOperationName(Type clss) {
        return FinalizePrefix.concat(clss.getName());
    }

    /**
     * Parameters are ths, typed with the class, then parameter, then one parameter per field of
     * the class's complete hierarchy in iterator order, each typed with the generic type; the
     * operation returns that type. No Generic is attached, so isGeneric is false for it.
     */
    static public
    Operation getFinalizeOperation(model.Class clss, Hierarchy hierarchy) {
        NameStructure genericTypeName = ModelConstants.StandardGenericTypeName;
        ParameterList parameters = new ParameterList();
        Parameter thisParameter =
            new Parameter(new NameStructure("ths"),
                          new UserTypeReference(clss.getName(), false));
        parameters.add(thisParameter);
        Parameter parameterParameter =
            new Parameter(HierarchyParameterParameterName,
                          new UserTypeReference(ModelConstants.
                    StandardGenericTypeName, true));
        parameters.add(parameterParameter);
        Iterator<Field> fields = clss.iteratorOnCompleteHierarchy(hierarchy);
        while (fields.hasNext()) {
            Field current = fields.next();
            Parameter parameter =
                new Parameter(current.getName(),
                              new UserTypeReference(genericTypeName, true));
            parameters.add(parameter);
        }
        UserTypeReference resultType =
            new UserTypeReference(genericTypeName, true);
        Operation result =
            new Operation(new Modifier(),
                          generateHierarchyFinalizationOperationName(clss),
                          parameters, resultType,
                          new ExceptionList());
        return result;
    }

    /**
     * Parameters are ths, result and current, in that order. The last two and the return value use
     * the standard generic type name. The name comes from
     * generateHierarchyConsolidateOperationName.
     */
    static public
    Operation getHierarchyConsolidate(Hierarchy hierarchy, Field field,
                                      Type clss) {
        NameStructure genericTypeName = ModelConstants.StandardGenericTypeName;
        ParameterList parameters = new ParameterList();
        Parameter thisParameter =
            new Parameter(new NameStructure("ths"),
                          new UserTypeReference(clss.getName(), false));
        parameters.add(thisParameter);
        Parameter resultParameter =
            new Parameter(new NameStructure("result"),
                          new UserTypeReference(genericTypeName, true));
        parameters.add(resultParameter);
        Parameter currentParameter =
            new Parameter(new NameStructure("current"),
                          new UserTypeReference(genericTypeName, true));
        parameters.add(currentParameter);
        UserTypeReference resultType =
            new UserTypeReference(genericTypeName, true);
        Operation result =
            new Operation(new Modifier(),
                          generateHierarchyConsolidateOperationName(clss, field),
                          parameters, resultType,
                          new ExceptionList());
        return result;
    }

    /**
     * Parameters are ths and parameter. The name comes from
     * generateHierarchyInitializationOperationName for the same type and field.
     */
    static public
    Operation getHierarchyInitialize(Hierarchy hierarchy, Field field,
                                     Type clss) {
        NameStructure genericTypeName = ModelConstants.StandardGenericTypeName;
        ParameterList parameters = new ParameterList();
        Parameter thisParameter =
            new Parameter(new NameStructure("ths"),
                          new UserTypeReference(clss.getName(), false));
        parameters.add(thisParameter);
        Parameter parameterParameter =
            new Parameter(HierarchyParameterParameterName,
                          new UserTypeReference(genericTypeName, true));
        parameters.add(parameterParameter);
        UserTypeReference resultType =
            new UserTypeReference(genericTypeName, true);
        Operation result =
            new Operation(new Modifier(),
                          generateHierarchyInitializationOperationName(clss, field),
                          parameters, resultType,
                          new ExceptionList());
        return result;
    }

    /**
     * The one String parameter is named mappingFromFile. The same name object is handed to
     * MappingManagerInitializeMappingMethod.
     */
    static public Operation
    getMappingManagerInitializeMappingOperation(Field field,
                                                    Model targetModel) {
        NameStructure stringParameterName = new NameStructure("mappingFromFile");
        Parameter stringParameter = new Parameter(stringParameterName,
            new StringTypeReference());
        ParameterList parameters = new ParameterList();
        parameters.add(stringParameter);
        Operation result = new Operation(new Modifier(),
           Operation.MappingManagerInitializationName, parameters,
           new VoidTypeReference(), new ExceptionList());
        result.setMethod(new MappingManagerInitializeMappingMethod(stringParameterName, field,
            targetModel));
        return result;
     }

    /**
     * Server-only getter returning a copy of the field's type. Only a singleton target gets
     * SingletonGetterMethodForDerivedAttribute and notUserImplemented; any other target keeps
     * NoMethod. The cast to model.Class relies on singletons being classes.
     */
    static public Operation getDerivedGetter(Field derivedField) {
        NameStructure name =
            GetterSetterGenerator.generateGetterName(derivedField.getName());
        Modifier modifier = new Modifier();
        modifier.setServerOnly(0);
        Operation result =
            new Operation(modifier, name, new ParameterList(),
                          derivedField.getType().copy(), new ExceptionList());
        SystemType target = derivedField.getType().getDefinition();
        if (target.isSingleton()) {
            result.setMethod(new SingletonGetterMethodForDerivedAttribute((model.Class)
                                                                          target));
            result.setNotUserImplemented(true);
        }
        return result;
    }

    /**
     * Name of the observer parameter of getDerivedTransientGetter.
     */
    static final NameStructure TransientDerivedObserverParameterName =
        new NameStructure("observer");

    /**
     * Server-only getter that takes the transient derived observer and returns a copy of the
     * field's type. It is marked implemented and internal, with DerivedTransientGetterMethod as
     * its body.
     */
    static public Operation getDerivedTransientGetter(Field
                                                      derivedTransientField) {
        NameStructure name =
            GetterSetterGenerator.generateGetterName(derivedTransientField.getName());
        Modifier modifier = new Modifier();
        modifier.setServerOnly(0);
        ParameterList parameters = new ParameterList();
        parameters.add(new Parameter(TransientDerivedObserverParameterName,
                                     new UserTypeReference(ModelConstants.
                TransientDerivedObserverName, true)));
        Operation result =
            new Operation(modifier, name, parameters,
                          derivedTransientField.getType().copy(),
                          new ExceptionList());
        result.setMethod(new DerivedTransientGetterMethod(derivedTransientField));
        result.setImplemented();
        result.setInternal();
        return result;
    }
    
    /**
     * Name of the update operation for transient derived observers.
     */
    static final NameStructure TransientDerivedObserverUpdateOperationName =
                    new NameStructure("updateTransientDerived");

    /**
     * The field type must be a UserTypeReference. A map field is filtered as a many-reference of
     * the same name; anything else uses a copy of its type. The parameter and the result receive
     * separate copies, so they share no reference object.
     */
    static public Operation getFilter(Field filteredField) {
        NameStructure name =
            GetterSetterGenerator.generateFilterName(filteredField.getName());
        Modifier modifier = new Modifier();
        modifier.setServerOnly(0);
        ParameterList parameterList = new ParameterList();
        UserTypeReference type = (UserTypeReference)filteredField.getType();
        UserTypeReference filterType = (type.isMap()) ?
            new UserTypeReferenceMany(type.getName()) : (UserTypeReference)type.copy();
        Parameter parameter = new Parameter(new NameStructure("toBeFiltered"),
                                    filterType);
        parameterList.add(parameter);    
        Operation result =
            new Operation(modifier, name, parameterList, filterType.copy(), new ExceptionList());
        return result;
    }
    
    /**
     * Infix placed between the parameter name and the operation name in
     * generatePathProviderOperationName.
     */
    static private final NameStructure PathInfix = new NameStructure("_Path_In_");
    
    /**
     * Only a dependent path gets a parameter, named after and typed by its first step's
     * definition; otherwise the operation takes none. The operation declares the user exception,
     * returns the path's result type, and is flagged as a path operation.
     */
    static public Operation getPathProviderOperation(Parameter parameter, Operation operation) {
        NameStructure name = generatePathProviderOperationName(operation, parameter);
        ProviderPath path = parameter.getProviderPath();
        Modifier modifier = new Modifier();
        modifier.setNoView(0);
        ParameterList parameters = new ParameterList();
        if (path.isDependent()) {
            ProviderStep step = path.getFirst();
            Parameter pathParameter = new Parameter(GeneratorConstants.generatePathParameterName(step), step.getDefinition().getType());
            parameters.add(pathParameter);
        }
        TypeReference resultType = parameter.getProviderPath().getResultType();
        ExceptionList exceptions = new ExceptionList();
        exceptions.add(new UserTypeReference(GeneratorConstants.UserExceptionName, false));
        Operation result = new Operation(modifier, name, parameters, resultType, exceptions);
        result.setMethod(new PathProviderMethod(path));
        result.setPathOperation();
        result.setNotUserImplemented(true);
        return result;
    }
    
    /**
     * The parameter's name comes first, then _Path_In_, then the operation name passed through
     * firstToUpperCase.
     */
    static public NameStructure generatePathProviderOperationName(Operation operation, Parameter parameter) {    
        return parameter.getName().concat(PathInfix).concat(operation.getName().firstToUpperCase());
    }
    
    /**
     * Constructor used when the operation was read from a file. The end position and file go to
     * the superclass, and the rest is reset by initialize.
     */
    public Operation(Modifier modifier, NameStructure name, int endPosition,
                     File file, ParameterList parameters,
                     ResultTypeReference resultType,
                     ExceptionList exceptions) {
        super(modifier, name, endPosition, file);
        initialize(parameters, resultType, exceptions);
    }

    /**
     * Resets state shared by both constructors. The method and the real method both start as a
     * NoMethod, the flags start false, and resultDepth starts at 1. generic, containingType and
     * pathOperation are not touched and keep their field defaults of null and false.
     */
    private void initialize(ParameterList parameters, ResultTypeReference resultType, ExceptionList exceptions) { 
        this.parameters = parameters;
        this.resultType = resultType;
        this.thrownExceptions = exceptions;
        this.method = new NoMethod();
        this.realMethod = new NoMethod();
        this.internal = false;
        this.implemented = false;
        this.shallNotBeDelegatedToCover = false;
        this.eventImplementation = null;
        this.notUserImplemented = false;
        this.resultDepth = 1;       
    }
    
    /**
     * Constructor used by all factories here. It carries no position or file.
     */
    public Operation(Modifier modifier, NameStructure name,
                     ParameterList parameters,
                     ResultTypeReference resultType,
                     ExceptionList exceptions) {
        super(modifier, name);
        initialize(parameters, resultType, exceptions);
    }

    /**
     * Compares getKey(false, true) of both sides. Objects that are not Operations are never equal.
     */
    public boolean equals(Object object) {
        if (object instanceof Operation) {
            boolean result =
                this.getKey(false, true).equals(((Operation)object).
                                                getKey(false, true));
            return result;
        } else {
            return false;
        }
    }
    
    /**
     * Starts at 1 from initialize and changes only through setResultDepth.
     */
    public int getResultDepth() {
        return resultDepth;
    }
    
    public void setResultDepth(int depth) {
        resultDepth = depth;
    }

    private void setNotUserImplemented(boolean b) {
        notUserImplemented = b;
    }
    
    public boolean isNotUserImplemented() {
        return notUserImplemented;
    }
    
    /**
     * Besides linking back, this marks the original operation notUserImplemented, so building an
     * implementation changes the original too.
     */
    private void setEventImplementation(Operation original) {
        eventImplementation = original;
        original.setNotUserImplemented(true);
    }
    
    public boolean isEventImplementation() {
        if (eventImplementation != null) {return true;} else {return false;}
    }
    
    /**
     * Returns the linked event operation for an implementation, and the operation itself
     * otherwise.
     */
    public Operation getOriginalOperation() {
        return (isEventImplementation()) ? eventImplementation : this;
    }
    
    /**
     * For an event operation, a new operation named with the Implementation suffix is built from
     * this one's modifier, parameter list, type and exceptions; otherwise this operation is used.
     * In both cases the result is the chosen operation's final variants.
     */
    public Collection<Operation> getOperationToImplement(boolean allFinal) {
        Operation op = this;
        if (this.isEvent()) {op = new Operation(modifier, 
                generateEventOperationImplementationName(getName()), 
                getParameters(), getType(), getThrownExceptions());}
        return op.getFinalVariants(allFinal);
    }
    
    /**
     * Builds one new Operation per ParameterList returned by the parameter list's
     * getFinalVariants. Each variant keeps only modifier, name, types and exceptions, and starts
     * with NoMethod and cleared flags from initialize.
     */
    public Collection<Operation> getFinalVariants(boolean allFinal) {
        Vector<Operation> result = new Vector<Operation>();
        for (ParameterList current : getParameters().getFinalVariants(allFinal)) {
            result.add(new Operation(modifier, getName(), current, getType(), getThrownExceptions()));
        }
        return result;
    }
    
    /**
     * True once setContainingType has been called with a non-null type.
     */
    public boolean hasContainingType() {
        if (containingType != null) {return true;} else {return false;}
    }
    
    public void setContainingType(Type type) {
        this.containingType = type;
    }
    
    public Type getContainingType() {
        return containingType;
    }

    /**
     * Forwards the text insertion to the inherited part, then to the result type, the parameters
     * and the thrown exceptions, so every nested reference sees the same offset and length.
     */
    public void adaptToInsert(int offset, int length, File file) {
        super.adaptToInsert(offset, length, file);
        resultType.adaptToInsert(offset, length, file);
        parameters.adaptToInsert(offset, length, file);
        thrownExceptions.adaptToInsert(offset, length, file);
    }

    /**
     * Mirrors adaptToInsert for a removal, in the same order.
     */
    public void adaptToRemove(int offset, int length, File file) {
        super.adaptToRemove(offset, length, file);
        resultType.adaptToRemove(offset, length, file);
        parameters.adaptToRemove(offset, length, file);
        thrownExceptions.adaptToRemove(offset, length, file);
    }

    public boolean shallNotBeDelegatedToCover() {
        return shallNotBeDelegatedToCover;
    }

    public void setShallNotBeDelegatedToCover() {
        shallNotBeDelegatedToCover = true;
    }

    /**
     * True as soon as the exception list yields one element.
     */
    public boolean hasExceptions() {
        return thrownExceptions.iterator().hasNext();
    }

    /**
     * Returns true at the first parameter whose type is a user type reference after
     * identification, and false for an empty list.
     */
    public boolean hasObjectParameter() {
        Iterator<Parameter> parameters = getParameters().iterator();
        Parameter current;
        while (parameters.hasNext()) {
            current = parameters.next();
            if (current.getType().isUserTypeReferenceAfterIdentifcation()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDatabaseOperation() {
        return modifier.isDatabase();
    }

    /**
     * Replaces both method and realMethod with a DatabaseMethod for this operation and the given
     * type.
     */
    public void setDatabaseMethod(Type clss) {
        setMethod(new DatabaseMethod(this, clss));
    }

    public boolean isSideEffectOperation() {
        return modifier.isChanging();
    }


    /**
     * Returns the implemented.
     * @return boolean
     */
    public boolean isImplemented() {
        return implemented;
    }

    /**
     * Marks this operation as implemented.
     */
    public void setImplemented() {
        this.implemented = true;
    }

    public boolean isAbstract() {
        return modifier.isAbstract();
    }

    public boolean isNoView() {
        return modifier.isNoView();
    }

    /**
     * Sets the modifier's system flag. isWithoutProxiAndPersistenceException and isSystemOperation
     * both read that same flag.
     */
    public void setWithoutProxiAndPersistenceException() {
        modifier.setSystem(0);
    }

    public boolean isWithoutProxiAndPersistenceException() {
        return modifier.isSystem();
    }

    private void setSynchronized() {
        modifier.setSynchronized(0);
    }

    public boolean isSynchronized() {
        return modifier.isSynchronized();
    }

    public void setInternal() {
        internal = true;
    }

    public boolean isInternal() {
        return internal;
    }

    /**
     * False while the default NoMethod is installed. Whether the installed method counts is
     * decided by its own isMethod.
     */
    public boolean hasMethod() {
        return method.isMethod();
    }

    public boolean hasConstantMethod() {
        return method.isConstantMethod();
    }

    /**
     * real selects realMethod, which differs from method only after setRealMethod; the subject
     * register, deregister and update operations use this.
     */
    public String getMethod(boolean real) {
        if (real) {
            return realMethod.getMethod();
        } else {
            return method.getMethod();
        }
    }

    /**
     * Sets both fields, so any later setRealMethod must come after this call.
     */
    public void setMethod(AbstractMethod method) {
        this.method = method;
        this.realMethod = method;
    }

    public void setRealMethod(AbstractMethod method) {
        this.realMethod = method;
    }

    /**
     * viewName picks the view name or the long name. internalKeySeparator picks both the separator
     * constant and the form of the parameter key. Equality and ordering use the long-name,
     * internal-separator form.
     */
    public String getKey(boolean viewName, boolean internalKeySeparator) {
        String name =
            viewName ? getName().getViewName() : getName().getLongName();
        return name +  (internalKeySeparator ? InternalOperationKeySeparator : ExternalOperationKeySeparator) +
               parameters.getkey(internalKeySeparator);
    }

    public ResultTypeReference getType() {
        return resultType;
    }

    public ParameterList getParameters() {
        return parameters;
    }


    public ExceptionList getThrownExceptions() {
        return thrownExceptions;
    }


    /**
     * Prefixes the generic declaration when one is set, then the result type, a space, the name
     * and the parameter list's string form.
     */
    public String toString() {
        return ((isGeneric()) ? getGeneric().toString() : "") +
            getType().toString() + " " + getName() +
            getParameters().toString();
    }


    public void accept(InTypeObjectVisitor visitor) {
        visitor.handleOperation(this);
    }

    /**
     * Checks the result type first, then the parameters. Any other position is passed to the
     * exception list without a containment check.
     */
    public ResultTypeReference getCurrentReference(int position, File file) {
        if (getType().containsPosition(position, file)) {
            return getType();
        } else if (getParameters().containsPosition(position, file)) {
            return getParameters().getCurrentReference(position, file);
        } else {
            return getThrownExceptions().getCurrentReference(position, file);
        }
    }

    public boolean isSelfActive() {
        return modifier.isActive();
    }

    /**
     * Short-circuits, so the containing type is consulted only when the operation itself is not
     * active. In that case it must have been set, or the call fails.
     */
    public boolean isSelfOrContainingTypeActive() {
        return isSelfActive() || getContainingType().isActive();
    }

    public boolean isEvent() {
        return modifier.isEvent();
    }

    public void setConcrete() {
        modifier.setConcrete();
    }

    public String getGojaInitialMethod() {
        return "--> ";
    }


    public boolean isServerOnly() {
        return modifier.isServerOnly();
    }

    /**
     * Ordering matches equals: operations with equal keys compare as 0.
     */
    public int compareTo(Operation o) {
        return getKey(false, true).compareTo(o.getKey(false, true));
    }

    /**
     * The old object must be an Operation, since it is cast. Besides recording the edit status,
     * this registers the operation as an indirect change on its containing type, which therefore
     * must be set.
     */
    public void setChanged(InTypeObject oldInTypeObject) {
        setEditStatus(new OperationChanged((Operation)oldInTypeObject));
        getContainingType().addIndirectChange(this);
    }

    public void setCreated() {
    }

    /**
     * Scans the containing type's complete interface for another operation with the same name but
     * a different key. An operation with an identical key is treated as itself, so only differing
     * parameter lists count as overloads.
     */
    public boolean isOverloaded() {
        Iterator<Operation> operations = getContainingType().iteratorOnCompleteInterface(false);
        Operation current;
        while (operations.hasNext()) {
            current = operations.next();
            if (!this.equals(current) && this.getName().equals(current.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isChecked() {
        return modifier.isChecked();
    }

    static public Operation getDecorateeCreateDecorator() {
        Modifier modifier = new Modifier();
        modifier.setSystem(0);
        Operation result =
            new Operation(modifier, ModelConstants.CreateDecoratorOperationName,
                          new ParameterList(), new UserTypeReference(GeneratorConstants.AbstractPersistentRootInterfaceNameQualified, true),
                          new ExceptionList());
        return result;
    }
    
    public boolean isSystemOperation() {
        return modifier.isSystem();
    }
    
    /**
     * Marks every parameter of the current list as final.
     */
    public void setAllParametersFinal() {
        for (Parameter current : getParameters()) {current.setFinal(true);}
    }

    public boolean isPathOperation() {
        return pathOperation;
    }
    
    public void setPathOperation() {
        pathOperation = true;
    }
    
    /**
     * generic stays null unless a factory calls setGeneric. method is the body the generators use
     * by default; realMethod normally equals it but is replaced separately for the subject
     * operations. eventImplementation links an implementation to its event operation. resultDepth
     * starts at 1.
     */
    private Generic generic;
    private ResultTypeReference resultType;
    private ParameterList parameters;
    private ExceptionList thrownExceptions;
    private AbstractMethod method;
    private AbstractMethod realMethod;
    private boolean internal;
    private boolean implemented;
    private boolean shallNotBeDelegatedToCover;
    private Type containingType;
    private Operation eventImplementation;
    private int resultDepth;
    private boolean pathOperation;
    private boolean notUserImplemented;
}
