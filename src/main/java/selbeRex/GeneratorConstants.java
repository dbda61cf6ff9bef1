/*
 * Holds the fixed names, file extensions, package paths and marker strings that the code generator
 * writes into generated projects. It also has small static helpers that build qualified names and
 * short pieces of Java source from model objects. Constants are read directly as static fields.
 * The helpers join them with names taken from types, operations, hierarchies, restrictions, fields
 * and provider steps. Package names are built in layers: calculateModelPackageName gives the base,
 * calculateCompletePackageName may add the meta segment, and calculateQualifiedName adds the class
 * name. Every field is static final, and a private constructor blocks instances.
 */
package selbeRex;

import model.Field;
import model.Hierarchy;
import model.ModelConstants;
import model.NameStructure;
import model.ProviderStep;
import model.StringTypeRestriction;
import model.SystemType;
import model.Type;
import model.operation.Operation;

/**
 * Some common constants for the generator. Basically fixed names for things (functions).
 * 
 */
public class GeneratorConstants {

	
	
	// Parts of code containing substitution marks-------------------------------------------------

	public static final String ModelExtension = ".goja";
	
	/**
	 * Marks 10 to 20 use the letters A to K instead of two-digit numbers. That keeps all twenty
	 * marks six characters long, differing only in the last one. So no mark is a prefix of
	 * another, and replacing mark 1 in a template can never eat the start of mark 10.
	 */
	protected static final String SubstitutionMark1 = "#####1";
	protected static final String SubstitutionMark2 = "#####2";
	protected static final String SubstitutionMark3 = "#####3";
	protected static final String SubstitutionMark4 = "#####4";
	protected static final String SubstitutionMark5 = "#####5";
	protected static final String SubstitutionMark6 = "#####6";
	protected static final String SubstitutionMark7 = "#####7";
	protected static final String SubstitutionMark8 = "#####8";
	protected static final String SubstitutionMark9 = "#####9";
	protected static final String SubstitutionMark10 = "#####A";
	protected static final String SubstitutionMark11 = "#####B";
	protected static final String SubstitutionMark12 = "#####C";
	protected static final String SubstitutionMark13 = "#####D";
	protected static final String SubstitutionMark14 = "#####E";
	protected static final String SubstitutionMark15 = "#####F";
	protected static final String SubstitutionMark16 = "#####G";
	protected static final String SubstitutionMark17 = "#####H";
	protected static final String SubstitutionMark18 = "#####I";
	protected static final String SubstitutionMark19 = "#####J";
	protected static final String SubstitutionMark20 = "#####K";
	
	
	/**
	 * Both markers are Java block comments, so wherever they are written into generated Java
	 * source they compile as comments.
	 */
	protected static final String MenuAndWizardSectionStart = "/* Menu and wizard section start */";
	protected static final String MenuAndWizardSectionEnd = "/* Menu and wizard section end */";
	
	// File names
	
	public static final String ScriptName = "SCRIPT";
	public static final String ScriptPackagesOnlyName = "PACKAGES";
	public static final String DeleteScriptName = "CLEAR";	
	public static final String DeleteScriptTablesOnlyName = "CLEARTABLES";
	public static final String DeleteScriptPackagesOnlyName = "CLEARPACKAGES";
	
	// Class names that occur in more than one package and hence must be generated for more than one package
	
	protected static final String ManyServicesName = "ManyServices";
	/**
	 * These are NameStructure values while the neighbouring name is a String. The type differs
	 * from constant to constant across this class, so callers must use each one as the type it is
	 * declared with.
	 */
	protected static final NameStructure ClassFacadeName = new NameStructure("ClassFacade");
	protected static final NameStructure ObjectFacadeName = new NameStructure("ObjectFacade");
	
	// Name of the Eclipse project file
	
	protected static final String EclipseProjectName = ".project";

	// Package names
	
