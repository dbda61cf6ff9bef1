/*
 * Builds the fixed names and the internal model types that the generator adds to a user model, so
 * that each generated artifact uses the same spelling. The static NameStructure constants hold the
 * names, and the factory methods wrap them into new Field, Interface and Class objects: observer
 * adapters, subject types, command types, server fields, mapping managers, wrappers and hierarchy
 * interfaces. Most factories create a fresh object on each call, attach operations taken from
 * Operation's static builders, and flag the result through setters such as setInternal or
 * setServerOnly. Several factories reuse each other's name generators, so a command class and its
 * command interface agree on naming. Two lazily built, shared lists of reserved names complete the
 * class.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

import model.operation.Operation;
import model.operation.Parameter;

import selbeRex.GeneratorConstants;
import selbeRex.JavaTypesGenerator;

/**
 * Holds only static members, and the private constructor below blocks instantiation. Static fields
 * are initialized in textual order, so any constant built from another constant must be declared
 * after it.
 */
public class ModelConstants {
	// ***************************************************************************************************************************
	// Observer
	// ***************************************************************************************************************************

	public static final NameStructure SubjectInterfaceName = new NameStructure("SubjInterface");
	/**
	 * Builds the qualified name by string concatenation, which calls toString on the
	 * NameStructure. This depends on SubjectInterfaceName being declared above; a forward
	 * reference would read null at class initialization and yield the text "null".
	 */
	public static final NameStructure CompleteSubjectInterfaceName = new NameStructure(
			GeneratorConstants.ModelPackageName + "." + SubjectInterfaceName);
	public static final NameStructure SubjectClassName = new NameStructure("Subj");
	/**
	 * Same pattern as the qualified interface name above, so it relies on SubjectClassName being
	 * initialized first.
	 */
	public static final NameStructure CompleteSubjectClassName = new NameStructure(GeneratorConstants.ModelPackageName
			+ "." + SubjectClassName);
	public static final NameStructure ObserverInterfaceName = new NameStructure("ObsInterface");
	public static final NameStructure ObserverName = new NameStructure("Observer");
	/**
	 * Reused by getObserversField for the subject's observer collection and by getObserverClass
	 * for the adapter's observed field, so both types use one field name.
	 */
	public static final NameStructure ObserverClassObserveeFieldName = new NameStructure("obs", "observee");
	/**
	 * Names the field in each generated observer adapter that points back to the class owning the
	 * observed field.
	 */
	public static final NameStructure MasterName = new NameStructure("mstr", "observer");
	public static final NameStructure GetVectorName = new NameStructure("getVector");
	public static final NameStructure InitializationOperationName = new NameStructure("initialize");
	/**
	 * Paired with the instantiation variant below. Both are name constants only; the matching
	 * operations come from Operation builders.
	 */
	public static final NameStructure ServerUserInitializationOnCreationOperationName = new NameStructure(
			"initializeOnCreation");
	public static final NameStructure ServerUserInitializationOnInstantiationOperationName = new NameStructure(
			"initializeOnInstantiation");
	public static final NameStructure CompleteCopyOperationName = new NameStructure("copyingPrivateUserAttributes");
	public static final NameStructure CompleteCopyOperationParameterName = new NameStructure("copy");

	// ***************************************************************************************************************************
	// Invoker
	// ***************************************************************************************************************************
	public static final NameStructure InvokerInterfaceName = new NameStructure("Invoker", "Invoker");

	// ***************************************************************************************************************************
	// Command
	// ***************************************************************************************************************************
	public static final NameStructure AnythingInterfaceName = new NameStructure("Anything", "Anything", true);

	public static final NameStructure InvokerFieldName = new NameStructure("invoker");
	/**
	 * Serves as the base name of the general command interface and as the suffix in
	 * generateCommandClassName and generateCommandInterfaceName.
	 */
	public static final NameStructure CommandInterfaceName = new NameStructure("CMD", "Command");

	// ***************************************************************************************************************************
	// Common Data
	// ***************************************************************************************************************************
	public static final NameStructure DateClassName = new NameStructure("CmmnDt", "CommonDate");
	public static final NameStructure CreateDateFieldInDateClassName = new NameStructure("crtdt", "createDate");
	public static final NameStructure CommitDateFieldInDateClassName = new NameStructure("cmmtdt", "commitDate");

	/**
	 * Used by getCommandClass only when the operation's return type is not void.
	 */
	public static final NameStructure ResultFieldName = new NameStructure("cResult", "commandResult");

	public static final NameStructure ReceiverFieldName = new NameStructure("cReceiver", "commandReceiver");

	// ***************************************************************************************************************************
	// Internal System Classes
	// ***************************************************************************************************************************

	public static final NameStructure ServerName = new NameStructure("Server");
	/**
	 * Interface built by getCommonServerInterface; it carries the changed, connected and
	 * disconnected operations.
	 */
	public static final NameStructure CommonServerInterfaceName = new NameStructure("Remote");
	public static final NameStructure ExternalBooleanName = new NameStructure("boolean");
	public static final NameStructure ExternalRunnableName = new NameStructure("Runnable");
	public static final NameStructure ExternalExceptionName = new NameStructure("Exception");
	/**
	 * Kept as a plain String rather than a NameStructure, unlike its neighbours, so callers use it
	 * directly as text.
	 */
	public static final String ExternalIteratorName = "java.util.Iterator";
	public static final NameStructure SubjectServiceFieldName = new NameStructure("sbSrvc", "subService");
	public static final NameStructure ServerUserFieldName = new NameStructure("user");
	public static final NameStructure ServerPasswordFieldName = new NameStructure("password");
	public static final NameStructure ServerErrorFieldName = new NameStructure("errors");
	/**
	 * Paired with hackDelay below; getServerHackCountField types it as an integer and
	 * getServerHackDelayField types the delay as a timestamp, both server-only.
	 */
	public static final NameStructure ServerWrongConnectCountFieldName = new NameStructure("hackCount");
	public static final NameStructure ServerDelayedTimestampFieldName = new NameStructure("hackDelay");
	public static final NameStructure ServerExceptionFieldName = new NameStructure("exception");
	public static final NameStructure ServerUserExceptionFieldName = new NameStructure("userException");
	/**
	 * A plain String like ExternalIteratorName, not wrapped in a NameStructure.
	 */
	public static final String ServerChangedFieldName = "changed";

