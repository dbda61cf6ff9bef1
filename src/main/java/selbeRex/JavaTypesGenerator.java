/*
 * Turns a loaded Model into Java source files, and holds the static naming rules for the types it
 * emits. Static helpers build class, visitor, proxy, list, event and wrapper names by appending
 * fixed suffixes or by dispatching on the model type through a visitor. An instance keeps the
 * model and the fake, debug, test and icon flags from its constructor. It walks the model's
 * exceptions, classes and interfaces, hands each to a specialised generator or fills a text
 * template, and writes the result through FileManagement. When a target file already exists,
 * refresh generators or marker-based replacement carry the hand-written protected and import
 * sections of the old file into the new text before it is saved.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import model.DateType;
import model.DateTypeReference;
import model.Field;
import model.FractionType;
import model.FractionTypeReference;
import model.Hierarchy;
import model.IntegerType;
import model.IntegerTypeReference;
import model.Interface;
import model.Model;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.ProviderPath;
import model.ProviderStep;
import model.Server;
import model.StringType;
import model.StringTypeReference;
import model.SystemType;
import model.SystemTypeVisitor;
import model.TextType;
import model.TextTypeReference;
import model.TimeStampType;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceManyVisitor;
import model.UserTypeReferenceMap;
import model.VoidType;
import model.operation.Operation;
import model.operation.Parameter;

/**
 * The generate methods are instance methods that read the model given to the constructor; the name
 * helpers are static so other generators can build the same names without an instance.
 */
public class JavaTypesGenerator {
	/**
	 * Suffix for the persistent abstract name of a type; it is public while the other suffixes are
	 * protected or private, so code outside the package can build the same names.
	 */
	public static final NameStructure AbstractExtension = new NameStructure("Persistent");
	protected static final NameStructure ManyExtension = new NameStructure("List");
	protected static final NameStructure ManyAddExtension = new NameStructure("Add");
	protected static final NameStructure ProxiExtension = new NameStructure("Proxi");
	protected static final NameStructure InCacheProxiExtension = new NameStructure("ICProxi");
	/**
	 * Separator placed between the class name and the upper-cased field name in
	 * generateManyProxiName.
	 */
	protected static final NameStructure ClassFieldManyProxiSeparator = new NameStructure("_");
	protected static final NameStructure ViewExtension = new NameStructure("View");
	protected static final NameStructure ListEntryProxiExtension = new NameStructure("ListEntryProxi");
	/**
	 * Each visitor kind has its own suffix, so the several visitor files written for one type get
	 * distinct names in the same directory.
	 */
	private final static NameStructure VisitorExtension = new NameStructure("Visitor");
	private final static NameStructure ReturnVisitorExtension = new NameStructure("ReturnVisitor");
	private final static NameStructure ExceptionVisitorExtension = new NameStructure("ExceptionVisitor");
	private final static NameStructure ReturnExceptionVisitorExtension = new NameStructure("ReturnExceptionVisitor");
	private final static NameStructure StandardVisitorExtension = new NameStructure("StandardVisitor");
	private final static NameStructure DirectVisitorExtension = new NameStructure("DirectVisitor");
	private final static NameStructure ConnectionSuffix = new NameStructure("Connection");

	protected static final String OverriddenPartBegin = "// Start of section that contains overridden operations only.";
	protected static final String UserOperationPartBegin = "// Start of section that contains operations that must be implemented.";
	/**
	 * Each marker exists in a spaced (New) and an unspaced (Old) spelling; the getters below
	 * return both, so existing files written with either spelling are still matched.
	 */
	protected static final String ProtectedPartBeginNew = "/* Start of protected part that is not overridden by persistence generator */";
	protected static final String ProtectedPartEndNew = "/* End of protected part that is not overridden by persistence generator */";
	protected static final String AdditionalImportStartNew = "/* Additional import section begin */";
	protected static final String AdditionalImportEndNew = "/* Additional import section end */";
	protected static final String ProtectedPartBeginOld = "/*Start of protected part that is not overridden by persistence generator*/";
	protected static final String ProtectedPartEndOld = "/*End of protected part that is not overridden by persistence generator*/";
	protected static final String AdditionalImportStartOld = "/*Additional import section begin*/";
	protected static final String AdditionalImportEndOld = "/*Additional import section end*/";
	/**
	 * Builds a new two-element vector on every call, with the spaced spelling first and the
	 * unspaced one second; the other marker getters use the same layout.
	 */
	protected static Vector<String> getProtectedPartBegin() {
		Vector<String> result = new Vector<String>();
		result.add (ProtectedPartBeginNew);
		result.add (ProtectedPartBeginOld);
		return result;
	}
	protected static Vector<String> getProtectedPartEnd() {
		Vector<String> result = new Vector<String>();
		result.add (ProtectedPartEndNew);
		result.add (ProtectedPartEndOld);
		return result;
	}
	/**
	 * One-element vector holding the empty string, passed where a begin-marker list is expected
	 * and paired with the import end markers in the import merges.
	 */
	protected static Vector<String> getEmptyOnly() {
		Vector<String> result = new Vector<String>();
		result.add ("");
		return result;
	}
	protected static Vector<String> getAdditionalImportStart() {
		Vector<String> result = new Vector<String>();
		result.add (AdditionalImportStartNew);
		result.add (AdditionalImportStartOld);
		return result;
	}
	protected static Vector<String> getAdditionalImportEnd() {
		Vector<String> result = new Vector<String>();
		result.add (AdditionalImportEndNew);
		result.add (AdditionalImportEndOld);
		return result;
	}

	/**
	 * Client-side many-valued types are written as java.util.Vector, in raw, wildcard and
	 * String-typed forms.
	 */
	protected final static NameStructure ViewManyTypeNameNotGeneric = new NameStructure("java.util.Vector");
	protected final static NameStructure ViewManyTypeNameGenericInAbstractViewRoot = new NameStructure("java.util.Vector<?>");
	protected final static NameStructure ViewManyTypeNameGeneric = new NameStructure("java.util.Vector<?>");
	protected final static NameStructure ViewManyTypeGenericInStringName = new NameStructure("java.util.Vector<String>");

	protected static NameStructure generateFieldNameAsString (NameStructure fieldName) {
		/**
		 * Generates X_string with X being a field name.
		 */
		return fieldName.concat(new NameStructure("_string"));
	}	