	public static final NameStructure PersistencePackageName = new NameStructure("persistence");
	public static final NameStructure ModelPackageName = new NameStructure("model");
	public static final NameStructure TestPackageName = new NameStructure("test");
	public static final NameStructure CommonConstantsPackageName = new NameStructure("common");
	public static final NameStructure MetaPackageName = new NameStructure("meta");
	/**
	 * Concatenating two NameStructure values calls their toString(). Java runs static initializers
	 * in textual order, so this only works because both parts are declared above. A part declared
	 * further down would still be null at this point, and the text would contain "null".
	 */
	public static final NameStructure CompleteMetaPackageName = new NameStructure(GeneratorConstants.ModelPackageName + "." + GeneratorConstants.MetaPackageName);
	public static final NameStructure ServerPackageName = new NameStructure("modelServer");
	public static final String ClientPackageName = "viewClient";
	public static final NameStructure ViewPackageName = new NameStructure("view");
	public static final NameStructure ViewObjectsPackageName = new NameStructure("objects");
	public static final NameStructure VisitorPackageName = new NameStructure("visitor");	
	/**
	 * Same textual-order rule as the complete meta package name: the model and visitor package
	 * names must stay declared above this line.
	 */
	public static final NameStructure ModelVisitorPackageName = new NameStructure(GeneratorConstants.ModelPackageName + "." + GeneratorConstants.VisitorPackageName);	
	public static final NameStructure ViewVisitorPackageName = new NameStructure(GeneratorConstants.ViewPackageName + "." + GeneratorConstants.VisitorPackageName);	
	
	// Class names that occur in many packages

	protected static final String DBConnectionConstantsName = "DBConnectionConstants";
	
	
	// Other class names not related to a model entity 
	
	protected static final String MainName = "Main";
	
	protected static final String TestSupportName = "TestSupport";
	
	protected static final String ClientConnectName = "ClientConnect";
	
	protected static final String ServerStarterName = "ServerStarter";

	
	protected static final String ProjectName = "Project";
	
	
	protected static final String DatabaseConnectionPanelName = "DatabaseConnectionPanel";

	protected static final String MainViewName = "MainView";
	
	
	public static final String ListName = "List";
	/**
	 * Unlike ListName just above, this is a NameStructure, not a String.
	 */
	protected static final NameStructure SearchListName = new NameStructure("SearchList");
	
	protected static final String ListProxiName = "ListProxi"; 
	protected static final String MapProxiName = "MapProxi"; 
	protected static final String MapProxiTransientName = "MapProxiTransient"; 
	protected static final String TransientListProxiName = "TransientListProxi";
	protected static final String PersistentListProxiName = "PersistentListProxi";
	protected static final String ListEntryProxiName = "XXXXXListEntryProxi";
	protected static final String PersistentListEntryProxiName = "XXXXXPersistentListEntryProxi";
	
	protected static final String CacheName = "Cache";
	protected static final String ViewCacheName = "ViewCache";
	
	protected static final String PersistentListServiceName = "PersistentListService";
	
	
	public static final NameStructure PersistentRootClassName = new NameStructure("PersistentRoot");	
	public static final NameStructure PersistentRootClassNameQualified = new NameStructure(PersistencePackageName + "." + "PersistentRoot");
	
	public static final NameStructure ViewRootClassName = new NameStructure("ViewRoot");
	
	
	protected static final String ViewObjectInTreeClassName = "ViewObjectInTree";
	protected static final String AssociationInTreeWrapperClassName = "AssociationInTreeWrapper";
	protected static final String AssociationWrapperName =  "XXXXXAssociationWrapper";
	protected static final String WrapperSuffix =  "Wrapper";
	protected static final String IconRendererClassName = "IconRenderer";
	
	protected static final String AbstractPersistentProxiInterfaceName = "AbstractPersistentProxi"; 
	protected static final String AbstractViewProxiInterfaceName = "AbstractViewProxi"; 
	protected static final String AbstractPersistentRootInterfaceName = "AbstractPersistentRoot";
	/**
	 * Joins the persistence package name with the plain String interface name declared just above.
	 */
	public static final NameStructure AbstractPersistentRootInterfaceNameQualified = new NameStructure(PersistencePackageName + "." + AbstractPersistentRootInterfaceName);
	protected static final String AbstractViewRootInterfaceName = "AbstractViewRoot";		
	protected static final String PersistentObjectClassName = "PersistentObject";
	protected static final String ViewObjectClassName = "ViewObject";
	protected static final String PersistentProxiClassName = "PersistentProxi"; 
	protected static final String PersistentDecoratorProxiClassName = "PersistentDecoratorProxi"; 
	protected static final String PersistentInCacheProxiClassName = "PersistentInCacheProxi"; 
	protected static final String PersistentInCacheProxiOptimisticClassName = "PersistentInCacheProxiOptimistic"; 
	protected static final String PersistentInCacheDecoratorProxiOptimisticClassName = "PersistentInCacheDecoratorProxiOptimistic";
	protected static final String ViewProxiClassName = "ViewProxi";
	/**
	 * A plain String joining the view package, the objects subpackage and the proxy class name,
	 * each separated by a dot.
	 */
	protected static final String ViewProxiClassNameQualified = ViewPackageName + "." + ViewObjectsPackageName + "." + ViewProxiClassName; 
	protected static final String ViewDecoratorProxiClassName = "ViewDecoratorProxi"; 