	// ***************************************************************************************************************************
	// Inheritance
	// ***************************************************************************************************************************

	public static final NameStructure THISFieldName = new NameStructure("This");
	/**
	 * Package-private, unlike most constants, and used only through generateDelegateeName in the
	 * code shown.
	 */
	final static String DelegateePrefix = "my";
	/**
	 * Package-private, and applied by generateDelegateeClassName only to abstract types.
	 */
	final static String ConcretePrefix = "CONC";
	public static final NameStructure CommandQueueName = new NameStructure("commands");
	public static final NameStructure OldCommandQueueName = new NameStructure("oldCommands");
	/**
	 * The client and server pairs map one model date or timestamp to different Java types:
	 * java.util.Date on the client side, java.sql.Date or java.sql.Timestamp on the server side.
	 */
	public static final NameStructure JavaClientDate = new NameStructure("Date", "java.util.Date");
	public static final NameStructure JavaServerDate = new NameStructure("Date", "java.sql.Date");
	/**
	 * The client timestamp maps to the same java.util.Date as the client date, while the server
	 * side keeps Date and Timestamp distinct.
	 */
	public static final NameStructure JavaClientTimestamp = new NameStructure("Date", "java.util.Date");
	public static final NameStructure JavaServerTimestamp = new NameStructure("Timestamp", "java.sql.Timestamp");

	public static final NameStructure CommandExceptionName = new NameStructure("commandException");

	public static final NameStructure CommandCoordinatorName = new NameStructure("CmmndCrdntr", "CommandCoordinator");
	public static final NameStructure CommandExecuterName = new NameStructure("CmmndExctr", "CommandExecuter");

	/**
	 * Private because only getCommandCoordinator uses it, as the collection of executers the
	 * coordinator holds.
	 */
	private static final NameStructure CommandExecuterFieldName = new NameStructure("exctr", "executer");

	/**
	 * getStrategyInterfaceRaw wraps this in angle brackets to form the generic parameter text.
	 */
	public final static NameStructure StandardGenericTypeName = new NameStructure("T");

	private final static NameStructure MappingObjectMapName = new NameStructure("map");

	/**
	 * Ends mapping object class names, and forms the first part of MappingManagerSuffix below.
	 */
	private final static NameStructure MappingSuffix = new NameStructure("S2S");
	/**
	 * Derived from MappingSuffix, so that constant must stay declared above this one to be
	 * initialized in time.
	 */
	private final static NameStructure MappingManagerSuffix = MappingSuffix.concat(new NameStructure("Mgr"));

	private final static NameStructure MappingManagerMapListName = new NameStructure("maps");

	/**
	 * Appended to base type names by generateWrappingClassName.
	 */
	private final static NameStructure WrapperClassSuffix = new NameStructure("Wrppr", "Wrppr");
	public final static NameStructure WrapperValueFieldName = new NameStructure("value");

	private final static NameStructure MappingObjectNameName = new NameStructure("name");

	public final static NameStructure DecorateeFieldName = new NameStructure("decoratee");
	private final static NameStructure DecorateeInterfaceName = new NameStructure("Decoratees");
	public final static NameStructure CreateDecoratorOperationName = new NameStructure("createDecorator");

	/**
	 * This and the following prefixes and suffixes are joined to field names by the
	 * generateXxxDecorator name builders near the end of the class.
	 */
	private final static NameStructure AddOperationPrefix = new NameStructure("add");
	private final static NameStructure FetchOperationPrefix = new NameStructure("fetch");
	private final static NameStructure RemoveOperationPrefix = new NameStructure("removeIn");
	private final static NameStructure ChangeOperationPrefix = new NameStructure("change");
	private final static NameStructure ValuesOperationSuffix = new NameStructure("Values");
	private final static NameStructure IteratorOperationSuffix = new NameStructure("Iterator");

	public final static NameStructure TransientDerivedObserverName = new NameStructure("TDObserver");

	/**
	 * Appended by produceStringFactorySubtypeName to a type's name.
	 */
	private final static NameStructure SubClassNamesSuffix = new NameStructure("SUBTYPEName");

	public final static NameStructure FractionStaticParseOperationName = new NameStructure("parse");
	public final static NameStructure FractionNullValueConstantName = new NameStructure("Null");
	/**
	 * Text form kept next to the Null constant name, giving generated code a fixed string for that
	 * value.
	 */
	public static final String FractionNullValueAsString = "0/1";

	/**
	 * These three names contain a dollar sign, which Java accepts in identifiers.
	 */
	public final static NameStructure CreateOperationDelayedParametername = new NameStructure("delayed$Persistence");
	public final static NameStructure DelayedPersistenceTestName = new NameStructure("isDelayed$Persistence");
	public final static NameStructure DelayedPersistenceSetterName = new NameStructure("setDelayed$Persistence");

	public final static NameStructure StoreOperationName = new NameStructure("store");

	// ***************************************************************************************************************************
	// Methods
	// **************************************************************************************************************************

	private ModelConstants() {
		// The explicit super call has no effect beyond the implicit one; the constructor's role is
		// only to stay private.
		super();
	}