	/**
	 * Puts the client (forPersistence false) abstract name of the referenced type inside
	 * java.util.Vector<...> by plain string concatenation.
	 */
	protected final static NameStructure generateViewManyTypeNameGeneric (final UserTypeReferenceAbstractMany type) {
		return new NameStructure("java.util.Vector<" + generateAbstractName(type.getDefinition(),false) + ">");
	}

	protected final static NameStructure HashtableName = new NameStructure("java.util.Hashtable");
	protected final static NameStructure HashtableNameGeneric = new NameStructure("java.util.Hashtable<?,?>");
	protected final static NameStructure HashtableGenericStandardType = new NameStructure("<String,Object>");

	protected static final String OKOrNotOKResultFieldName = "?OK?";
	protected static final String ResultFieldName = "?Result?";
	protected static final String ExceptionMessageFieldName = "?Message?";
	protected static final String ExceptionNumberFieldName = "?ExceptionNumber?";

	protected static final String ToHashtableOperationName = "toHashtable";
	protected static final String ProvideCopyOperationName = "provideCopy";

	/**
	 * Infixes placed between the type name and Mssgs in generateEventInterfaceName, so the down
	 * and up message interfaces of one type get different names.
	 */
	private final static String EventInterfaceDownInFix = "DOWN";
	private final static String EventInterfaceUpInFix = "UP";
	private static final String ClientViewSuffix = "ClientView";
	/**
	 * Public suffix shared by generateHierarchyName and generateHierarchyStrategyTypeName.
	 */
	public final static String HierarchySuffix = "HIERARCHY";
        
	public final static NameStructure JavaRootClassName = new NameStructure("Object");

	/**
	 * Appends Connection to the type name, so a server type named Shop yields ShopConnection.
	 */
	public final static NameStructure generateConnectionName(Type server) {
		return server.getName().concat(ConnectionSuffix);
	}

	/**
	 * The NameStructure overloads turn the type name into a string and delegate to the String
	 * overloads below, which append the matching suffix by plain concatenation.
	 */
	protected final static NameStructure generateVisitorName(SystemType type)  {
		return new NameStructure(generateVisitorName(type.getName().toString()));
	}
	protected final static NameStructure generateReturnVisitorName(SystemType type)  {
		return new NameStructure(generateReturnVisitorName(type.getName().toString()));
	}
	protected final static NameStructure generateExceptionVisitorName( SystemType type) {
		return new NameStructure(generateExceptionVisitorName(type.getName().toString()));
	}
	public final static NameStructure generateReturnExceptionVisitorName( SystemType type) {
		return new NameStructure(generateReturnExceptionVisitorName(type.getName().toString()));
	}
	private static String generateReturnVisitorName(String typeName) {
		return typeName + ReturnVisitorExtension;
	}
	private static String generateExceptionVisitorName(String typeName) {
		return typeName + ExceptionVisitorExtension;
	}
	private static String generateReturnExceptionVisitorName(String typeName) {
		return typeName + ReturnExceptionVisitorExtension;
	}
	protected final static String generateVisitorName(String typeName)  {
		return typeName + VisitorExtension;
	}
	/**
	 * The forPersistence flag is not read. Model and view standard visitors therefore share one
	 * file name and differ only by the directory chosen in generateStandardVisitor;
	 * generateDirectVisitorName behaves the same way.
	 */
	protected final static NameStructure generateStandardVisitorName(SystemType type, boolean forPersistence)  {
		return type.getName().concat(StandardVisitorExtension);
	}
	protected final static NameStructure generateDirectVisitorName(SystemType type, boolean forPersistence)  {
		return type.getName().concat(DirectVisitorExtension);
	}

	/**
	 * Maps a system type to the Java type name used for it. Date and timestamp pick the server or
	 * client constant by forPersistence. Integer, fraction, string and text use the
	 * JavaFacadeGenerator constants whatever the flag. Classes and interfaces go through
	 * AbstractNameGenerator, and void throws an Error.
	 */
	public final static NameStructure generateAbstractName(final SystemType type, final boolean forPersistence) {

		// Local visitor, needed because SystemTypeVisitor handlers return void; the chosen name is
		// kept in result and read back after accept.
		class NameGenerator implements SystemTypeVisitor {

			/**
			 * Stays null until accept invokes one of the handlers.
			 */
			NameStructure result = null;

			public void handleDate(final DateType type) {

				result = forPersistence ? ModelConstants.JavaServerDate : ModelConstants.JavaClientDate;

			}

			public void handleTimeStamp(final TimeStampType type) {

				result = forPersistence ? ModelConstants.JavaServerTimestamp : ModelConstants.JavaClientTimestamp;

			}

			public void handleInteger(final IntegerType type) {

				result = JavaFacadeGenerator.JavaInteger;

			}

			public void handleFraction(FractionType fractionType) {

				result = JavaFacadeGenerator.JavaFraction;

			}

			public void handleString(final StringType type) {

				result = JavaFacadeGenerator.JavaString;

			}

			public void handleText(final TextType type) {

				result = JavaFacadeGenerator.JavaText;

			}

			/**
			 * An Error is not caught by the IOException handlers used elsewhere in this class, so
			 * a void-typed value ends the run.
			 */
			public void handleVoid(final VoidType type) {

				throw new Error("The type 'void' is no return type of a function!");

			}

			public void handleClass(final model.Class clss) {

				handleType(clss);

			}

			/**
			 * Classes and interfaces share this path; both are cast to Type for
			 * AbstractNameGenerator.
			 */
			private void handleType(final SystemType type) {

				result = new AbstractNameGenerator((Type)type,forPersistence).generate();

			}

			public void handleInterface(final Interface interfce) {

				handleType(interfce);

			}

			public NameStructure getResult() {

				return result;

			}

		}

		NameGenerator nameGenerator = new NameGenerator();

		type.accept(nameGenerator);

		return nameGenerator.getResult();

	}

	/**
	 * Appends Add to the name that generateAbstractManyName builds.
	 */
	protected final static NameStructure generateAbstractManyAddName(final SystemType type) {

		return generateAbstractManyName(type).concat(ManyAddExtension);

	}