	protected static final String PersistentListEntryProxiInterfaceName = "PersistentListEntryProxi"; 
	protected static final String PersistentListIteratorName = "PersistentListIterator"; 
	
	public static final NameStructure PersistenceExceptionName = new NameStructure("PersistenceException");
	public static final NameStructure PersistenceExceptionRestrictionTunnelName = new NameStructure("PersistenceExceptionRestrictionTunnel");
	public static final NameStructure PersistenceExceptionCycleTunnelName = new NameStructure("PersistenceExceptionCycleTunnel");
	/**
	 * Reads the tunnel names declared just above. Moving those declarations below this line would
	 * put null into the qualified names.
	 */
	public static final NameStructure PersistenceExceptionRestrictionTunnelNameQualified = new NameStructure(PersistencePackageName + "." + PersistenceExceptionRestrictionTunnelName);	
	public static final NameStructure PersistenceExceptionCycleTunnelNameQualified = new NameStructure(PersistencePackageName + "." + PersistenceExceptionCycleTunnelName);	
	
	public static final NameStructure PersistenceExceptionNameQualified = new NameStructure(PersistencePackageName + "." + PersistenceExceptionName);
	
	public static final String ConflictExceptionName = "ConflictException";
	
	protected static final String ConnectionServerName = "ConnectionServer";
	
	protected static final String ConnectionDistributorName = "ConnectionDistributor";
	
	protected static final String ServerReporterName = "ServerReporter";
	protected static final String RemoteServerMasterName = "RemoteServerMaster";
	protected static final String RemoteServerName = "RemoteServer";	
	protected static final String RemotePrefix = "Remote";
	
	public static final String SearchListRootName = "SearchListRoot";
	public static final String SearchListRootNameQualified = PersistencePackageName + "." + SearchListRootName;
		
	/**
	 * These odd names are used exactly as they stand when the generic interface names are built
	 * further down. Changing one changes every generated reference to it.
	 */
	public static final NameStructure PredicateInterfaceName = new NameStructure("Predcate");
	public static final NameStructure ProcedureInterfaceName = new NameStructure("Procdure");
	public static final NameStructure AggregateInterfaceName = new NameStructure("Aggregtion");
	public static final NameStructure FunctionInterfaceName = new NameStructure("Fnction");
	public static final NameStructure PredicateExceptionInterfaceName = new NameStructure("PredcateException");
	public static final String ProcedureExceptionInterfaceName = "ProcdureException";	
	public static final String AggregateExceptionInterfaceName = "AggregtionException";	
	
	
	protected static final String ClientReporterName = "ClientReporter";

	public static final String ModelExceptionName = "ModelException";
	/**
	 * The model exception is qualified with the view package, not the model package.
	 */
	public static final NameStructure ModelExceptionNameQualified = new NameStructure(ViewPackageName + "." + ModelExceptionName);
	
	public static final String ConnectionNotFoundExceptionName = "ConnectionNotFoundException";
	
	public static final NameStructure PersistenceErrorName = new NameStructure("PersistenceError");
	public static final NameStructure PersistenceErrorNameQualified = new NameStructure(PersistencePackageName + "." + PersistenceErrorName);

	protected static final String ConnectionHandlerName = "ConnectionHandler";
	protected static final String FakeConnectionHandlerName = "FakeConnectionHandler";
	public static final String ExceptionAndEventHandlerName = "ExceptionAndEventHandler";

	protected static final String RemoteConnectionHandlerName = "RemoteConnectionHandler";
	