	/**
	 * Joins the base type's name with the wrapper suffix through NameStructure.concat.
	 * getMappingObject and getWrapper both call this, so the map value type and the wrapper class
	 * always agree on the name.
	 */
	public final static NameStructure generateWrappingClassName(BaseType type) {
		return type.getName().concat(ModelConstants.WrapperClassSuffix);
	}

	/**
	 * Builds on generateDelegateeClassName and then applies the my prefix. An abstract type
	 * therefore gets CONC first and my on top, while a concrete type gets only my.
	 */
	public final static NameStructure generateDelegateeName(Type clss) {
		return generateDelegateeClassName(clss).prefix(ModelConstants.DelegateePrefix);

	}

	/**
	 * Abstract types need a concrete class to delegate to, so only they receive the CONC prefix.
	 * Concrete types return their own name unchanged, and getConcreteShadow relies on this to name
	 * the shadow class.
	 */
	public static NameStructure generateDelegateeClassName(Type clss) {
		return clss.isAbstract() ? clss.getName().prefix(ModelConstants.ConcretePrefix) : clss.getName();
	}

	/**
	 * The field's type references the original class name, not the possibly prefixed concrete
	 * name; only the field name comes from generateDelegateeName. setDelegateeField marks it so
	 * later stages can tell it apart from user fields.
	 */
	public static Field getDelegatee(Type clss) {
		UserTypeReference type = new UserTypeReference(clss.getName(), false);
		Modifier modifier = new Modifier(0);
		modifier.setEssential(0);
		Field result = new Field(modifier, generateDelegateeName(clss), type, new HierarchyReferenceList());
		result.setDelegateeField();
		return result;
	}

	/**
	 * Creates a server-only self-reference field typed with the current type's own name.
	 */
	public static Field getTHISField(Type current) {
		UserTypeReference type = new UserTypeReference(current.getName(), false);
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		Field result = new Field(modifier, THISFieldName, type, new HierarchyReferenceList());
		return result;
	}

	/**
	 * Protected helper for getSubjectClass. It returns a collection-typed field of observer
	 * interfaces, named with the observee name that observer adapters also use.
	 */
	protected static Field getObserversField() {
		UserTypeReference type = new UserTypeReferenceMany(ObserverInterfaceName);
		return new Field(new Modifier(0),
				ObserverClassObserveeFieldName, type, new HierarchyReferenceList());
	}

	/**
	 * Links a type to the subject interface through a single server-only reference.
	 */
	public static Field getSubjectServiceField() {
		UserTypeReference type = new UserTypeReference(SubjectInterfaceName, false);
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		Field subjectField = new Field(modifier, SubjectServiceFieldName, type, new HierarchyReferenceList());
		return subjectField;
	}

	/**
	 * This and getOldCommandQueueField build the same shape, a server-only collection of the
	 * command interface, and differ only in the field name.
	 */
	public static Field getCommandQueueField() {
		UserTypeReferenceMany type = new UserTypeReferenceMany(CommandInterfaceName);
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		Field result = new Field(modifier, CommandQueueName, type, new HierarchyReferenceList());
		return result;
	}

	public static Field getOldCommandQueueField() {
		UserTypeReferenceMany type = new UserTypeReferenceMany(CommandInterfaceName);
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		Field result = new Field(modifier, OldCommandQueueName, type, new HierarchyReferenceList());
		return result;
	}

	/**
	 * Unlike the other server fields, the user field is indexed and not server-only. Each server
	 * field is a parameter in create except the error field, and each is attached to the given
	 * server class.
	 */
	public static Field getServerUserField(Class server) {
		Modifier modifier = new Modifier();
		modifier.setIndexed(0);
		modifier.setParameterInCreate(0);
		Field result = new Field(modifier, ServerUserFieldName, new StringTypeReference(),
				new HierarchyReferenceList());
		result.setContainingClass(server);
		return result;
	}

	public static Field getServerHackCountField(Class server) {
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		modifier.setParameterInCreate(0);
		Field result = new Field(modifier, ServerWrongConnectCountFieldName, new IntegerTypeReference(),
				new HierarchyReferenceList());
		result.setContainingClass(server);
		return result;
	}

	public static Field getServerHackDelayField(Class server) {
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		modifier.setParameterInCreate(0);
		Field result = new Field(modifier, ServerDelayedTimestampFieldName, new TimeStampTypeReference(),
				new HierarchyReferenceList());
		result.setContainingClass(server);
		return result;
	}

	public static Field getServerPasswordField(Class server) {
		Modifier modifier = new Modifier();
		modifier.setServerOnly(0);
		modifier.setParameterInCreate(0);
		Field result = new Field(modifier, ServerPasswordFieldName, new StringTypeReference(),
				new HierarchyReferenceList());
		result.setContainingClass(server);
		return result;
	}

	/**
	 * The error list is marked no-view and transient rather than server-only. Its element type is
	 * the generator's error display name, not a model type.
	 */
	public static Field getServerErrorField(Class server) {
		Modifier modifier = new Modifier();
		modifier.setNoView(0);
		modifier.setTransient(0);
		Field result = new Field(modifier, ServerErrorFieldName,
				new UserTypeReferenceMany(GeneratorConstants.ErrorDisplayName), new HierarchyReferenceList());
		result.setContainingClass(server);
		return result;
	}

	/**
	 * The field name is capitalized before joining, so class Order with field items would give
	 * OrderItems, assuming concat appends. getObserverClass uses this for the adapter's class
	 * name.
	 */
	public static NameStructure generateObserverClassName(NameStructure className, NameStructure fieldName) {
		return className.concat(fieldName.firstToUpperCase());
	}

	/**
	 * Capitalizes the operation name and appends the command interface name, so each operation
	 * gets its own command class name.
	 */
	public static NameStructure generateCommandClassName(Operation operation) {
		NameStructure name = operation.getName();
		return name.firstToUpperCase().concat(CommandInterfaceName);
	}