	protected final static NameStructure generateAbstractManyName(final SystemType type) {

		return new AbstractManyNameGenerator((Type)type).generate();

	}

	protected final static NameStructure generateManyName(final NameStructure className) {

		return className.concat(ManyExtension);

	}

	/**
	 * Joins the class name, the underscore separator, the field name with its first letter
	 * upper-cased, and then Proxi.
	 */
	protected final static NameStructure generateManyProxiName(final NameStructure className, final NameStructure fieldName) {

		return className.concat(ClassFieldManyProxiSeparator).concat(fieldName.firstToUpperCase()).concat(ProxiExtension);

	}

	/**
	 * The inCache flag is passed on to ProxiNameGenerator, so the standard proxy and the in-cache
	 * proxy of one class get separate names.
	 */
	protected final static NameStructure generateProxiName(final SystemType type, final boolean inCache) {

		return new ProxiNameGenerator((Type)type, inCache).generate();

	}

	/**
	 * This method and the interface variant below differ only in the flag passed to
	 * ListEntryProxiNameGenerator: false here, true there.
	 */
	protected final static NameStructure generateListEntryProxiName(final SystemType type) {

		return new ListEntryProxiNameGenerator((Type)type, false).generate();

	}

	protected final static NameStructure generateListEntryProxiInterfaceName(final SystemType type) {

		return new ListEntryProxiNameGenerator((Type)type, true).generate();

	}

	public final static NameStructure generateSearchListName(final SystemType type) {

		return type.getName().concat(GeneratorConstants.SearchListName);

	}

	/**
	 * Optional meta package prefix, then the type name, DOWN or UP, then Mssgs; a type named Order
	 * with down set and no package gives OrderDOWNMssgs.
	 */
	public static String generateEventInterfaceName(final SystemType type, final boolean withPackage, final boolean down) {

		return (withPackage ? GeneratorConstants.CompleteMetaPackageName + "." : "") + type.getName() + (down ? EventInterfaceDownInFix : EventInterfaceUpInFix) + "Mssgs";

	}

	/**
	 * Same as the three-argument form but with no direction infix, so Order without a package
	 * gives OrderMssgs.
	 */
	public static String generateEventInterfaceName(final SystemType type, final boolean withPackage) {

		return (withPackage ? GeneratorConstants.CompleteMetaPackageName + "." : "") + type.getName() + "Mssgs";

	}

	/**
	 * Builds a message class name from the type name, the operation name with its first letter
	 * upper-cased and one short token per parameter type, ending in Mssg.
	 */
	public static String generateEventName(final SystemType type, final Operation operation, final boolean withPackage) {

		String operationName = operation.getName().toString();

		String parameterTypeSequence = "";

		Iterator<Parameter> parameters = operation.getParameters().iterator();

		while(parameters.hasNext()) {

			Parameter current = parameters.next();

			String currentTypeName = current.getType().getName().toString();

			// Generic arguments are cut off first and the package prefix second, so a parameter
			// typed a.b.Item<X> becomes Item.
			int firstTemplateOpenBracket = currentTypeName.indexOf("<");

			if(firstTemplateOpenBracket >= 0) {

				currentTypeName = currentTypeName.substring(0,firstTemplateOpenBracket);

			}

			int lastDotIndex = currentTypeName.lastIndexOf(".");

			if(lastDotIndex >= 0) {

				currentTypeName = currentTypeName.substring(lastDotIndex + 1,currentTypeName.length());

			}

			// Many and map parameters get LST appended. Operation add on type Order with one
			// single Item parameter yields OrderAddItemMssg; with a list of Item it yields
			// OrderAddItemLSTMssg.
			parameterTypeSequence = parameterTypeSequence + currentTypeName + (current.getType().isNotManyOrMap() ? "" : "LST");

		}

		// substring(0,1) needs a non-empty operation name; an empty name throws
		// StringIndexOutOfBoundsException.
		return (withPackage ? GeneratorConstants.CompleteMetaPackageName + "." : "") + type.getName() + operationName.substring(0,1).toUpperCase() + operationName.substring(1,operationName.length()) + parameterTypeSequence + "Mssg";

	}
	/**
	 * Upper-cases the first letter of the name OracleSchemaGenerator builds from the field and
	 * class names, then appends Wrapper; the result names both the wrapper class and its file.
	 */
	public static String generateAssociationInTreeWrapperName(final NameStructure fieldName, final Type containingClass) {
		return OracleSchemaGenerator.generateFieldName(fieldName,containingClass.getName()).firstToUpperCase() + "Wrapper";
	}

	/**
	 * Model whose exceptions, classes and interfaces the instance methods iterate.
	 */
	private Model generatedModel;

	/**
	 * Like test, only forwarded to the real class generators.
	 */
	private boolean forDebug;

	/**
	 * Read by generateRealClass and by MapGenerator in generateList; generateClasses and
	 * generateInCacheProxi take their own fake parameter, which shadows this field.
	 */
	private boolean fake;

	private boolean test;

	/**
	 * Forwarded to the real class, standard proxy and in-cache proxy generators.
	 */
	private boolean useIconVisitor;

	/**
	 * Only stores the model and flags; no file is written until one of the generate methods runs.
	 */
	public JavaTypesGenerator(final Model model, final boolean fake, final boolean forDebug, final boolean test, final boolean useIconVisitor) {

		generatedModel = model;

		this.forDebug = forDebug;

		this.fake = fake;

		this.test = test;

		this.useIconVisitor = useIconVisitor;
	}

	/**
	 * Exceptions, classes and interfaces are visited in that order. The ToString visitor is
	 * written once after all of them, and only on the persistence side.
	 */
	protected void generateVisitors(final boolean forPersistence) throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnExceptions();

		while(classes.hasNext()) {

			Type current = classes.next();

			generateVisitors(current,forPersistence);

		}

		classes = generatedModel.iteratorOnClasses();

		while(classes.hasNext()) {

			Type current = classes.next();

			generateVisitors(current,forPersistence);

		}

		Iterator<Type> interfces = generatedModel.iteratorOnInterfaces();

		while(interfces.hasNext()) {

			Type current = interfces.next();

			generateVisitors(current,forPersistence);

		}