	public static final NameStructure ConnectionMasterName = new NameStructure("ConnectionMaster");

	public static final NameStructure CryptoConstantsName = new NameStructure("CryptoConstants");

	public static final NameStructure RegularExpressionManagerName = new NameStructure("RegularExpressionManager");

	public static final NameStructure FrameWithIconName = new NameStructure("FrameWithIcon");

	public static final NameStructure UserExceptionName = new NameStructure("UserException");
	
	public static final NameStructure ErrorDisplayName = new NameStructure("ErrorDisplay");
	
	public static final NameStructure ErrorDisplayMessageFieldName = new NameStructure("message");
	
	/**
	 * Builds a new NameStructure on each call. It uses the model package for the persistence side
	 * and the view package otherwise, followed by a dot and the user exception name.
	 */
	public static final NameStructure getCompleteUserExceptionName(boolean forPersistence){
		return new NameStructure((forPersistence? ModelPackageName + "." : ViewPackageName + ".") + UserExceptionName);
	}

	public static final NameStructure CycleExceptionName = new NameStructure("CycleException");
	
	public static final NameStructure RestrictionExceptionName = new NameStructure("RestrictionException");
	
	/**
	 * generateStandardCycleThrow uses this name, so the cycle exception thrown by generated code
	 * is always qualified with the model package.
	 */
	public static final NameStructure CompleteCycleExceptionName = new NameStructure(GeneratorConstants.ModelPackageName + "." + GeneratorConstants.CycleExceptionName);
	
	public static final NameStructure CompleteRestrictionExceptionName = new NameStructure(GeneratorConstants.ModelPackageName + "." + GeneratorConstants.RestrictionExceptionName);
	
	public static final NameStructure CompleteRegularExpressionManagerName = new NameStructure(GeneratorConstants.CommonConstantsPackageName + "." + GeneratorConstants.RegularExpressionManagerName);
	
	
	public static final String RPCConstantsAndServicesName = "RPCConstantsAndServices";
	
	public static final NameStructure FractionClassName = new NameStructure("Fraction");
	
	/**
	 * A plain String joining the common package name and the RPC constants class name.
	 */
	public static final String RPCConstantsAndServicesNameQualified = CommonConstantsPackageName + "." + RPCConstantsAndServicesName;

	public static final String RPCProxiInformationClassName = "ProxiInformation";
	
	protected static final String GetConnectionHandlerName = "getTheConnectionHandler";
	
	protected static final String TheConnectionHandlerName = "con";
	
	
	protected static final String TheSchemaName = "schemaName";

	// Extensions

	public static final String SchemaExtension = ".sql";
	
	protected static final String PackageExtension = ".pks"; 
	
	protected static final String PackageBodyExtension = ".pkb";

	protected static final String TextExtension = ".txt";
	
	public static final String JavaExtension = ".java";
	
	protected static final String ProjectExtension = ".jpx";
	
	/**
	 * Package-private, unlike most constants here, so only classes in this package see the suffix.
	 * generateNumberRepForType appends it and recreateTypeNameFromRep searches for it.
	 */
	static final NameStructure ClassNumberExtension = new NameStructure("_CN");
	
	static final NameStructure AttributeNumberExtension = new NameStructure("_AN");

	
	/**
	 * Concatenates the class number suffix onto the type name with NameStructure.concat.
	 * recreateTypeNameFromRep reverses this on the String form.
	 */
	public static NameStructure generateNumberRepForType(NameStructure typeName){
		return typeName.concat(ClassNumberExtension);
	}
	
	/**
	 * @param typeRep rep of a typeName which doesn't have to contain a rep
	 * @return the typeName
	 */
	public static String recreateTypeNameFromRep(String typeRep){
		// Searches for the first occurrence of the suffix text, so a name that itself contains the
		// suffix is cut early. If the suffix text is "_CN", "Order_CN" gives "Order", but
		// "A_CNB_CN" gives only "A". A null argument throws NullPointerException.
		int suffixIndex = typeRep.indexOf(ClassNumberExtension.getLongName());
		if (suffixIndex >= 0){
			return typeRep.substring(0, suffixIndex);
		}
		// No suffix was found, so the input was not a representation and is returned unchanged.
		return typeRep;
	}
	