	/**
	 * Shared by both command interface and command class factories, so a command class always
	 * implements the interface named for its receiver type.
	 */
	protected static NameStructure generateCommandInterfaceName(SystemType type) {
		return type.getName().concat(CommandInterfaceName);
	}

	/**
	 * Built without TypeModifier flags, so unlike the subject and observer types it is not marked
	 * server-only.
	 */
	public static Type getCommonServerInterface() {
		Type result = new Interface(new TypeModifier(), CommonServerInterfaceName, new InterfaceReferenceList());
		result.addOperation(Operation.getServerHasChangedOperation(), false);
		result.addOperation(Operation.getConnectedOperation(), false);
		result.addOperation(Operation.getDisConnectedOperation(), false);
		result.setInternal();
		return result;
	}

	/**
	 * The false passed to the update-observers builder selects one variant of that operation;
	 * register and deregister take no options.
	 */
	public static Type getSubjectInterface() {
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Type subjectInterface = new Interface(modifier, SubjectInterfaceName, new InterfaceReferenceList());
		Operation operation = Operation.getSubjectRegisterOperation();
		subjectInterface.addOperation(operation, false);
		operation = Operation.getSubjectDeregisterOperation();
		subjectInterface.addOperation(operation, false);
		operation = Operation.getSubjectUpdateObserversOperation(false);
		subjectInterface.addOperation(operation, false);
		subjectInterface.setInternal();
		return subjectInterface;
	}

	/**
	 * Implements the subject interface by name and holds the observer collection from
	 * getObserversField. No superclass is given, so the class stands at the top of its hierarchy.
	 */
	public static Type getSubjectClass() {
		InterfaceReferenceList extensions = new InterfaceReferenceList();
		extensions.add(new InterfaceReference(SubjectInterfaceName, false));
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Class subjectClass = new Class(modifier, SubjectClassName, null, extensions, new ClassReferenceList(), true);
		Field observers = ModelConstants.getObserversField();
		subjectClass.add(observers);
		subjectClass.setInternal();
		return subjectClass;
	}

	/**
	 * Declares only the update operation that each adapter from getObserverClass implements.
	 */
	public static Type getObserverInterface() {
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Type observerInterface = new Interface(modifier, ObserverInterfaceName, new InterfaceReferenceList());
		Operation operation = Operation.getObserverUpdateOperation();
		observerInterface.addOperation(operation, false);
		observerInterface.setInternal();
		return observerInterface;
	}

	/**
	 * Builds an adapter class for one field of clss. It implements the observer interface, holds a
	 * master reference back to clss, and holds an observed field whose type depends on the field's
	 * cardinality. A single-valued field gets a plain reference to the field type's name. A many
	 * or map field gets a copy of its collection reference, so the field type must then be a
	 * UserTypeReferenceAbstractMany, or the cast throws ClassCastException. Collection fields
	 * receive extra delegating operations, and every adapter ends with the update implementation.
	 */
	public static Class getObserverClass(Type clss, Field field) {
		HierarchyReferenceList hierarchies = field.getHierarchies();
		NameStructure name = generateObserverClassName(clss.getName(), field.getName());
		InterfaceReferenceList implementations = new InterfaceReferenceList();
		implementations.add(new InterfaceReference(ObserverInterfaceName, false));
		TypeModifier modifier = new TypeModifier();
		// The adapter has no explicit TypeModifier flags, unlike the subject and observer
		// interface, which are server-only.
		Class result = new Class(modifier, name, null, implementations, new ClassReferenceList(), true);
		Field master = new Field(new Modifier(0), MasterName,
				new UserTypeReference(clss.getName(), false), new HierarchyReferenceList());
		result.add(master);
		TypeReference fieldType = field.getType();
		Field observed;
		// The single-value branch wraps only the type's name in a new reference; the shared
		// hierarchies from the field go to the observed field in both branches.
		if (!fieldType.isMany() && !fieldType.isMap()) {
			Modifier observedModifier = new Modifier(0);
			observed = new Field(observedModifier, ObserverClassObserveeFieldName, new UserTypeReference(field
					.getType().getName(), false), hierarchies);
		} else {
			observed = new Field(new Modifier(0), ObserverClassObserveeFieldName,
					((UserTypeReferenceAbstractMany) fieldType).copy(), hierarchies);
			// The many and map checks are separate ifs, not an else chain, so a type reporting
			// both would receive both operation sets.
			if (fieldType.isMany()) {
				Operation operation = Operation.getObserverAddOperation(field);
				result.addOperation(operation, false);
				// Calls getOriginalTypeBeforeObserverAdapter on the field, so many fields must
				// still know their type from before adaptation. Whether that type is a decorator
				// selects the iterator variant.
				operation = Operation.getObserverIteratorOperation(field, field.getOriginalTypeBeforeObserverAdapter()
						.getDefinition().isDecorator());
				result.addOperation(operation, false);
				operation = Operation.getObserverFilterOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverFilterExceptionOperation(field);
				result.addOperation(operation, false);
				// Remove-first and its exception variant are each added twice, with true and false
				// selecting two variants, which gives sixteen operations for a many field.
				operation = Operation.getObserverRemoveFirstOperation(field, true);
				result.addOperation(operation, false);
				operation = Operation.getObserverRemoveFirstOperation(field, false);
				result.addOperation(operation, false);
				operation = Operation.getObserverRemoveFirstExceptionOperation(field, true);
				result.addOperation(operation, false);
				operation = Operation.getObserverRemoveFirstExceptionOperation(field, false);
				result.addOperation(operation, false);
				operation = Operation.getObserverApplyToAllOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverApplyToAllExceptionOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverFindFirstOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverFindFirstExceptionOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverFindAllOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverFindAllExceptionOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverAggregateOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverAggregateExceptionOperation(field);
				result.addOperation(operation, false);
			}
			// Map fields get four operations: add, get, values and remove.
			if (fieldType.isMap()) {
				Operation operation = Operation.getObserverAddMapOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverGetMapOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverGetValuesMapOperation(field);
				result.addOperation(operation, false);
				operation = Operation.getObserverRemoveMapOperation(field);
				result.addOperation(operation, false);
			}
		}

		// Marking, the update implementation and adding the observed field happen after the
		// branch, so all three kinds of field receive them. The observed field is added after
		// master, so master comes first in the member order.
		observed.setInternalObserver();
		result.addOperation(Operation.getObserverUpdateImplementation(field), false);
		result.add(observed);
		// Flags the class so later stages can treat it as an adapter rather than as a user class.
		result.setObserverAdapter();

		return result;
	}