		if(forPersistence) {

			generateToStringVisitor();

		}

	}

	/**
	 * Types without subtypes get no visitors, and server-only types get them only on the
	 * persistence side. Each qualifying type gets five visitor files, plus a direct visitor when
	 * the type requires one.
	 */
	private void generateVisitors(final Type type, final boolean forPersistence) {

		if(type.hasSubTypes() && (forPersistence || !type.isServerOnly())) {

			generateVisitor(type,forPersistence);

			generateReturnVisitor(type,forPersistence);

			generateExceptionVisitor(type,forPersistence);

			generateReturnExceptionVisitor(type,forPersistence);

			generateStandardVisitor(type,forPersistence);

			if(type.requiresDirectVisitor()){
				generateDirectVisitor(type,forPersistence);
			}

		}

	}

	/**
	 * Each visitor writer runs its generator and then saves the text in the model visitor package
	 * for persistence or the view visitor package otherwise, named by the matching name helper.
	 */
	private void generateStandardVisitor(final Type type, final boolean forPersistence) {

		StandardVisitorGenerator generator = new StandardVisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) +  File.separator + generateStandardVisitorName(type,forPersistence) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	private void generateDirectVisitor(final Type type, final boolean forPersistence) {

		DirectVisitorGenerator generator = new DirectVisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) +  File.separator + generateDirectVisitorName(type,forPersistence) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	private void generateVisitor(final Type type, final boolean forPersistence) {

		VisitorGenerator generator = new VisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) +  File.separator + generateVisitorName(type) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	private void generateReturnVisitor(final Type type, final boolean forPersistence) {

		VisitorGenerator generator = new ReturnVisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) +  File.separator + generateReturnVisitorName(type) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	private void generateReturnExceptionVisitor(final Type type, final boolean forPersistence) {

		VisitorGenerator generator = new ReturnExceptionVisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) +  File.separator + generateReturnExceptionVisitorName(type) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	private void generateExceptionVisitor(final Type type, final boolean forPersistence) {

		VisitorGenerator generator = new ExceptionVisitorGenerator(type,forPersistence);

		String generatedVisitor = generator.generate();

		File target = new File((forPersistence ? FileManagement.getModelVisitorPackage().getPath() : FileManagement.getViewVisitorPackage().getPath()) + File.separator + generateExceptionVisitorName(type) + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	/**
	 * One file covering the whole model, saved under the fixed name ToString$Visitor.java in the
	 * model visitor package.
	 */
	private void generateToStringVisitor() {

		ToStringVisitorGenerator generator = new ToStringVisitorGenerator(generatedModel);

		String generatedVisitor = generator.generate();

		File target = new File(FileManagement.getModelVisitorPackage().getPath() + File.separator + "ToString$Visitor" + ".java");

		FileManagement.saveFile(target,generatedVisitor,false);

	}

	/**
	 * Generates every sorted exception or class and spreads oldNumberOfSteps progress ticks over
	 * the loop; when that count is positive, the observer receives that many ticks in total,
	 * whatever the current number of types.
	 */
	protected void generateClasses(final boolean forExceptions, final boolean forPersistence, final boolean fake, final boolean clip,
			int oldNumberOfSteps, final GeneratorObserver observer) throws IOException {

		int currentNumberOfSteps = forExceptions ? generatedModel.getNumberOfExceptions() : generatedModel.getNumberOfClasses();

		int difference = currentNumberOfSteps - oldNumberOfSteps;

		// Without growth since the last run, skip stays Integer.MAX_VALUE, so count % skip is
		// nonzero and each class ticks until the old budget is used up.
		int skip = Integer.MAX_VALUE;

		if (difference > 0) {

			// Example: 10 classes now against 5 old steps gives difference 5 and skip 2, so counts
			// 1, 3, 5, 7 and 9 tick and the budget reaches 0.
			skip = currentNumberOfSteps / difference;

		}

		int count = 0;

		Iterator<model.Class> classes = forExceptions ? generatedModel.iteratorOnSortedExceptions() : generatedModel.iteratorOnSortedClasses();

		while (classes.hasNext()) {

			model.Class current = classes.next();

			generateClass(current, forPersistence, fake, clip);

			count = count + 1;

			// A tick is taken only while budget remains; every skip-th class gets no tick, which
			// thins the ticks when the model has grown.
			if ((count % skip != 0) && (oldNumberOfSteps > 0)) {

				observer.step();

				oldNumberOfSteps = oldNumberOfSteps - 1;

			}

		}

		// Reports any budget left after the loop in one call; for example, 3 classes against 5 old
		// steps leaves 2.
		if (oldNumberOfSteps > 0) {

			observer.step(oldNumberOfSteps);

		}

	}

	/**
	 * Runs the three list passes in a fixed order; a search list reached by several passes is
	 * simply written again from the same template and type.
	 */
	protected void generateLists() throws IOException {

		generateListsForIndexedOrSymmetricFields();

		generateListsForOperationReturnAndParameterTypes();

		generateListsForManyAndMapFields();

	}

	/**
	 * Only classes are scanned here; exceptions get their lists in
	 * generateListsForManyFieldsInExceptions.
	 */
	protected void generateListsForIndexedOrSymmetricFields() throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnClasses();

		while (classes.hasNext()) {

			Type current = classes.next();

			generateListsForIndexedOrSymmetricFields(current);

		}

	}

	protected void generateListsForOperationReturnAndParameterTypes() throws IOException {

		generateListsForClassOperationReturnAndParameterTypes();

		generateListsForInterfaceOperationReturnAndParameterTypes();

	}

	private void generateListsForClassOperationReturnAndParameterTypes() throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnClasses();

		while (classes.hasNext()) {

			Type current = classes.next();

			generateListsForOperationReturnAndParameterTypes(current);

		}

	}

	private void generateListsForInterfaceOperationReturnAndParameterTypes() throws IOException {

		Iterator<Type> interfaces = generatedModel.iteratorOnInterfaces();

		while(interfaces.hasNext()) {

			Type current = interfaces.next();

			generateListsForOperationReturnAndParameterTypes(current);

		}

	}

	/**
	 * Map fields of classes first, then many fields of classes, then many fields of exceptions.
	 */
	protected void generateListsForManyAndMapFields() throws IOException {

		generateListsForMapFieldsInClasses();

		generateListsForManyFieldsInClasses();

		generateListsForManyFieldsInExceptions();

	}

	private void generateListsForManyFieldsInExceptions() throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnExceptions();

		while(classes.hasNext()) {

			Type current = classes.next();

			generateListsForManyFieldsInExceptions(current);

		}

	}

	/**
	 * Exceptions get only search lists for the element type of their many fields, while classes
	 * get full list or map generators through generateList.
	 */
	private void generateListsForManyFieldsInExceptions(final Type clss) throws IOException {

		Iterator<Field> fields = clss.getTheFields(true).iterator();

		while(fields.hasNext()) {

			Field current = fields.next();

			TypeReference currentType = current.getType();

			if(currentType.isMany()) {

				generateSearchList(current.getType().getDefinition());

			}

		}

	}

	private void generateListsForManyFieldsInClasses() throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnClasses();

		while(classes.hasNext()) {

			// The cast relies on iteratorOnClasses yielding model.Class instances; any other Type
			// would throw ClassCastException.
			model.Class current = (model.Class)classes.next();

			generateListsForManyFields(current);

		}

	}

	private void generateListsForMapFieldsInClasses() throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnClasses();

		while(classes.hasNext()) {

			model.Class current = (model.Class)classes.next();

			generateListsForMapFields(current);

		}

	}

	/**
	 * An indexed or symmetric field makes the class itself searchable; a symmetric many field also
	 * needs a search list for its element type.
	 */
	private void generateListsForIndexedOrSymmetricFields(final Type clss) throws IOException {

		Iterator<Field> fields = clss.getTheFields(true).iterator();

		while (fields.hasNext()) {

			Field current = fields.next();

			if (current.isIndexed()) {

				generateSearchList(clss);

			}

			if (current.isSymmetric()) {

				generateSearchList(clss);

				if (current.getType().isMany()) {

					generateSearchList(current.getType().getDefinition());

				}

			}

		}

	}

	private void generateListsForManyFields(final model.Class clss) throws IOException {

		Iterator<Field> fields = clss.getTheFields(true).iterator();

		while(fields.hasNext()) {

			Field current = fields.next();

			TypeReference currentType = current.getType();

			// Derived fields are excluded, so only non-derived many fields reach generateList.
			if(currentType.isMany() && !current.isDerived()) {

				generateList(current,clss);

			}

		}

	}

	private void generateListsForMapFields(final model.Class clss) throws IOException {

		Iterator<Field> fields = clss.getTheFields(true).iterator();

		while(fields.hasNext()) {

			Field current = fields.next();

			TypeReference currentType = current.getType();

			// Same filter as for many fields, applied to map-typed fields.
			if(currentType.isMap() && !current.isDerived()) {

				generateList(current,clss);

			}

		}

	}

	/**
	 * A many-valued operation result needs a search list for its element type, and so do the
	 * operation's many parameters and the steps of their provider paths.
	 */
	private void generateListsForOperationReturnAndParameterTypes(final Type type) throws IOException {

		Iterator<Operation> operations = type.iteratorOnOperations();

		while (operations.hasNext()) {

			Operation current = operations.next();

			if (current.getType().isMany()) {

				generateSearchList(current.getType().getDefinition());

			}

			generateListsForOperationParameterTypes(current);

		}

	}

	private void generateListsForOperationParameterTypes(final Operation operation) throws IOException {

		Iterator<Parameter> parameters = operation.getParameters().iterator();

		while (parameters.hasNext()) {

			Parameter current = parameters.next();

			if (current.getType().isMany()) {

				generateSearchList(current.getType().getDefinition());

			}

			generateListsForPath(current.getProviderPath());

		}

	}

	/**
	 * Walks the path recursively and creates lists for every step but the last: for steps a, b and
	 * c, steps a and b are handled and c is skipped because its rest is empty. An empty path ends
	 * the recursion.
	 */
	private void generateListsForPath(final ProviderPath providerPath) throws IOException {

		if(providerPath.isEmpty()) {

			return;

		}

		if(!providerPath.getRest().isEmpty()) {

			generateListForStep(providerPath.getFirst());

		}

		generateListsForPath(providerPath.getRest());

	}

	private void generateListForStep(final ProviderStep step) throws IOException {

		// The cast relies on each step's definition being user typed; any other type reference
		// would throw ClassCastException.
		UserTypeReference type = (UserTypeReference)step.getDefinition().getType();

		if(type.isMany()) {

			generateSearchList(type.getDefinition());

		}

	}

	/**
	 * Dispatches on the field's type: a collection gets a ListGenerator and a map gets a
	 * MapGenerator.
	 */
	private void generateList(final Field field, final model.Class clss) throws IOException {

		// The visitor handlers cannot throw IOException, so a failure is parked in exception and
		// rethrown by generate after accept returns.
		class ListTypeDecider implements UserTypeReferenceManyVisitor {

			private IOException exception;

			private Field field;

			private model.Class clss;

			public ListTypeDecider(final Field field, final model.Class clss) {

				this.field = field;

				this.clss = clss;

			}

			/**
			 * Callers pass only many or map fields, which is what makes the cast to
			 * UserTypeReferenceAbstractMany hold.
			 */
			void generate() throws IOException {

				((UserTypeReferenceAbstractMany)field.getType()).accept(this);

				if(exception != null) {

					throw exception;

				}

			}

			public void handleCollection(final UserTypeReferenceMany many) {

				ListGenerator listGenerator = new ListGenerator(field,clss);

				try {

					listGenerator.generate();

				} catch (IOException e) {

					exception = e;

				}

			}

			public void handleMap(final UserTypeReferenceMap map) {

				// Uses the instance's fake flag; the class is not passed to MapGenerator.
				MapGenerator mapGenerator = new MapGenerator(field,fake);

				try {

					mapGenerator.generate();

				} catch(IOException e) {

					exception = e;

				}

			}

		}

		new ListTypeDecider(field,clss).generate();

	}

	/**
	 * Fills the search list template: #####1 becomes the type's long name and #####2 its
	 * persistent abstract name. The result is saved in the persistence package under the name from
	 * generateSearchListName.
	 */
	public static void generateSearchList(final SystemType type) throws IOException {
		String list = FileManagement.openResourceFile(GeneratorConstants.SearchListName + ".txt");

		File target = new File(FileManagement.getPersistencePackage().getPath() + File.separator + generateSearchListName(type) + ".java");

		list = list.replaceAll ("#####1", type.getName().getLongName());
		list = list.replaceAll ("#####2", generateAbstractName(type,true).getLongName());

		FileManagement.saveFile(target, list,false);

	}

	/**
	 * Each element is cast to Interface, so iteratorOnInterfaces must yield Interface instances.
	 */
	protected void generateInterfaces(final boolean forPersistence, final boolean clip) throws IOException {

		Iterator<Type> interfaces = generatedModel.iteratorOnInterfaces();

		while(interfaces.hasNext()) {

			Interface current = (Interface)interfaces.next();

			generateInterface(current,forPersistence, clip);

		}

	}

	/**
	 * Server-only classes are generated only for persistence. Exceptions get just the real class;
	 * other classes get the abstract interface, the real class and the proxies, in that order.
	 */
	private void generateClass(final model.Class clss, final boolean forPersistence, final boolean fake, final boolean clip) throws IOException {

		if (forPersistence || !clss.isServerOnly()) {

			if (!clss.isException()) {

				generateAbstractInterface(clss, forPersistence);

			}

			generateRealClass(clss,forPersistence, clip);

			if (!clss.isException()) {

				generateProxis(clss,forPersistence, fake);

			}
		}

	}

	/**
	 * The file name comes from generateAbstractName with forPersistence, so model and view
	 * abstract interfaces can differ in name as well as directory; an existing file's text goes to
	 * the refresh generator.
	 */
	private void generateAbstractInterface(final model.Class clss, final boolean forPersistence) throws IOException {

		File target = new File((forPersistence ? FileManagement.getPersistencePackage().getPath() : FileManagement.getViewPackage().getPath()) + File.separator + generateAbstractName(clss,forPersistence) + ".java");

		AbstractInterfaceGenerator generator;

		if (target.exists()) {

			generator = new AbstractInterfaceRefreshGenerator(clss,generatedModel,FileManagement.openFile(target));

		} else {

			generator = new AbstractInterfaceGenerator(clss,generatedModel);

		}

		String generatedInterface = generator.generate(forPersistence);

		FileManagement.saveFile(target, generatedInterface,false);

	}

	/**
	 * Chooses the directory. Persistence writes meta-system classes to the meta package and the
	 * rest to the model package of the class's part; the view side writes exceptions to the view
	 * package and other classes to the view objects package.
	 */
	private void generateRealClass(final model.Class clss, final boolean forPersistence, final boolean clip) throws IOException {

		File target = new File((forPersistence ? (clss.belongsToTransactionOrMetaSystem() ? FileManagement.getMetaPackage().getPath() : FileManagement.getModelPackage(clss.getPart()).getPath()) : (clss.isException() ? FileManagement.getViewPackage().getPath() : FileManagement.getViewObjectsPackage().getPath())) + File.separator + clss.getName() + ".java");

		// Stays null when no file exists; in that case it reaches only trySaveSorter, and only
		// when clip is set.
		String oldJavaClassText = null;

		RealClassGenerator generator;

		if (target.exists()) {

			oldJavaClassText = FileManagement.openFile(target);

			generator = new RealClassRefreshGenerator(clss, generatedModel,
					oldJavaClassText, fake, forDebug, clip, test,
					useIconVisitor);

		} else {

			generator = new RealClassGenerator(clss, generatedModel, fake,
					forDebug, test, useIconVisitor);
		}

		String generatedClass = generator.generate(forPersistence);

		// Sorted client fields keep a sort method between the begin and end marks built by
		// Operation. A stored sorter takes precedence; otherwise the method is copied from the old
		// class file when one exists.
		if (!forPersistence) {

			Iterator<Field> fields = clss.getClientFields().iterator();

			while (fields.hasNext()) {

				Field current = fields.next();

				if (current.isSorted()) {

					// With clip set, the sorter in the old text is saved before tryOpenSorter
					// runs.
					if (clip) {

						FileManagement.trySaveSorter(oldJavaClassText, current);

					}

					String storedSorter = FileManagement.tryOpenSorter(current);

					// An empty stored sorter falls back to the old file, and without an old file
					// the generated sort method is kept.
					if (storedSorter.equals("")) {

						if (target.exists()) {

							generatedClass = FileManagement.replace(oldJavaClassText, generatedClass, Operation.generateSortVectorMethodBeginMark(current), Operation.generateSortVectorMethodEndMark(current));

						}

					} else {

						generatedClass = FileManagement.replace(storedSorter, generatedClass, Operation.generateSortVectorMethodBeginMark(current), Operation.generateSortVectorMethodEndMark(current));

					}

				}

			}

		}

		// A non-empty stored import replaces the start of the generated class up to the import end
		// marker.
		String oldImport = FileManagement.tryOpenImport(clss,forPersistence);

		if (!oldImport.equals("")) {

			generatedClass = FileManagement.replaceFromStartTo(generatedClass,getAdditionalImportEnd(),oldImport);

		}

		FileManagement.saveFile(target, generatedClass,false);

	}

	/**
	 * Server-only interfaces are written only for persistence. A stored import section wins;
	 * otherwise the import section of an existing file is carried over.
	 */
	private void generateInterface(final Interface interfce, final boolean forPersistence, final boolean clip) throws IOException {

		if (forPersistence || !interfce.isServerOnly()) {

			File target = new File((forPersistence ? FileManagement.getPersistencePackage().getPath() : FileManagement.getViewPackage().getPath()) + File.separator + interfce.getName() + ".java");

			// Starts empty, and oldContains is consulted only after the existing file has been
			// read into it.
			String old = "";

			InterfaceGenerator generator;

			if (target.exists()) {

				old = FileManagement.openFile(target);

				generator = new InterfaceRefreshGenerator(interfce,generatedModel,forPersistence, old, clip);

			} else {

				generator = new InterfaceGenerator(interfce,generatedModel,forPersistence, clip);

			}

			String generatedInterface = generator.generate();

			String oldImport = FileManagement.tryOpenImport(interfce,forPersistence);

			if (!oldImport.equals("")) {

				generatedInterface = FileManagement.replaceFromStartTo(generatedInterface,getAdditionalImportEnd(),oldImport);

			} else {

				if (target.exists()) {

					// Files with an import start marker in either spelling are merged by
					// replaceMigrate using both marker lists; files without one are merged using
					// the empty begin list and the end markers.
					if (oldContains (old, getAdditionalImportStart())) {

						// possibly, old code exists.

						generatedInterface = FileManagement.replaceMigrate(old, generatedInterface, getAdditionalImportStart(),getAdditionalImportEnd());

					} else {

						generatedInterface = FileManagement.replace(old,generatedInterface, getEmptyOnly(), getAdditionalImportEnd());

					}

				}

			}

			FileManagement.saveFile(target, generatedInterface,false);

		}

	}

	/**
	 * Returns true as soon as any marker in the list occurs in the old text; an empty list gives
	 * false.
	 */
	private boolean oldContains(final String old, final Vector<String> importStart) {
		Iterator<String> iterator = importStart.iterator();
		while (iterator.hasNext()) {
			String current = iterator.next();
			if (old.contains(current)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The standard proxy is always generated, with fake false. The in-cache proxy and the
	 * list-entry proxy interface and class exist only on the persistence side.
	 */
	private void generateProxis(final model.Class clss, final boolean forPersistence, final boolean fake) throws IOException {

		generateStandardProxi(clss, forPersistence, false);

		if (forPersistence) {

			generateInCacheProxi(clss,fake);

			generateListEntryProxi(clss);

		}

	}

	private void generateInCacheProxi(final model.Class clss, final boolean fake) throws IOException {

		StandardInCacheProxiGenerator generator = new StandardInCacheProxiGenerator(clss,generatedModel,fake,useIconVisitor);

		String proxi = generator.generate();

		// Named with inCache true, so it sits beside the standard proxy in the persistence package
		// under a separate name.
		File target = new File(FileManagement.getPersistencePackage().getPath() + File.separator + generateProxiName(clss,true) + ".java");

		FileManagement.saveFile(target, proxi,false);

	}

	/**
	 * On the view side, a setIcon method already written in the real client class is copied into
	 * the proxy, and the old proxy's protected part is carried over; persistence proxies are
	 * written as generated.
	 */
	private void generateStandardProxi(final model.Class clss, final boolean forPersistence, final boolean fake) throws IOException {

		StandardProxiGenerator generator = new StandardProxiGenerator(clss,generatedModel,fake,useIconVisitor);

		String proxi = generator.generate(forPersistence);

		File source = new File((forPersistence ? FileManagement.getPersistencePackage().getPath() : FileManagement.getViewObjectsPackage().getPath()) + File.separator + generateProxiName(clss,false) + ".java");

		File target = new File((forPersistence ? FileManagement.getPersistencePackage().getPath() : FileManagement.getViewObjectsPackage().getPath()) + File.separator + generateProxiName(clss,false) + ".java");

		if (!forPersistence) {

			// iconify --- begin

			File realClassFile = new File(FileManagement.getViewObjectsPackage().getPath() + File.separator + clss.getName() + ".java");

			if (realClassFile.exists()) {

				String realClass = FileManagement.openFile(realClassFile);

				MethodFinder methodFinder = new MethodFinder(realClass);

				// An empty result means the real class has no such method, and nothing is
				// inserted.
				String setIconMethod = methodFinder.findMethod("public void setIcon(IconRenderer renderer)");

				if (!setIconMethod.equals("")) {

					String IconOperationAndMethod = (new StringBuilder())
					.append( "public void setIcon(IconRenderer renderer)" )
					.append( setIconMethod )
					.append( "\n\n\t" )
					.toString();

					// Only the spaced marker spelling is searched. The method goes directly before
					// it, outside the protected part; an index of 0 or -1 leaves the proxy
					// unchanged.
					int startOfProtectedPart = proxi.indexOf (ProtectedPartBeginNew);

					if (startOfProtectedPart > 0) {

						proxi = (new StringBuilder())
						.append( proxi.substring(0,startOfProtectedPart) )
						.append( IconOperationAndMethod )
						.append( proxi.substring(startOfProtectedPart,proxi.length()) )
						.toString();

					}

				}

			}

			// iconify --- end

			if (source.exists()) {

				String old = FileManagement.openFile(source);

				// Runs after the setIcon insertion and passes both spellings of the protected
				// begin and end markers.
				proxi = FileManagement.replace(old, proxi, getProtectedPartBegin(), getProtectedPartEnd());

			}

		}

		FileManagement.saveFile(target, proxi,false);

	}

	/**
	 * The interface file is written before the class file; both come from text templates in the
	 * persistence package.
	 */
	private void generateListEntryProxi(final model.Class clss) throws IOException {

		generateListEntryInterface(clss);

		generateRealListEntryProxi(clss);

	}

	private void generateListEntryInterface(final model.Class clss) throws IOException {

		//$$$$$PersistentListEntryProxi

		String proxi = FileManagement.openResourceFile("XXXXXPersistentListEntryProxi.txt");

		proxi = proxi.replaceAll ("#####1", generateListEntryProxiInterfaceName(clss).getLongName());

		// Root classes use the fixed PersistentListEntryProxi. Subclasses use the list-entry
		// interface name of the class they extend, so the generated interfaces follow the class
		// hierarchy.
		if(clss.isRootClass()) {

			proxi = proxi.replaceAll ("#####2", "PersistentListEntryProxi");

		} else {

			proxi = proxi.replaceAll ("#####2", generateListEntryProxiInterfaceName(clss.getExtension().getDefinition()).getLongName());

		}

		// Saved under the same interface name that was put in for #####1.
		File target = new File(FileManagement.getPersistencePackage().getPath() + File.separator + generateListEntryProxiInterfaceName(clss) + ".java");

		FileManagement.saveFile(target, proxi,false);

	}

	private void generateRealListEntryProxi(final Type clss) throws IOException {

		//$$$$$ListEntryProxi

		String proxi = FileManagement.openResourceFile("XXXXXListEntryProxi.txt");

		proxi = proxi.replaceAll ("#####1", clss.getName().getLongName());

		// #####2 and #####3 use replaceFirst, so only their first occurrence in the template is
		// replaced, while #####1 is replaced everywhere.
		if(clss.isAbstract()) {

			proxi = proxi.replaceFirst ("#####2","abstract ");

		} else {

			proxi = proxi.replaceFirst ("#####2","");

		}

		proxi = proxi.replaceFirst ("#####3", generateListEntryProxiInterfaceName(clss).getLongName());

		File target = new File(FileManagement.getPersistencePackage().getPath() + File.separator + generateListEntryProxiName(clss) + ".java");

		FileManagement.saveFile(target, proxi,false);

	}

	/**
	 * Server-only classes get no wrappers; for the others, each client field not marked noView is
	 * offered to generateAssociationWrapper.
	 */
	public void generateAssociationWrappers(final boolean clip) throws IOException {

		Iterator<Type> classes = generatedModel.iteratorOnClasses();

		while(classes.hasNext()) {

			model.Class current = (model.Class)classes.next();

			if(!current.isServerOnly()) {

				generateAssociationWrappers(current,clip);

			}

		}

	}

	private void generateAssociationWrappers(final model.Class clss, final boolean clip) throws IOException {

		Iterator<Field> fields = clss.getClientFields().iterator();

		while (fields.hasNext()) {

			Field current = fields.next();

			if (!current.isNoView()) {

				generateAssociationWrapper(current,clip);
			}

		}

	}

	/**
	 * Holds an IOException raised inside the anonymous visitor, whose handlers cannot throw it; it
	 * is cleared before each visit and again before rethrowing.
	 */
	private IOException lastWrapperException;

	private void generateAssociationWrapper(final Field field, final boolean clip) throws IOException {

		lastWrapperException = null;

		// Only user-typed references (single, many, map and observe-many) produce a wrapper; date,
		// timestamp, integer, fraction, string and text fields are ignored.
		field.getType().accept(new TypeReferenceVisitor() {

			public void handleDateTypeReference(final DateTypeReference reference) { }

			public void handleTimeStampTypeReference(final TimeStampTypeReference reference) { }

			private void generate(final Field field) {

				try {

					generateAssociationWrapperForUserTypedField(field,clip);

				} catch(IOException e) {

					lastWrapperException = e;

				}

			}

			public void handleObserveManyReference(final ObserveManyReference reference) {

				generate(field);

			}

			public void handleUserTypeReference(final UserTypeReference userTypeReference) {

				generate(field);

			}

			public void handleUserTypeReferenceMany(final UserTypeReferenceMany userReferenceTypeMany) {

				generate(field);

			}

			public void handleUserTypeReferenceMap(final UserTypeReferenceMap map) {

				generate(field);

			}

			public void handleIntegerTypeReference(final IntegerTypeReference integerTypeReference) { }

			public void handleFractionTypeReference(final FractionTypeReference fractionTypeReference) { }

			public void handleStringTypeReference(final StringTypeReference stringTypeReference) { }

			public void handleTextTypeReference(final TextTypeReference reference) { }

		});

		// Clearing the field before throwing keeps a stale exception from surfacing on a later
		// call.
		if(lastWrapperException != null) {

			IOException e = lastWrapperException;

			lastWrapperException = null;

			throw e;

		}

	}

	/**
	 * Fills the wrapper template with the wrapper name, field name and containing type name. It
	 * then merges hand-written parts: first from an existing file, then either storing them (clip)
	 * or restoring previously stored ones.
	 */
	protected void generateAssociationWrapperForUserTypedField(final Field field, final boolean clip) throws IOException {

		String wrapperName = generateAssociationInTreeWrapperName(field.getName(),field.getContainingType());

		String wrapper = FileManagement.openResourceFile("XXXXXAssociationWrapper.txt");

		wrapper = wrapper.replaceAll("#####1", wrapperName);
		wrapper = wrapper.replaceAll("#####2", field.getName().toString());
		wrapper = wrapper.replaceAll("#####3", field.getContainingType().getName().toString());

		File target = new File(FileManagement.getViewObjectsPackage().getPath() + File.separator + wrapperName + ".java");

		if (target.exists()) {

			String old = FileManagement.openFile(target);

			// The protected part comes first, then the import section up to the import end marker,
			// both taken from the old file.
			wrapper = FileManagement.replace(old, wrapper, getProtectedPartBegin(), getProtectedPartEnd());
			wrapper = FileManagement.replace(old, wrapper, getEmptyOnly(), getAdditionalImportEnd());

		}

		// With clip set, the finished wrapper's import and protected sections are stored per
		// field; without it, stored sections that are non-empty are put back.
		if (clip) {

			FileManagement.saveWrapperImport(field, wrapper, getAdditionalImportEnd());
			FileManagement.saveWrapperProtected(field, wrapper, getProtectedPartBegin(), getProtectedPartEnd());

		} else {

			String oldImport = FileManagement.tryOpenWrapperImport(field);

			if (!oldImport.equals("")) {

				wrapper = FileManagement.replaceFromStartTo(wrapper,getAdditionalImportEnd(),oldImport);

			}

			String oldProtected = FileManagement.tryOpenWrapperProtected(field);

			if (!oldProtected.equals("")) {

				// The trailing true argument selects a replace variant that no other call in this
				// class uses.
				wrapper = FileManagement.replace(oldProtected, wrapper, getProtectedPartBegin(), getProtectedPartEnd(), true);

			}

		}

		FileManagement.saveFile(target, wrapper,false);

	}

	/**
	 * Concatenates the hierarchy name, HIERARCHY and Operation.HierarchyStrategyName.
	 */
	public static NameStructure generateHierarchyStrategyTypeName(Hierarchy hierarchy) {
		String interfaceName = hierarchy.getName() + HierarchySuffix + Operation.HierarchyStrategyName;
		return new NameStructure(interfaceName);
	}

	/**
	 * Server name plus ClientView, so a server named Shop gives ShopClientView.
	 */
	public static String generateClientViewName(final Server server) {
		return server.getName() + ClientViewSuffix;
	}

	/**
	 * Builds both forms: the short name plus HIERARCHY, and the full name plus HIERARCHY.
	 */
	public static NameStructure generateHierarchyName(Hierarchy hierarchy) {
		return new NameStructure(hierarchy.getName().getShortName() + HierarchySuffix, hierarchy.getName() + HierarchySuffix);
	}

	/**
	 * Field name with its first letter upper-cased plus UserSort, so a field named items gives
	 * ItemsUserSort.
	 */
	public static String generateSorterClassName(Field field) {
		return field.getName().firstToUpperCase() + "UserSort";
	}
}