	/**
	 * Same scheme as for types, using the attribute number suffix. recreateAttributeNameFromRep
	 * reverses it.
	 */
	public static NameStructure generateNumberRepForAttribute(NameStructure typeName){
		return typeName.concat(AttributeNumberExtension);
	}
	
	public static String recreateAttributeNameFromRep(String attributeRep){
		// Cuts at the first occurrence of the attribute suffix, exactly as recreateTypeNameFromRep
		// does for the class suffix. Input without the suffix comes back unchanged.
		int suffixIndex = attributeRep.indexOf(AttributeNumberExtension.getLongName());
		if (suffixIndex >= 0){
			return attributeRep.substring(0, suffixIndex);
		}
		return attributeRep;
	}
	
	

	
	/**
	 * Takes the event name from JavaTypesGenerator with false as the third argument, upper-cases
	 * its first character and appends the private WizardSuffix. For example, an event name
	 * "createOrder" becomes "CreateOrderWizard". An empty event name makes substring(0,1) throw
	 * StringIndexOutOfBoundsException.
	 */
	static public String generateWizardName(SystemType type, Operation operation){
		String operationName = JavaTypesGenerator.generateEventName(type, operation, false);
		return operationName.substring(0,1).toUpperCase() + operationName.substring(1, operationName.length())
			+WizardSuffix; 
	}

	/**
	 * Returns the text of a Java throw statement without a closing semicolon, so the caller must
	 * supply it. The message puts the hierarchy's view name between "Cycle in " and " detected!".
	 */
	static public String generateStandardCycleThrow(Hierarchy hierarchy){
		return "throw new " + GeneratorConstants.CompleteCycleExceptionName + "(\"Cycle in " + hierarchy.getName().getViewName() + " detected!\")";
	}
	
	/**
	 * Returns Java expression text made of three parts joined by dots: the qualified regular
	 * expression manager name, the restriction name passed through firstToLowerCase, and a
	 * getDefault() call.
	 */
	static public String generateRegularExpressionDefaultCall(StringTypeRestriction restriction){
		return CompleteRegularExpressionManagerName + "." + restriction.getName().firstToLowerCase() + ".getDefault()";
	}
	
	public static final String PatternNameDuplicateText = "Name of this element is reserved for patterns: ";
	
	public static final NameStructure PackageSeparatorSymbol = new NameStructure(".");

	/**
	 * This is Java expression text, evaluated when the generated code runs. The date it yields is
	 * the run time of that code, not the time of generation.
	 */
	public static final String DefaultDate = "new java.sql.Date(System.currentTimeMillis())";
	public static final String DefaultTimeStamp = "new java.sql.Timestamp(System.currentTimeMillis())";	
	public static final String CommitConnectionHandlerName = "CommitConnectionHandler";
	public static final String FakeCommitConnectionHandlerName = "FakeCommitConnectionHandler";
	public static final String DatabaseMonitorName = "DatabaseMonitor";
	public static final String ConnectionName = "Connection";
	public static final String FakeDatabaseMonitorName = "FakeDatabaseMonitor";
	
	public static final String JTreeRefreshName = "JTreeRefresh";	
	public static final String JListRefreshName = "JListRefresh";	

	

	/**
	 * Builds generic type text: the persistence package, the predicate interface name, and the
	 * type's abstract name as a type argument. When exception is true, the name gains "Exception"
	 * and a second type argument E. For an abstract name X this yields Predcate<X> or
	 * PredcateException<X,E> after the package prefix.
	 */
	public static NameStructure generateCompletePredicateInterfaceName(SystemType type, boolean exception){
		return new NameStructure(PersistencePackageName + "." + PredicateInterfaceName + 
				(exception? "Exception" : "") + "<" + JavaTypesGenerator.generateAbstractName(type, true) +
				(exception? ",E" : "") + ">");
	}	
	
	/**
	 * Same shape as the predicate name, but uses the procedure interface name.
	 */
	public static NameStructure generateCompleteProcedureInterfaceName(SystemType type, boolean exception){
		return new NameStructure(PersistencePackageName + "." + ProcedureInterfaceName + 
				(exception? "Exception" : "") + "<" + JavaTypesGenerator.generateAbstractName(type, true) +
				(exception? ",E" : "") + ">");
	}
	