	/**
	 * errorService only changes the handle-result operation; the handle-exception operation is the
	 * same either way.
	 */
	public static Type getInvokerInterface(boolean errorService) {
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Type result = new Interface(modifier, InvokerInterfaceName, new InterfaceReferenceList());
		result.addOperation(Operation.getInvokerHandleResultOperation(false, errorService), false);
		result.addOperation(Operation.getInvokerHandleExceptionOperation(), false);
		result.setInternal();
		return result;
	}

	/**
	 * Uses the Interface constructor that also takes a position and SyntaxObject.NoFile, so this
	 * type is tied to no source file. It declares no operations.
	 */
	public static Type getAnythingInterface() {
		Type result = new Interface(new TypeModifier(0), AnythingInterfaceName,
				0, SyntaxObject.NoFile, new InterfaceReferenceList());
		result.setInternal();
		return result;
	}

	/**
	 * The no-argument overload builds the root command interface with five operations. The
	 * overload taking a Type builds the per-type interfaces that extend it.
	 */
	public static Type getCommandInterface() {
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Type result = new Interface(modifier, CommandInterfaceName, new InterfaceReferenceList());
		result.addOperation(Operation.getExecuteOperation(), false);
		result.addOperation(Operation.getSendResultOperation(), false);
		result.addOperation(Operation.getSendExceptionOperation(), false);
		result.addOperation(Operation.getCheckExceptionOperation(), false);
		result.addOperation(Operation.getFetchInvokerOperation(), false);
		result.setInternal();
		return result;
	}

	/**
	 * Both date fields are parameters in create. The class is flagged as belonging to the
	 * transaction or meta system, the same as the command classes that list it.
	 */
	public static Type getCommonDateClass() {
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Field createDateField = new Field(new Modifier(0), CreateDateFieldInDateClassName,
				new DateTypeReference(), new HierarchyReferenceList());
		createDateField.modifier.setParameterInCreate(0);
		Field commitDateField = new Field(new Modifier(0), CommitDateFieldInDateClassName,
				new DateTypeReference(), new HierarchyReferenceList());
		commitDateField.modifier.setParameterInCreate(0);
		Class result = new Class(modifier, DateClassName, null, new InterfaceReferenceList(),
				new ClassReferenceList(), false);
		result.add(createDateField);
		result.add(commitDateField);
		result.setBelongsToTransactionOrMetaSystem();
		result.setInternal();
		return result;
	}

	/**
	 * Mirrors the type's active inheritance: for each direct active extension of the type, the new
	 * interface extends that extension's command interface. For example, if B actively extends A,
	 * B's command interface extends A's. A type with no active extension gets the root command
	 * interface instead, so each chain ends at CommandInterfaceName.
	 */
	public static Type getCommandInterface(Type type) {
		InterfaceReferenceList extensions = new InterfaceReferenceList();
		Iterator<ClassOrInterfaceReference> activeExtended = type.getDirectActiveExtensions(true).iterator();
		while (activeExtended.hasNext()) {
			extensions.add(new InterfaceReference(generateCommandInterfaceName(activeExtended.next().getDefinition()),
					false));
		}
		if (extensions.isEmpty()) {
			extensions.add(new InterfaceReference(CommandInterfaceName, false));
		}
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Type result = new Interface(modifier, generateCommandInterfaceName(type), extensions);
		return result;
	}

	/**
	 * Builds the command class for one operation on a receiver type. It implements the receiver's
	 * command interface and lists the common date class in its second reference list. Fields come
	 * in this order: one per operation parameter, then invoker, receiver, and a result field for
	 * non-void operations. Four methods follow: execute, built from the operation, and
	 * send-exception, check-exception and send-result.
	 */
	public static Type getCommandClass(Operation operation, SystemType type) {
		InterfaceReferenceList implementations = new InterfaceReferenceList();
		implementations.add(new InterfaceReference(ModelConstants.generateCommandInterfaceName(type), false));
		ClassReferenceList covers = new ClassReferenceList();
		covers.add(new ClassReference(DateClassName));
		Class result = new Class(new TypeModifier(), generateCommandClassName(operation), null, implementations,
				covers, true);
		Iterator<Parameter> parameters = operation.getParameters().iterator();
		while (parameters.hasNext()) {
			Parameter current = parameters.next();
			Modifier modifier = new Modifier(0);
			// Base-type parameters become parameters in create, as the result field does below;
			// other parameter types do not.
			if (current.getType().isBaseTypeReference()) {
				modifier.setParameterInCreate(0);
			}
			TypeReference typeReference = current.getType();
			// A string restriction type is replaced by the plain string type, so the command field
			// stores unrestricted text.
			if (typeReference.getDefinition().isStringRestriction()) {
				typeReference = StringType.getTheStringType().provideReference();
			}
			result.add(new Field(modifier, current.getName(), typeReference, new HierarchyReferenceList()));
		}
		result.add(new Field(new Modifier(0),
				InvokerFieldName, new UserTypeReference(InvokerInterfaceName, false), new HierarchyReferenceList()));
		UserTypeReference receiverType = new UserTypeReference(type.getName(), false);
		result.add(new Field(new Modifier(0), ReceiverFieldName, receiverType,
				new HierarchyReferenceList()));
		// A void operation has nothing to return, so no result field is added. Any other return
		// type must be a TypeReference, or the cast below fails.
		if (!operation.getType().isVoidTypeReference()) {
			Modifier modifier = new Modifier(0);
			if (operation.getType().isBaseTypeReference()) {
				modifier.setParameterInCreate(0);
			}
			TypeReference resultType = (TypeReference) operation.getType();
			result.add(new Field(modifier, ResultFieldName, resultType, new HierarchyReferenceList()));
		}
		// Takes the operation, unlike the argument-free getExecuteOperation used for the root
		// command interface.
		result.addOperation(Operation.getExecuteOperation(operation), false);
		result.addOperation(Operation.getSendExceptionMethod(), false);
		result.addOperation(Operation.getCheckExceptionMethod(), false);
		result.addOperation(Operation.getSendResultMethod(), false);
		result.setInternal();
		result.setCommand(true);
		result.setBelongsToTransactionOrMetaSystem();
		return result;
	}

	/**
	 * A singleton that owns a collection of command executers. It gets the standard initialization
	 * pair and a coordinate method, and is marked part of the transaction system.
	 */
	public static Type getCommandCoordinator() {
		InterfaceReference anyReference = new InterfaceReference(AnythingInterfaceName, false);
		InterfaceReferenceList implementsInterfaces = new InterfaceReferenceList();
		implementsInterfaces.add(anyReference);
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Class result = new Class(modifier, CommandCoordinatorName, null, implementsInterfaces,
				new ClassReferenceList(), false);
		Field commandExecuter = new Field(new Modifier(0),
				CommandExecuterFieldName, new UserTypeReferenceMany(CommandExecuterName),
				new HierarchyReferenceList());
		result.add(commandExecuter);
		Operation initializeOnCreation = Operation.getInitializeOnCreationPerInitializeOnInstantiationMethod();
		result.addOperation(initializeOnCreation, false);
		Operation initializeOnInstantiation = Operation.getEmptyInitializeOnInstantiationMethod();
		result.addOperation(initializeOnInstantiation, false);
		Operation coordinate = Operation.getCoordinatorCoordinateMethod();
		result.addOperation(coordinate, false);
		result.setSingleton();
		result.setIsPartOfTheTransactionSystem();
		return result;
	}

	/**
	 * Implements the external Runnable, flagged true in its reference unlike the internal
	 * Anything, and holds a queue of commands. Put, get and finish-command operations manage that
	 * queue; start and run drive execution.
	 */
	public static Type getCommandExecuter() {
		InterfaceReference anyReference = new InterfaceReference(AnythingInterfaceName, false);
		InterfaceReference runnable = new InterfaceReference(ExternalRunnableName, true);
		InterfaceReferenceList interfaces = new InterfaceReferenceList();
		interfaces.add(runnable);
		interfaces.add(anyReference);
		TypeModifier modifier = new TypeModifier();
		modifier.setServerOnly(0);
		Class result = new Class(modifier, CommandExecuterName, null, interfaces, new ClassReferenceList(), false);
		Field commandQueue = new Field(new Modifier(0),
				CommandQueueName, new UserTypeReferenceMany(CommandInterfaceName), new HierarchyReferenceList());
		result.add(commandQueue);
		result.addOperation(Operation.getCommandPutOperation(), false);
		result.addOperation(Operation.getCommandGetOperation(), false);
		result.addOperation(Operation.getFinishCommandOperation(), false);
		result.addOperation(Operation.getActiveStartOperation(), false);
		result.addOperation(Operation.getRunOperation(), false);
		// Shares the creation initializer with the coordinator but uses an executer-specific
		// instantiation initializer instead of the empty one.
		result.addOperation(Operation.getInitializeOnCreationPerInitializeOnInstantiationMethod(), false);
		result.addOperation(Operation.getCommandExecutorInitializeOnInstantiationMethod(), false);
		result.setIsPartOfTheTransactionSystem();
		return result;
	}

	/**
	 * The hierarchy name comes from JavaTypesGenerator, so it follows the generator's own naming
	 * rules. The interface offers contains and strategy operations and is server-only.
	 */
	public static SystemType getHierarchyInterface(Hierarchy hierarchy) {
		NameStructure name = JavaTypesGenerator.generateHierarchyName(hierarchy);
		Interface result = new Interface(new TypeModifier(), name, new InterfaceReferenceList());
		result.addOperation(Operation.getContainsOperation(hierarchy), false);
		result.addOperation(Operation.getStrategyOperation(hierarchy), false);
		result.setServerOnly();
		return result;
	}

	/**
	 * Adds no operations here, which is why it is called raw. It is generic over T, built by
	 * concatenating the name's text inside angle brackets, and is marked server-only, transient
	 * and a hierarchy.
	 */
	public static SystemType getStrategyInterfaceRaw(Hierarchy hierarchy) {
		NameStructure name = JavaTypesGenerator.generateHierarchyStrategyTypeName(hierarchy);
		Interface result = new Interface(new TypeModifier(), name, new InterfaceReferenceList());
		result.setServerOnly();
		result.setTransient();
		result.setHierarchy();
		result.setGeneric("<" + StandardGenericTypeName + ">");
		return result;
	}