	/**
	 * Always adds the result type argument after the type, and adds the exception type argument
	 * only when exception is true. If those constants print as R and E, this gives <X,R> or
	 * <X,R,E>. They are declared further down, which works because they are read when the method
	 * runs, after class initialization.
	 */
	public static NameStructure generateCompleteAggregateInterfaceName(SystemType type, boolean exception){
		return new NameStructure(PersistencePackageName + "." + AggregateInterfaceName + 
				(exception? "Exception" : "") + "<" + JavaTypesGenerator.generateAbstractName(type, true) +
				"," + StandardGenericResultName + (exception? "," + StandardGenericExceptionName : "")+ ">");
	}
	
	public static final String ConnectionIndexName = "ConnectionIndex";
	
	public static final String OperationEventsSuffix = "Mssgs";
	public static final String OperationEventSuffix = "Mssg";
	public static final String OperationEventSuperInterfaceName = "Mssgs";
	/**
	 * Combines the complete meta package name (model plus meta) with the event super interface
	 * name.
	 */
	public static final NameStructure CompleteEventInterfaceName = new NameStructure(GeneratorConstants.CompleteMetaPackageName + "." + GeneratorConstants.OperationEventSuperInterfaceName);
	
	public static final String GenericClientViewName = "XXXXXClient";


	// New names for Operation wizards
	private static final String WizardSuffix = "Wizard";
	
	public static final String AbstractWizardName = "Wizard";
	public static final String AbstractWizardSourceName = "WizardSource";
	
	
	public static final String DetailPanelName = "DetailPanel";
	
	public static final String DetailPanelWithoutRegularExpressionsName = "DetailPanelWithoutRegularExpressions";

	public static final String GenericWizardName = "XXXXXWizard";

	
	// End of new names

	// New names for crypto version of client server connection
	
	public static final String CryptoXmlRpcClientName = "org.apache.xmlrpc.CryptoXmlRpcClient";
	
	/**
	 * Fully qualified class names in the org.apache.xmlrpc package, written into generated code as
	 * they stand.
	 */
	public static final String XmlRpcClientName = "org.apache.xmlrpc.XmlRpcClient";

	public static final String WebServerName = "org.apache.xmlrpc.WebServer";
	
	/**
	 * Written as Java block comments, like the menu and wizard markers, so they stay harmless
	 * inside generated Java source.
	 */
	public static final String CryptoAddOnStart = "/*BEGIN crypto */";
		
	public static final String CryptoAddOnEnd = "/*END crypto */";
	
	// End crypto
	
	public static final String SortMethodTemplateFileName = "sortMethodTemplate";
	
	public static final String StandardJavaSourceDirectoryName = "src";
	
	public static final String ConfirmDialogQuestionMarkName = "ConfirmQuestionMark";
	
	/**
	 * Type parameter names used in the generic aggregate interface name built by
	 * generateCompleteAggregateInterfaceName.
	 */
	public static final NameStructure StandardGenericExceptionName = new NameStructure("E");
	
	public static final NameStructure StandardGenericResultName = new NameStructure("R");
	
	private static final String MappingInformationFileExtension = ".map";
	
	/**
	 * Appends the private map extension to the mapping object class name that ModelConstants
	 * derives from the field.
	 */
	public static String generateMappingInformationFileName(Field field){
		return ModelConstants.getMappingObjectClassName(field) + MappingInformationFileExtension;
	}
	
	// Visitors for toString and get icon

	public static final String ToStringVisitorName = "ToString$Visitor";
	
	public static final String GetIconInfoVisitorName = "GetIconInfo$Visitor";	

	public static final String UserExceptionToDisplayVisitorName = "UserExceptionToDisplayVisitor";	
	
	/**
	 * Built from the model package name and a literal rather than from the visitor name constant
	 * above it.
	 */
	public static final String CompleteUserExceptionToDisplayVisitorName = GeneratorConstants.ModelPackageName + "." + "UserExceptionToDisplayVisitor";

	public static final String WithStaticOperationsConstantName = "WithStaticOperations";

	public static final String CreateProxiInformationOperationName = "createProxiInformation";
	
	public static final NameStructure PrivateInverseFieldSuffix = new NameStructure("PrivateInverse");