	/**
	 * Builds a concrete subclass of clss with a copy of its modifier and the name from
	 * generateDelegateeClassName, so an abstract class's shadow gets the CONC prefix. The shadow
	 * reuses the original's start position. It is also registered on clss as its delegatee, so
	 * this call changes clss as well as returning the new class.
	 */
	public static Class getConcreteShadow(Class clss) {
		TypeModifier shadowModifier = clss.getModifierCopy();
		shadowModifier.setConcrete();
		NameStructure name = generateDelegateeClassName(clss);
		Class shadow = new Class(shadowModifier, name, new ClassReference(clss), new InterfaceReferenceList(),
				new ClassReferenceList(), false);
		shadow.setStartPosition(clss.getStartPosition());
		shadow.setConcreteShadowForDelegation();
		clss.setDelagatee(shadow);
		return shadow;
	}

	/**
	 * Expects the field's type to be a BaseTypeReference whose definition is a BaseType; both
	 * casts fail otherwise. The map is keyed by strings and holds the wrapper class for that base
	 * type, which getWrapper generates under the same name.
	 */
	public static Type getMappingObject(Field field) {
		NameStructure mappingObjectClassName = getMappingObjectClassName(field);
		TypeModifier modifier = new TypeModifier();
		modifier.setTransient(0);
		Class result = new Class(modifier, mappingObjectClassName, null, new InterfaceReferenceList(),
				new ClassReferenceList(), false);
		NameStructure mapName = MappingObjectMapName;

		Modifier mapModifier = new Modifier();
		TypeReference keyType = new StringTypeReference();
		TypeReference type = new UserTypeReferenceMap(generateWrappingClassName((BaseType) ((BaseTypeReference) field
				.getType()).getDefinition()), keyType);

		Field mapField = new Field(mapModifier, mapName, type, new HierarchyReferenceList());
		result.add(mapField);

		// Unlike the map field, the name field is a parameter in create, so it is set when an
		// instance is made.
		Field nameField = new Field(new Modifier(), MappingObjectNameName, new StringTypeReference(),
				new HierarchyReferenceList());
		nameField.modifier.setParameterInCreate(0);
		result.add(nameField);

		// Mapping object, mapping manager and wrapper each add the same three initializer and copy
		// operations, in the same order.
		Operation initializeOnCreation = Operation.getInitializeOnCreationPerInitializeOnInstantiationMethod();
		result.addOperation(initializeOnCreation, false);
		Operation initializeOnInstantiation = Operation.getEmptyInitializeOnInstantiationMethod();
		result.addOperation(initializeOnInstantiation, false);
		Operation copyPrivateAttributes = Operation.getEmptyCopyPrivateAttributesMethod();
		result.addOperation(copyPrivateAttributes, false);

		return result;
	}

	/**
	 * Joins the containing type's name, the field name with its first letter capitalized, and S2S.
	 * For example, type Person with field title would give PersonTitleS2S, assuming concat
	 * appends.
	 */
	public static NameStructure getMappingObjectClassName(Field field) {
		return field.getContainingType().getName().concat(field.getName().firstToUpperCase()).concat(MappingSuffix);
	}

	/**
	 * A transient singleton holding a collection of the field's mapping objects. On top of the
	 * three standard operations it adds an initialize-mapping operation built from both the field
	 * and the whole model.
	 */
	public static Type getMappingManager(Field field, Model model) {
		NameStructure mappingManagerClassName = getMappingManagerClassName(field);
		TypeModifier modifier = new TypeModifier();
		modifier.setTransient(0);
		Class result = new Class(modifier, mappingManagerClassName, null, new InterfaceReferenceList(),
				new ClassReferenceList(), false);
		result.setSingleton();

		NameStructure mapListName = MappingManagerMapListName;
		Modifier mapModifier = new Modifier();
		TypeReference type = new UserTypeReferenceMany(getMappingObjectClassName(field));
		Field mapField = new Field(mapModifier, mapListName, type, new HierarchyReferenceList());
		result.add(mapField);

		Operation initializeOnCreation = Operation.getInitializeOnCreationPerInitializeOnInstantiationMethod();
		result.addOperation(initializeOnCreation, false);
		Operation initializeOnInstantiation = Operation.getEmptyInitializeOnInstantiationMethod();
		result.addOperation(initializeOnInstantiation, false);
		Operation copyPrivateAttributes = Operation.getEmptyCopyPrivateAttributesMethod();
		result.addOperation(copyPrivateAttributes, false);
		Operation initializeMappingOperation = Operation.getMappingManagerInitializeMappingOperation(field, model);
		result.addOperation(initializeMappingOperation, false);
		return result;
	}

	/**
	 * Built the same way as the mapping object name but ends with S2SMgr. Person and title would
	 * give PersonTitleS2SMgr, so the manager and its element type share a prefix.
	 */
	public static NameStructure getMappingManagerClassName(Field field) {
		return field.getContainingType().getName().concat(field.getName().firstToUpperCase())
				.concat(MappingManagerSuffix);
	}

	/**
	 * A transient class whose only data is a string value set on creation. Its toString comes from
	 * setProtectedPart, using code built for the specific base type.
	 */
	public static Type getWrapper(BaseType type) {
		TypeModifier modifier = new TypeModifier();
		modifier.setTransient(0);
		NameStructure name = generateWrappingClassName(type);
		Class result = new Class(modifier, name, null, new InterfaceReferenceList(), new ClassReferenceList(), false);

		Field stringField = new Field(new Modifier(), WrapperValueFieldName, new StringTypeReference(),
				new HierarchyReferenceList());
		stringField.modifier.setParameterInCreate(0);
		result.add(stringField);

		Operation initializeOnCreation = Operation.getInitializeOnCreationPerInitializeOnInstantiationMethod();
		result.addOperation(initializeOnCreation, false);
		Operation initializeOnInstantiation = Operation.getEmptyInitializeOnInstantiationMethod();
		result.addOperation(initializeOnInstantiation, false);
		Operation copyPrivateAttributes = Operation.getEmptyCopyPrivateAttributesMethod();
		result.addOperation(copyPrivateAttributes, false);

		result.setProtectedPart(Operation.getToStringForWrapper(type));

		return result;
	}

	/**
	 * Declares only createDecorator and, unlike most interfaces here, is not marked internal or
	 * server-only.
	 */
	public static Type getDecorateeInterface() {
		TypeModifier modifier = new TypeModifier();
		Type result = new Interface(modifier, DecorateeInterfaceName, new InterfaceReferenceList());
		result.addOperation(Operation.getDecorateeCreateDecorator(), false);
		return result;
	}

	/**
	 * These builders join text through string concatenation and NameStructure.toString. The
	 * prefixed ones capitalize the name, so items gives addItems.
	 */
	public static NameStructure generateAddDecoratorManyName(NameStructure name) {
		return new NameStructure(AddOperationPrefix + name.firstToUpperCase().toString());
	}

	/**
	 * Produces exactly the same text as generateDecoratorGetMapName for the same input, since both
	 * use the fetch prefix.
	 */
	public static NameStructure generateFetchDecoratorManyName(NameStructure name) {
		return new NameStructure(FetchOperationPrefix + name.firstToUpperCase().toString());
	}

	/**
	 * The suffix builders do not capitalize, so items gives itemsIterator here and itemsValues in
	 * generateDecoratorValuesMapName.
	 */
	public static NameStructure generateIteratorDecoratorManyName(NameStructure name) {
		return new NameStructure(name.toString() + IteratorOperationSuffix);
	}

	public static NameStructure generateDecoratorGetMapName(NameStructure name) {
		return new NameStructure(FetchOperationPrefix + name.firstToUpperCase().toString());
	}

	/**
	 * The prefix is removeIn, so items gives removeInItems.
	 */
	public static NameStructure generateDecoratorRemoveMapName(NameStructure name) {
		return new NameStructure(RemoveOperationPrefix + name.firstToUpperCase().toString());
	}

	public static NameStructure generateDecoratorPutMapName(NameStructure name) {
		return new NameStructure(ChangeOperationPrefix + name.firstToUpperCase().toString());
	}

	public static NameStructure generateDecoratorValuesMapName(NameStructure name) {
		return new NameStructure(name.toString() + ValuesOperationSuffix);
	}

	/**
	 * Returns Java source text, not a name: a parenthesized cast of getThis() to the abstract name
	 * that JavaTypesGenerator yields for the type.
	 */
	public static NameStructure generateGetThisWithCast(SystemType type) {
		return new NameStructure("((" + JavaTypesGenerator.generateAbstractName(type, true)
				+ ")getThis())");
	}

	/**
	 * Stays null until the first getReservedNames call fills it.
	 */
	private static Vector<String> ReservedNames = null;

	/**
	 * Filled on the first call, then returned as the same Vector on every later call, so any
	 * change a caller makes is seen by all other callers. Two entries come from long names of
	 * generator constants.
	 */
	public static Vector<String> getReservedNames() {
		if (ReservedNames == null) {
			ReservedNames = new Vector<>();
			ReservedNames.add("ModelException");
			ReservedNames.add(GeneratorConstants.PersistenceErrorName.getLongName());
			ReservedNames.add(GeneratorConstants.PersistenceExceptionName.getLongName());
			ReservedNames.add("commit");
		}
		return ReservedNames;
	}

	private static Vector<String> ReservedOracleNames = null;

	/**
	 * Filled lazily like getReservedNames with three lowercase keywords, and also shared across
	 * callers.
	 */
	public static Vector<String> getReservedOracleNames() {
		if (ReservedOracleNames == null) {
			ReservedOracleNames = new Vector<>();
			ReservedOracleNames.add("to");
			ReservedOracleNames.add("from");
			ReservedOracleNames.add("select");
		}
		return ReservedOracleNames;
	}

	/**
	 * Appends the SUBTYPEName suffix to the type's name.
	 */
	public static NameStructure produceStringFactorySubtypeName(Type tpe) {
		return tpe.getName().concat(ModelConstants.SubClassNamesSuffix);
	}

	/**
	 * Builds the generated inverse of a symmetric field: a collection of the source type when many
	 * is true, otherwise a single reference, always marked derived. If the given modifier is
	 * server-only, the new field is made server-only and no view flags are copied. Otherwise each
	 * of the no-view, skip-view and leaf-view flags is copied with its position only when set.
	 * setGeneratedDerivedFieldForSymmetricField marks the field as generated, not user-declared.
	 */
	public static Field getDerivedInverseField(ModifierModifier modifierModifier, NameStructure name, Type source,
			boolean many) {
		TypeReference type = many ? new UserTypeReferenceMany(source.getName()) : new UserTypeReference(
				source.getName(), false);
		Modifier modifier = new Modifier();
		modifier.setDerived(0);
		if (modifierModifier.isServerOnly()) {
			modifier.setServerOnly(modifier.getPosition(Modifier.ServerOnlyIndex));
		}
		else {
			if (modifierModifier.isNoView()) {
				modifier.setNoView(modifierModifier.getPosition(Modifier.NoViewIndex));
			}
			if (modifierModifier.isSkipView()) {
				modifier.setSkipView(modifierModifier.getPosition(Modifier.SkipViewIndex));
			}
			if (modifierModifier.isLeafView()) {
				modifier.setLeafView(modifierModifier.getPosition(Modifier.LeafViewIndex));
			}
		}
		Field result = new Field(modifier, name, type, new HierarchyReferenceList());
		result.setGeneratedDerivedFieldForSymmetricField(true);
		return result;
	}

}