	public static final String RuntimeExceptionName = "RuntimeException";

	/**
	 * Signature text only, with no body or braces.
	 */
	public static final String HasTransientFieldsSignature = "public boolean hasTransientFields()";
	
	/**
	 * Message prefix; the clashing view name is appended after the colon and space.
	 */
	public static final String DuplicatViewNameMessage = "Name clash for view name: ";
	
	
	/**
	 * @param cls
	 * @return the complete package name for a class, including the meta package if the class belongs to the transaction or meta system
	 */
	public static String calculateCompletePackageName(model.Class cls, boolean isPersistence){
		// Adds the meta segment only when the class belongs to the transaction or meta system, on
		// top of the package name from calculateModelPackageName.
		return  calculateModelPackageName(cls, isPersistence)+
				(cls.belongsToTransactionOrMetaSystem()?"." + GeneratorConstants.MetaPackageName: "");	
	}
	
	/**
	 * @param cls
	 * @return the path to the model package for a class (the named part of the complete model package)
	 * Depends on whether we are generating for a persistent or view class and in the latter case
	 * whether the class is an exception class or not.
	 */
	public static String calculateModelPackageName(Type cls, boolean isPersistence){
		// For persistence the result starts from the model package. Otherwise it starts from the
		// view package, and the objects subpackage is added for every type except exceptions. The
		// ternary only evaluates cls.isException() on the view side.
		String result = isPersistence ? GeneratorConstants.ModelPackageName.getLongName() : 
							GeneratorConstants.ViewPackageName+(cls.isException()?"":("." 
							+GeneratorConstants.ViewObjectsPackageName));
		// Only the persistence side adds the part name; view package names ignore parts. A
		// persistent class in part billing gives model.billing, and calculateCompletePackageName
		// turns that into model.billing.meta for a meta-system class.
		if (isPersistence && cls.getPart() != null){
			result += "." + cls.getPart().getName();
		}
		return result;
	}

	/**
	 * Private constructor: every member is static, so no instance is needed.
	 */
	private GeneratorConstants() {
	}

	/**
	 * @param cls
	 * @return the qualified name of a class
	 */
	public static String calculateQualifiedName(model.Class cls, boolean isPersistence){
		// Appends a dot and the class name to the complete package name. A persistent, non-meta
		// class Invoice in part billing becomes model.billing.Invoice. The same class on the view
		// side becomes view.objects.Invoice.
		String result = calculateCompletePackageName(cls, isPersistence) + "." + 
			cls.getName();
		return result;
	}

	/**
	 * Private, so this suffix reaches other classes only through generateStringSwitchName.
	 */
	private static final String StringFactorySwitchSuffix = "SWITCHByName";
	
	public static final String StringFactoryName = "StringFACTORY";
	
	/**
	 * Plain String concatenation of the type name and the switch suffix, with no separator.
	 */
	public static String generateStringSwitchName(Type type){
		return type.getName() + StringFactorySwitchSuffix;
	}

	private static final NameStructure StringSwitchParameterSuffix = new NameStructure("SwitchPARAMETER");
	
	/**
	 * Unlike generateStringSwitchName, this returns a NameStructure built with concat.
	 */
	public static NameStructure generateStringSwitchParameterType(Type tpe){
		return tpe.getName().concat(StringSwitchParameterSuffix);
	}

	/**
	 * Prefixes handle to the type name; a type named Order gives handleOrder.
	 */
	public static String generateSwitchParameterHandler(Type current) {
		return "handle" + current.getName();
	}

	/**
	 * Reads ProvideTypeForNameOperationName, declared just below. It is a compile-time constant
	 * String, so declaration order does not matter. A name Order gives
	 * createObjectBySubTypeNameForOrder.
	 */
	public static String generateStringFactoryName(NameStructure name) {
		return ProvideTypeForNameOperationName + name;
	}
	
	public static final String ProvideTypeForNameOperationName = "createObjectBySubTypeNameFor";

	/**
	 * Passes the step's name through firstToLowerCase to form the path parameter name.
	 */
	public static NameStructure generatePathParameterName(ProviderStep step) {
		return step.getName().firstToLowerCase();
	}

	public static final String FractionFileName = "Fraction";

	public static final String IconManagerClassName = "IconManager";

}
