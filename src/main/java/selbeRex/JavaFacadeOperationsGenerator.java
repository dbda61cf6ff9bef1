/*
 * Generates, as Java source text, the method bodies of a persistence facade for one model class.
 * Each emitted method either calls a function or procedure in the database schema through a JDBC
 * callable statement or, when fake is set, works against the in-memory Cache or returns a stub.
 * generate() drives one run in a fixed order and returns the text built up through the append,
 * newline and tab methods inherited from Printer. The class is also a type-reference visitor:
 * generateFieldOperations stores a field in currentField and dispatches on its type, so the handle
 * methods know which field to emit accessors for. Nested visitors map base types to JDBC getter
 * names, cursor columns and string conversions for fractions.
 */
package selbeRex;

import java.util.Iterator;

import model.BaseTypeReference;
import model.BaseTypeReferenceVisitor;
import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.Modifier;
import model.NameStructure;
import model.ObserveManyReference;
import model.ResultTypeReference;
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
import model.operation.ParameterList;

/**
 * Indentation state lives in Printer, so every emitter must pair each pushed tab with a popTab, or
 * later members drift. The TypeReferenceVisitor methods at the end are driven by
 * generateFieldOperations and rely on currentField being set first.
 */
class JavaFacadeOperationsGenerator
		extends Printer
		implements TypeReferenceVisitor {

	private static final String CallableStatementClass = "CallableStatement";
	/**
	 * Cast target used wherever emitted code reads a cursor out parameter, because getCursor
	 * exists only on the Oracle statement type and not on the plain JDBC interface.
	 */
	private static final String OracleCallableStatementClass = "OracleCallableStatement";
	/**
	 * Name of the statement local in every emitted body. Many emitted lines spell "callable"
	 * literally, so this value has to stay equal to that literal.
	 */
	protected static final String CallableName = "callable";
	/**
	 * Name of the local that holds an emitted method's return value. The fake index and inverse
	 * searches write "result" literally, so this value has to stay equal to that literal.
	 */
	private static final String ResultName = "result";
	/**
	 * Model class whose facade is produced. It is fixed at construction and read by almost every
	 * emitter, together with the recursive helpers that walk its extension chain.
	 */
	private model.Class clss;

	/**
	 * Field being emitted, shared between generateFieldOperations and the visitor handle methods,
	 * which take no field argument. generateIndexedFieldOperationBody also sets it so that the
	 * fieldAccessVisitor methods can tell the indexed field from the others.
	 */
	private Field currentField;

	/**
	 * When true, bodies work on the Cache or are stubs, and no database statement is emitted.
	 * Plain setters and removers then get empty bodies.
	 */
	private boolean fake;
	/**
	 * When true, the get operation reads a link cursor with one row per attribute instead of one
	 * row holding all columns.
	 */
	private boolean meta;

	/**
	 * The initial tab puts every emitted member one level inside the enclosing class body;
	 * generate never pops it.
	 */
	protected JavaFacadeOperationsGenerator(model.Class clss, boolean fake, boolean meta, boolean forDebug) {
		this.clss = clss;
		this.fake = fake;
		this.meta = meta;
		pushStandardTabAndNewline();
	}

	/**
	 * Emits all facade members in sequence and returns the whole text. The order decides the
	 * layout of the output file only, since every member is independent in the emitted class.
	 */
	protected String generate() {
		// Singletons get a shared getter instead of constructors; the getter itself is emitted
		// even for an abstract singleton.
		if (clss.isSingleton()) {
			generateTheSingletonGetterOperation();
		}
		// Abstract classes get neither creation nor a get operation, because those construct a
		// concrete instance with new.
		if (!clss.isAbstract()) {
			if (!clss.isSingleton()) {
				generateNewOperation();
				generateDelayedNewOperation();
			}
			generateGetOperation();
		}
		// Only the root of a hierarchy gets getClass, which maps an object id to the class number
		// of whichever subclass holds it.
		if (clss.isRootClass()) {
			generateGetClass();
		}
		generateIndexedFieldOperations();
		generateFieldsOperations();
		generateDataBaseOperations();
		generateInverseAccessOperations();
		// result is the buffer inherited from Printer that every append wrote to.
		return result.toString();
	}

	/**
	 * Emits one facade method for each database operation the model class declares, in the
	 * iterator's order.
	 */
	private void generateDataBaseOperations() {
		Iterator<Operation> operations = clss.iteratorOnDatabaseOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			generateDatabaseOperation(current);
		}
	}

	/**
	 * Emits a Java method that calls the schema's function or procedure of the same name. Out
	 * parameters come first, then the declared parameters, then the object's own id. Example for a
	 * non-void side-effect operation with an integer a and a user-typed b: position 1 is the
	 * result, 2 the side-effect cursor, 3 is a, 4 and 5 are b's id and class id, and 6 is thisId.
	 */
	private void generateDatabaseOperation(Operation operation) {
		int startPosition;
		generateOperationHead(operation);
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			// For a non-void operation the call string begins with "? :=", so the function result
			// takes position 1. A void call has no such placeholder, and its first question mark
			// belongs to the side-effect cursor or to the first parameter.
			append(
					"callable = this.con.prepareCall(\"Begin "
							+ (operation.getType().isVoidTypeReference() ? "" : "? :=")
							+ "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName() + "."
							+ operation.getName().getShortName()
							+ "(" + generateCallableParameters(operation) + "); end;\");");
			// startPosition is the first free position after the out parameters: 1 for a plain
			// procedure, 2 after a single out parameter, and 3 when both a result and a cursor
			// come first. A wrong value would shift every parameter setter against the
			// placeholders.
			if (operation.getType().isVoidTypeReference()) {
				if (operation.isSideEffectOperation()) {
					newline();
					append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
					startPosition = 2;
				}
				else {
					startPosition = 1;
				}
			}
			else {
				newline();
				append("callable.registerOutParameter(1, OracleTypes."
						+ new DBOReturnTypeGenerator(operation.getType()).generate() + ");");
				startPosition = 2;
				if (operation.isSideEffectOperation()) {
					newline();
					append("callable.registerOutParameter(2, OracleTypes.CURSOR);");
					startPosition = 3;
				}
			}
			newline();
			// This must run after the out parameters are registered so that the positions line up;
			// it also appends the trailing thisId setter.
			generateDBOParameterSets(operation, startPosition);
			append("callable.execute();");
			if (operation.isSideEffectOperation()) {
				// The cursor is read at position 1 for void and at 2 for non-void operations,
				// matching the registration above.
				generateSideEffects(operation.getType().isVoidTypeReference());
			}
			generateResult(operation);
			standardCatch();
		}
		else {
			append("//TODO: implement method: " + operation.getName());
			newline();
			append("throw new java.lang.UnsupportedOperationException(\"Method " + operation.getName()
					+ " not implemented yet.\");");
		}
		// Pops the one body level left open by generateOperationHead.
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * ResultTypeDecider gets this generator and the operation. The generate…Result methods below
	 * each read the function value from position 1 and end with standardReturn, apart from the
	 * void case.
	 */
	private void generateResult(Operation operation) {
		new ResultTypeDecider(operation, this).decide();
	}

	/**
	 * Closes the statement before returning, because the result has already been copied into a
	 * local.
	 */
	private void standardReturn() {
		newline();
		append("callable.close();");
		newline();
		append("return " + ResultName + ";");
	}

	/**
	 * Void operations return nothing, so only the statement is closed.
	 */
	protected void generateVoidResult() {
		newline();
		append("callable.close();");
	}

	protected void generateStringResult(Operation operation) {
		newline();
		// Position 1 holds the function value because the call string starts with "? :=".
		append("String " + ResultName + " = callable.getString(1);");
		standardReturn();
	}

	public void generateDateResult(Operation operation) {
		newline();
		// Dates come back as java.sql.Date, a subclass of java.util.Date.
		append("java.sql.Date " + ResultName + " = callable.getDate(1);");
		standardReturn();
	}

	public void generateTimeStampResult(Operation operation) {
		newline();
		// getTimestamp yields a java.sql.Timestamp, which the emitted code assigns to a
		// java.util.Date local.
		append("java.util.Date " + ResultName + " = callable.getTimestamp(1);");
		standardReturn();
	}

	protected void generateIntegerResult(Operation operation) {
		newline();
		append("long " + ResultName + " = callable.getLong(1);");
		standardReturn();
	}

	/**
	 * The database hands back a fraction as a string, so the emitted code parses it with the
	 * fraction type's static parse operation. The local is named "result" literally here rather
	 * than through ResultName.
	 */
	protected void generateFractionResult(Operation operation) {
		newline();
		append(JavaFacadeGenerator.JavaFraction + " result = " + JavaFacadeGenerator.JavaFraction + "."
				+ ModelConstants.FractionStaticParseOperationName + "("
				+ CallableName + ".getString(1));");
		standardReturn();
	}

	/**
	 * Reads a cursor whose rows hold the object id in column 1 and the class id in column 2.
	 * Exactly one row gives a proxy. No row gives null, and so does more than one row; every exit
	 * closes both the cursor and the statement.
	 */
	protected void generateUserTypeResult(Operation operation) {
		newline();
		append("ResultSet objs = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		append("if (!objs.next()) {");
		pushStandardTabAndNewline();
		append("objs.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return null;");
		popTab();
		newline();
		append("}");
		newline();
		append(JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), true) + " " + ResultName
				+ " = ("
				+ JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), true)
				+ ")PersistentProxi.createProxi(objs.getLong(1), objs.getLong(2));");
		newline();
		// A second row also makes the result null, so only an unambiguous answer is ever returned.
		append("if (objs.next()) {");
		pushStandardTabAndNewline();
		append("objs.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return null;");
		popTab();
		newline();
		append("}");
		newline();
		append("objs.close();");
		standardReturn();
	}

	/**
	 * Builds a search list with one proxy for each cursor row, using column 1 for the id and
	 * column 2 for the class id. An empty cursor yields an empty list, not null.
	 */
	protected void generateUserTypeManyResult(Operation operation) {
		newline();
		append("ResultSet objs = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		append(JavaTypesGenerator.generateSearchListName(operation.getType().getDefinition()) + " " + ResultName
				+ " = new "
				+ JavaTypesGenerator.generateSearchListName(operation.getType().getDefinition()) + "();");
		newline();
		append("while (objs.next()) {");
		pushStandardTabAndNewline();
		append(ResultName + ".add(("
				+ JavaTypesGenerator.generateAbstractName(operation.getType().getDefinition(), true)
				+ ")PersistentProxi.createProxi(objs.getLong(1), objs.getLong(2)));");
		popTab();
		newline();
		append("}");
		newline();
		append("objs.close();");
		standardReturn();
	}

	/**
	 * Emits code that drains the side-effect cursor. Each row names an object by id and class id,
	 * and that object is released from the cache so that a later read fetches it fresh.
	 */
	private void generateSideEffects(boolean forVoidOperation) {
		newline();
		append(
				"ResultSet sideEffects = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor("
						+ new Integer(forVoidOperation ? 1 : 2).toString() + ");");
		newline();
		append("while(sideEffects.next()) {");
		pushStandardTabAndNewline();
		append("Cache.getTheCache().release(PersistentProxi.createProxi(sideEffects.getLong(1), sideEffects.getLong(2)));");
		popTab();
		newline();
		append("}");
		newline();
		append("sideEffects.close();");
	}

	/**
	 * Emits one setter for each declared parameter, starting at startPosition. A parameter whose
	 * generator has a second line takes two positions. Example: starting at 3 with an integer and
	 * a user-typed parameter gives 3, then 4 and 5, and thisId at 6.
	 */
	private void generateDBOParameterSets(Operation operation, int startPosition) {
		Iterator<Parameter> pars = operation.getParameters().iterator();
		while (pars.hasNext()) {
			Parameter current = pars.next();
			DBOInParameterSetterGenerator generator = new DBOInParameterSetterGenerator(current, startPosition);
			generator.generate();
			append(generator.getFirstLine());
			startPosition++;
			if (generator.hasSecondLine()) {
				newline();
				append(generator.getSecondLine());
				startPosition++;
			}
			newline();
		}
		// thisId is always the last placeholder, matching the final "?" that
		// generateCallableParameters emits.
		append(CallableName + ".setLong(" + new Integer(startPosition).toString() + ", thisId);");
		newline();
	}

	/**
	 * Builds the placeholder list inside the call's parentheses. A side-effect operation adds one
	 * for the cursor, each parameter adds one, a user-typed parameter adds a second for its class
	 * id, and a final one is added for thisId. Example: side effect, an integer and a user type
	 * give "?,?,?,?,?".
	 */
	private String generateCallableParameters(Operation operation) {
		String result = operation.isSideEffectOperation() ? "?," : "";
		Iterator<Parameter> pars = operation.getParameters().iterator();
		while (pars.hasNext()) {
			Parameter current = pars.next();
			result += "?,";
			// This test must agree with hasSecondLine in DBOInParameterSetterGenerator, or the
			// placeholder count and the setters disagree.
			if (current.getType().isUserTypeReferenceAfterIdentifcation()) {
				result += "?,";
			}
		}
		return result += "?";
	}

	/**
	 * Emits the signature of a database operation with the throws clause on its own line, and
	 * leaves the body indented one level; the caller pops that level after the body.
	 */
	private void generateOperationHead(Operation operation) {
		append(
				"public " + new JavaTypeGenerator(operation.getType()).generate(true)
						+ " " + operation.getName() + "(");
		generateFormalParameters(operation.getParameters());
		append(")");
		// Two tabs put the throws clause two levels in; popping one leaves the body at one level.
		pushStandardTab();
		pushStandardTabAndNewline();
		append("throws " + GeneratorConstants.PersistenceExceptionName + "{");
		popTab();
		newline();
	}

	/**
	 * Every declared parameter is followed by a comma, so thisId closes the list with no trailing
	 * separator even when the operation has no parameters.
	 */
	private void generateFormalParameters(ParameterList parameters) {
		Iterator<Parameter> pars = parameters.iterator();
		while (pars.hasNext()) {
			Parameter current = pars.next();
			append(new JavaTypeGenerator(current.getType()).generate(true) + " " + current.getName() + ", ");
		}
		append("long thisId");
	}

	/**
	 * Emits the getter that returns a proxy for the class's single instance. Its body comes from
	 * the cache in fake mode and from a database function otherwise.
	 */
	private void generateTheSingletonGetterOperation() {
		append(
				"public " + JavaTypesGenerator.generateProxiName(clss, false) + " "
						+ OraclePackageGenerator.generateTheGetterName(clss.getName()));
		append("() throws " + GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateTheSingletonGetterOperationFakeBody();
		}
		else {
			generateTheSingletonGetterOperationBody();
		}
		popTab();
		newline();
		append("}");
		newline();
		newline();
	}

	/**
	 * Takes a fresh id from the root class's facade on the connection handler, builds the object
	 * with default field values, and offers it to the cache as the singleton.
	 */
	private void generateTheSingletonGetterOperationFakeBody() {
		append(
				"long id = ConnectionHandler.getTheConnectionHandler().the" + clss.getRootClass().getName()
						+ JavaFacadeGenerator.FacadeSuffix + ".getNextId();");
		newline();
		append(clss.getName() + " " + ResultName + " = new " + clss.getName() + "(");
		generateDefaultActualValuesForNew();
		append("id);");
		newline();
		append(
				"PersistentInCacheProxi cached = Cache.getTheCache().putSingleton(" + ResultName
						+ ");");
		newline();
		// The id is negated when the cache kept the object just built and left as is when it holds
		// another. Example: with a fresh id of 42, a cached new object gives createProxi(-42, no),
		// while an older cached object with id 7 gives createProxi(7, no).
		append(
				"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")"
						+ "PersistentProxi"
						+ ".createProxi(cached.getId()  * (cached.getTheObject().equals(" + ResultName
						+ ") ? -1 : 1), " + clss.getNo() + ");");
	}

	private void generateDefaultActualValuesForNew() {
		DefaultActualValuesForNewGenerator generator = new DefaultActualValuesForNewGenerator();
		append(generator.generate(clss));
	}

	/**
	 * The function takes no arguments and returns the singleton's id as a number at position 1,
	 * which is wrapped in a proxy with this class's number.
	 */
	private void generateTheSingletonGetterOperationBody() {
		append("CallableStatement callable;");
		newline();
		standardTry();
		append("callable = this.con.prepareCall(");
		generateTheSingletonGetterCallString();
		append(");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		append("callable.execute();");
		newline();
		append("long id = callable.getLong(1);");
		newline();
		append("callable.close();");
		newline();
		append(
				"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")"
						+ "PersistentProxi"
						+ ".createProxi(id, " + clss.getNo() + ");");
		standardCatch();
	}

	/**
	 * Emits getClass(objectId), which returns the class number of the concrete class that owns the
	 * id.
	 */
	private void generateGetClass() {
		append("public long getClass(long objectId) throws " + GeneratorConstants.PersistenceExceptionName + "{");
		pushStandardTabAndNewline();
		if (fake) {
			generateGetClassFakeBody();
		}
		else {
			generateGetClassBody();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Tries each concrete class in the hierarchy against the cache and throws the persistence
	 * exception with code 0 if none holds the id.
	 */
	private void generateGetClassFakeBody() {
		generateCacheSearch();
		newline();
		append(
				"throw new " + GeneratorConstants.PersistenceExceptionName
						+ "(\"No such object: \" + new Long(objectId).toString(), 0);");
		newline();
	}

	/**
	 * Emits one cache test for each concrete class, the root included when concrete. The first
	 * class that matches wins.
	 */
	private void generateCacheSearch() {
		Iterator<model.Class> possibleClasses = clss.getAllConcreteExtendingClassesInclThis().iterator();
		while (possibleClasses.hasNext()) {
			Type current = possibleClasses.next();
			generateCacheSearch(current);
		}
	}

	private void generateCacheSearch(Type current) {
		append(
				"if(Cache.getTheCache().contains(objectId, " + current.getNo() + ")) return "
						+ current.getNo() + ";");
		newline();
	}

	/**
	 * Calls the facade's getClass function with the id at position 2 and returns the number from
	 * position 1.
	 */
	private void generateGetClassBody() {
		standardTry();
		append("CallableStatement " + CallableName + ";");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ ".getClass(?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		append("callable.setLong(2, objectId);");
		newline();
		append("callable.execute();");
		newline();
		append(JavaFacadeGenerator.JavaInteger + " " + ResultName + " = " + CallableName + ".get"
				+ "Long" + "(1);");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	/**
	 * Emits the delayed constructor, which takes the new-parameters but no create-or-store
	 * argument.
	 */
	private void generateDelayedNewOperation() {
		append(
				"public " + JavaTypesGenerator.generateProxiName(clss, false) + " "
						+ OraclePackageGenerator.DelayedNewExtension + clss.getName() + "(");
		generateNewParameters(clss);
		// Unlike the new operation, nothing follows the parameter text here, so its last character
		// is dropped when the class has persistent fields. For an empty class the list stays
		// empty.
		if (!clss.isPersistentEmpty(true)) {
			removeLastCharacter();
		}
		append(") throws " + GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateDelayedNewOperationFakeBody();
		}
		else {
			generateDelayedNewOperationBody();
		}
		popTab();
		newline();
		append("}");
		newline();
		newline();
	}

	/**
	 * The database function takes no arguments and only hands out a new id. The object is then
	 * built locally with the Java parameters and put into the cache.
	 */
	private void generateDelayedNewOperationBody() {
		append("OracleCallableStatement callable;");
		newline();
		standardTry();
		append("callable = (OracleCallableStatement)this.con.prepareCall(");
		generateDelayedNewCallString();
		append(");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		append("callable.execute();");
		newline();
		append("long id = callable.getLong(1);");
		newline();
		append("callable.close();");
		newline();
		append(clss.getName() + " " + ResultName + " = new " + clss.getName() + "(");
		// Passes base field values by name and null for single references, in root-first order,
		// before the id.
		generateNewActualParameters(clss);
		append("id);");
		newline();
		append("Cache.getTheCache().put(" + ResultName + ");");
		newline();
		append(
				"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")"
						+ "PersistentProxi"
						+ ".createProxi(id, " + clss.getNo() + ");");
		standardCatch();

	}

	/**
	 * Emits the regular constructor. The generated parameters are followed by a create-or-store
	 * number that the body either forwards to the database or uses as an existing id.
	 */
	private void generateNewOperation() {
		append(
				"public " + JavaTypesGenerator.generateProxiName(clss, false) + " "
						+ OraclePackageGenerator.NewExtension + clss.getName() + "(");
		generateNewParameters(clss);
		append(JavaFacadeGenerator.JavaInteger + " " + OraclePackageGenerator.CreateOrStoreParameterName);
		append(") throws " + GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateNewOperationFakeBody(false);
		}
		else {
			generateNewOperationBody();
		}
		popTab();
		newline();
		append("}");
		newline();
		newline();
	}

	private void generateDelayedNewOperationFakeBody() {
		generateNewOperationFakeBody(true);
	}

	/**
	 * Shared by the plain and delayed fake constructors; only the plain one has the
	 * create-or-store parameter and the early return.
	 */
	private void generateNewOperationFakeBody(boolean delayed) {
		if (!delayed) {
			// A positive create-or-store value is taken as the id of an existing object, so a
			// proxy is returned and nothing is created; zero or a negative value falls through to
			// creation.
			append("if(" + OraclePackageGenerator.CreateOrStoreParameterName + " > 0) ");
			append(
					"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")" + "PersistentProxi"
							+ ".createProxi(" + OraclePackageGenerator.CreateOrStoreParameterName
							+ ", " + clss.getNo() + ");");
			newline();
		}
		append(
				"long id = ConnectionHandler.getTheConnectionHandler().the" + clss.getRootClass().getName()
						+ JavaFacadeGenerator.FacadeSuffix + ".getNextId();");
		newline();
		append(clss.getName() + " " + ResultName + " = new " + clss.getName() + "(");
		generateNewActualParameters(clss);
		append("id);");
		newline();
		// For a decorator class a proxy wraps an in-cache proxy that wraps the new object. This
		// path does not put the object into the cache.
		if (clss.isDecorator()) {
			String ResultProxiName = "resultProxi";
			String ResultICProxiName = "resultICProxi";
			NameStructure ProxiTypeName = JavaTypesGenerator.generateProxiName(clss, false);
			NameStructure ProxiICTypeName = JavaTypesGenerator.generateProxiName(clss, true);
			append(ProxiTypeName + " " + ResultProxiName + " = new " + ProxiTypeName + "(id);");
			newline();
			append(ProxiICTypeName + " " + ResultICProxiName + " = new " + ProxiICTypeName + "(id);");
			newline();
			append(ResultProxiName + ".setObject(" + ResultICProxiName + ");");
			newline();
			append(ResultICProxiName + ".setObject(" + ResultName + ");");
			newline();
			append("return " + ResultProxiName + ";");
		}
		else {
			append("Cache.getTheCache().put(" + ResultName + ");");
			newline();
			append(
					"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")" + "PersistentProxi"
							+ ".createProxi(id, " + clss.getNo() + ");");
		}

	}

	/**
	 * Binds base field values root-first from position 2, then the create-or-store number, and
	 * reads the new id from position 1.
	 */
	private void generateNewOperationBody() {
		append("OracleCallableStatement callable;");
		newline();
		standardTry();
		append("callable = (OracleCallableStatement)this.con.prepareCall(");
		generateNewCallString();
		append(");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		// Example: a root with base fields a and b and a subclass field c give a=2, b=3, c=4, and
		// create-or-store goes to 5. This matches the four question marks from
		// generateNewCallString.
		int parameterNo = generateNewParameterSetter(clss, 2);
		append(
				"callable.setLong(" + parameterNo + ", "
						+ OraclePackageGenerator.CreateOrStoreParameterName + ");");
		newline();
		append("callable.execute();");
		newline();
		append("long id = callable.getLong(1);");
		newline();
		append(CallableName + ".close();");
		newline();
		append(clss.getName() + " " + ResultName + " = new " + clss.getName() + "(");
		generateNewActualParameters(clss);
		append("id);");
		newline();
		append("Cache.getTheCache().put(" + ResultName + ");");
		newline();
		append(
				"return (" + JavaTypesGenerator.generateProxiName(clss, false) + ")" + "PersistentProxi"
						+ ".createProxi(id, " + clss.getNo() + ");");
		standardCatch();
	}

	/**
	 * Emits constructor arguments for the whole hierarchy, root first, and reports whether any
	 * were written. The non-short-circuit | makes sure the direct fields are emitted even when an
	 * ancestor already wrote some.
	 */
	private boolean generateNewActualParameters(model.Class clss) {
		if (clss.isRootClass()) {
			return generateDirectNewActualParameters(clss);
		}
		return generateNewActualParameters(clss.getExtension().getDefinition())
				| generateDirectNewActualParameters(clss);
	}

	/**
	 * Base-typed fields pass their parameter name and single references pass null. Many and map
	 * fields are skipped, because the constructor takes no argument for them.
	 */
	private boolean generateDirectNewActualParameters(model.Class clss) {
		Field current;
		boolean somethingGenerated = false;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isBaseTypeReference()) {
				append(current.getName() + ",");
				somethingGenerated = true;
			}
			else if (current.getType().isNotManyOrMap()) {
				append("null,");
				somethingGenerated = true;
			}
		}
		return somethingGenerated;
	}

	/**
	 * Delegates to NewParameterGenerator for the facade form. generateNewOperation appends the
	 * create-or-store parameter directly after this text, with no separator of its own.
	 */
	private void generateNewParameters(model.Class clss) {
		NewParameterGenerator generator = new NewParameterGenerator(clss, false);
		append(generator.generate(true, false, NewParameterGenerator.ForJavaFacade));
	}

	/**
	 * Recurses to the root first so that inherited fields take the lower positions, and returns
	 * the next free position.
	 */
	private int generateNewParameterSetter(model.Class clss, int parameterNo) {
		if (!clss.isRootClass()) {
			parameterNo = generateNewParameterSetter(clss.getExtension().getDefinition(), parameterNo);
		}
		return generateDirectNewParameterSetter(clss, parameterNo);
	}

	/**
	 * Only base-typed fields become database arguments; references are not bound here, which
	 * matches generateDirectNewCallStringParameters.
	 */
	private int generateDirectNewParameterSetter(model.Class clss, int parameterNo) {
		Field current;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isBaseTypeReference()) {
				generateNewParameterSetter(current, parameterNo);
				parameterNo++;
			}
		}
		return parameterNo;
	}

	/**
	 * Gives the suffix that turns a Java value into what its JDBC setter expects: ".toString()"
	 * for fractions, which are bound as strings, and an empty string for the other base types. A
	 * non-base reference also yields the empty string.
	 */
	class OracleDataTypeAdaptionGenerator
			implements BaseTypeReferenceVisitor {
		String result = "";

		public String generate(TypeReference type) {
			if (type instanceof BaseTypeReference) {
				((BaseTypeReference)type).accept(this);
			}
			return result;
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result = ".toString()";
		}

		public void handleDateTypeReference(DateTypeReference reference) {}

		public void handleTextTypeReference(TextTypeReference reference) {}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}
	};

	/**
	 * The setter name comes from JavaInputSetTypeGenerator. Example: an integer field n at
	 * position 3 becomes "callable.setLong(3, n);" if that generator yields "Long".
	 */
	private void generateNewParameterSetter(Field field, int parameterNo) {
		append(
				"callable.set" + new JavaInputSetTypeGenerator(field.getType()).generate() + "("
						+ new Integer(parameterNo).toString() + ", " + field.getName()
						+ new OracleDataTypeAdaptionGenerator().generate(field.getType()) + ");");
		newline();
	}

	/**
	 * Opens the try block and the body level; standardCatch pops both.
	 */
	private void standardTry() {
		append("try{");
		pushStandardTabAndNewline();
	}

	/**
	 * Turns an SQLException into the facade's persistence exception, keeping the message and the
	 * vendor error code. It pops the level opened by standardTry.
	 */
	private void standardCatch() {
		popTab();
		newline();
		append("}catch(SQLException se) {");
		pushStandardTabAndNewline();
		append(
				"throw new " + GeneratorConstants.PersistenceExceptionName
						+ "(se.getMessage(), se.getErrorCode());");
		popTab();
		newline();
		append("}");
	}

	/**
	 * Emits the call string for the regular constructor: the result placeholder, one placeholder
	 * per base field, and a final one for create-or-store.
	 */
	private void generateNewCallString() {
		append(
				"\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName() + "."
						+ OraclePackageGenerator.NewExtension.getShortName()
						+ clss.getName().getShortName() + "(");
		generateNewCallStringParameters(clss);
		append("?)");
		append("; end;\"");
	}

	/**
	 * The delayed variant passes no arguments and only receives the id.
	 */
	private void generateDelayedNewCallString() {
		append(
				"\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName() + "."
						+ OraclePackageGenerator.DelayedNewExtension.getShortName()
						+ clss.getName().getShortName() + "(); end;\"");
	}

	/**
	 * The getter is called without parentheses because it takes no arguments.
	 */
	private void generateTheSingletonGetterCallString() {
		append(
				"\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName() + "."
						+ OraclePackageGenerator.generateTheGetterName(clss.getName()).getShortName() + "; end;\"");
	}

	/**
	 * Mirrors generateNewParameterSetter: root first, with | so every level contributes its
	 * placeholders.
	 */
	private boolean generateNewCallStringParameters(model.Class clss) {
		if (clss.isRootClass()) {
			return generateDirectNewCallStringParameters(clss);
		}
		else {
			return generateNewCallStringParameters(clss.getExtension().getDefinition())
					| generateDirectNewCallStringParameters(clss);
		}
	}

	private boolean generateDirectNewCallStringParameters(model.Class clss) {
		Field current;
		boolean somethingGenerated = false;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isBaseTypeReference()) {
				append("?,");
				somethingGenerated = true;
			}
		}
		return somethingGenerated;
	}

	/**
	 * Emits the get operation, which loads one object by id and returns the instance held in the
	 * cache.
	 */
	private void generateGetOperation() {
		append(
				"public " + clss.getName() + " " + OraclePackageGenerator.generateGeneralGetterName(clss.getName())
						+ "(" + "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName())
						+ ") throws "
						+ GeneratorConstants.PersistenceExceptionName + "{");
		pushStandardTabAndNewline();
		if (fake) {
			generateGetOperationFakeBody();
		}
		else {
			generateGetOperationBody();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * In fake mode every object already lives in the cache, so the get returns null.
	 */
	private void generateGetOperationFakeBody() {
		append("return null; //All data is in the cache!");
	}

	/**
	 * The function returns a cursor at position 1 and takes the object id at position 2; the
	 * cursor shape depends on meta.
	 */
	private void generateGetOperationBody() {
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateGeneralGetterName(clss.getName()).getShortName()
						+ "(?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
		newline();
		append(
				"callable.setLong(2, "
						+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
		newline();
		append("callable.execute();");
		newline();
		// Meta layout: each row is one attribute link. Column 2 says which field it fills, columns
		// 3 and 4 hold a reference, and columns 5 to 10 hold base values by type. Locals are
		// declared with default values first and filled from the rows.
		if (meta) {
			append(
					"ResultSet links = ((" + OracleCallableStatementClass + ")" + CallableName
							+ ").getCursor(1);");
			newline();
			generateMetaAttributeInitializations(clss);
			append("while(links.next()){");
			pushStandardTabAndNewline();
			append("long associationId = links.getLong(2);");
			newline();
			// The association id is cast to int so that it can drive a switch whose cases are
			// field numbers.
			append("switch ((int)associationId) {");
			pushStandardTab();
			generateMetaSetAttributeValues(clss);
			popTab();
			newline();
			append("}");
			popTab();
			newline();
			append("}");
			newline();
			generateMetaCreateResult(clss);
			append("links.close();");
		}
		else {
			// Flat layout: one row with the fields from column 2 on. No row makes the method
			// return null after closing both the cursor and the statement.
			append(
					"ResultSet obj = ((" + OracleCallableStatementClass + ")" + CallableName
							+ ").getCursor(1);");
			newline();
			append("if (!obj.next()) {");
			pushStandardTabAndNewline();
			append("obj.close();");
			newline();
			append(CallableName + ".close();");
			newline();
			append("return null;");
			popTab();
			newline();
			append("}");
			newline();
			generateHierarchyGetProxis(clss, 2);
			generateHierarchyGetConstruction();
			append("obj.close();");
		}
		newline();
		append(CallableName + ".close();");
		newline();
		String proxiInCache = "inCache";
		NameStructure proxiType = JavaTypesGenerator.generateProxiName(clss, true);
		// The object goes into the cache, and the object the cache then holds is returned. That
		// object may not be the one just read.
		append(
				proxiType + " " + proxiInCache + " = (" + proxiType + ")" + "Cache"
						+ ".getTheCache().put(" + ResultName + ");");
		newline();
		String objectInCache = "objectInCache";
		append(
				clss.getName() + " " + objectInCache + " = (" + clss.getName() + ")"
						+ proxiInCache + ".getTheObject();");
		newline();
		// Compares by reference, so initialization runs only when the cache kept the freshly built
		// instance.
		if (!(clss.isAbstract()) && !(clss.isInternal())) {
			append(
					"if (" + objectInCache + " == " + ResultName + ")" + ResultName
							+ "." + "initializeOnInstantiation" + "();");
			newline();
		}
		append("return " + objectInCache + ";");
		standardCatch();
	}

	/**
	 * Passes the meta locals to the constructor in hierarchy order, with the object id last.
	 * pushCurrentPosition aligns the continuation lines under the open parenthesis, and popTab
	 * removes that alignment.
	 */
	private void generateMetaCreateResult(model.Class clss) {
		append(
				this.clss.getName() + " " + ResultName + " = new " + this.clss.getName() + "(");
		pushCurrentPosition();
		generateGetNewParameters(clss);
		append(OraclePackageGenerator.generateObjectName(this.clss.getName()) + ");");
		popTab();
		newline();
	}

	/**
	 * Root first, matching the order in which the constructor's parameters are generated.
	 */
	private void generateGetNewParameters(model.Class clss) {
		if (clss.isRootClass()) {
			generateGetNewDirectParameters(clss);
		}
		else {
			generateGetNewParameters(clss.getExtension().getDefinition());
			generateGetNewDirectParameters(clss);
		}
	}

	/**
	 * Only single-valued fields become constructor arguments; many and map fields are skipped.
	 */
	private void generateGetNewDirectParameters(model.Class clss) {
		Field current;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isNotManyOrMap()) {
				append(current.getName() + ", ");
				newline();
			}
		}
	}

	/**
	 * Emits one switch case per single-valued field across the hierarchy, root first.
	 */
	private void generateMetaSetAttributeValues(model.Class clss) {
		if (clss.isRootClass()) {
			generateMetaSetDirectAttributeValues(clss);
		}
		else {
			generateMetaSetAttributeValues(clss.getExtension().getDefinition());
			generateMetaSetDirectAttributeValues(clss);
		}

	}

	private void generateMetaSetDirectAttributeValues(model.Class clss) {
		Field current;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isNotManyOrMap()) {
				generateMetaSetAttributeValue(current);
			}
		}
	}

	/**
	 * Each case assigns the field from the current link row. For strings and texts a null value is
	 * then replaced by an empty string.
	 */
	private void generateMetaSetAttributeValue(Field field) {
		newline();
		append("case " + field.getNo() + ": {");
		pushStandardTabAndNewline();
		append(field.getName() + " = ");
		generateAttributeValueAccess(field);
		newline();
		generateNullValueForStringAndTextCorrection(field);
		append("break;");
		popTab();
		newline();
		append("}");
	}

	/**
	 * Visits the field's type so that only string and text fields get the null-to-empty
	 * correction. Every other kind emits nothing.
	 */
	private void generateNullValueForStringAndTextCorrection(final Field field) {
		field
				.getType()
				.accept(new TypeReferenceVisitor() {

					public void handleStringTypeReference(StringTypeReference stringTypeReference) {
						correction();
					}

					private void correction() {
						append(
								"if(" + field.getName()
										+ " == null)" + field.getName() + " = \"\";");
						newline();
					}

					public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {}

					public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

					public void handleObserveManyReference(ObserveManyReference reference) {}

					public void handleUserTypeReference(UserTypeReference userTypeReference) {}

					public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {}

					public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {}

					public void handleDateTypeReference(DateTypeReference reference) {}

					public void handleTextTypeReference(TextTypeReference reference) {
						correction();
					}

					public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}
				});
	}

	/**
	 * Prefix that wraps a value read as a string in the fraction parse call; empty for the other
	 * base types. It is used together with the postfix class below.
	 */
	class OracleDataTypeInversePrefixAdaptionGenerator
			implements BaseTypeReferenceVisitor {
		private String result = "";

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result =
				JavaFacadeGenerator.JavaFraction + "." + ModelConstants.FractionStaticParseOperationName + "(";
		}

		public String generate(BaseTypeReference type) {
			type.accept(this);
			return result;
		}

		public void handleDateTypeReference(DateTypeReference reference) {}

		public void handleTextTypeReference(TextTypeReference reference) {}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}

	}

	/**
	 * Closes the parenthesis that the prefix opened for fractions; empty for the other base types.
	 */
	class OracleDataTypeInversePostfixAdaptionGenerator
			implements BaseTypeReferenceVisitor {
		private String result = "";

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result = ")";
		}

		public String generate(BaseTypeReference type) {
			type.accept(this);
			return result;
		}

		public void handleDateTypeReference(DateTypeReference reference) {}

		public void handleTextTypeReference(TextTypeReference reference) {}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}

	}

	/**
	 * Builds the right-hand side of a meta assignment. References become a proxy from columns 3
	 * and 4, and base values are read from their type's column and converted if needed.
	 */
	private void generateAttributeValueAccess(Field field) {
		if (field.getType().isUserTypeReferenceAfterIdentifcation()) {
			SystemType fieldType = field.getType().getDefinition();
			// A specialized field takes the type it has in the generated class, so the cast
			// matches the local declared for it.
			if (field.isSpecializationRoot()) {
				fieldType = field.getTypeForSpecializedField(clss);
			}
			append(
					"(" + JavaTypesGenerator.generateAbstractName(fieldType, true) + ")PersistentProxi"
							+ ".createProxi(links.getLong(3), links.getLong(4));");
		}
		else {
			// A user type not yet identified is read through the base reference its definition
			// provides. The cast assumes that every remaining type is a base type.
			BaseTypeReference type = (BaseTypeReference)(field.getType().isUserTypeReferenceBeforeIdentifcation()?field.getType().getDefinition().provideReference():field.getType());
			OracleTypeGenerator typeGenerator = new OracleTypeGenerator(type);
			BaseTypePositionGenerator positionGenerator = new BaseTypePositionGenerator(type);
			String parserPrefix = new OracleDataTypeInversePrefixAdaptionGenerator().generate(type);
			String parserPostfix = new OracleDataTypeInversePostfixAdaptionGenerator().generate(type);
			// Example: an integer field gives "links.getLong(5);", and a fraction gives the parse
			// call around "links.getString(10)".
			append(
					parserPrefix + "links.get" + typeGenerator.getTypeName()
							+ "(" + positionGenerator.getPosition() + parserPostfix
							+ ");");
		}
	}

	/**
	 * Maps each base type to the suffix of the ResultSet getter that reads it. Fractions and texts
	 * are read as strings.
	 */
	private class OracleTypeGenerator
			implements BaseTypeReferenceVisitor {
		String result = "";

		public OracleTypeGenerator(BaseTypeReference baseType) {
			baseType.accept(this);
		}

		public String getTypeName() {
			return result;
		}

		public void handleDateTypeReference(DateTypeReference reference) {
			result = "Date";
		}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			result = "Long";
		}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result = "String";
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			result = "String";
		}

		public void handleTextTypeReference(TextTypeReference reference) {
			result = "String";
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			result = "Timestamp";
		}
	}

	/**
	 * Fixed column of each base type in a meta link row: integer 5, string 6, date 7, text 8,
	 * timestamp 9, fraction 10. These must match the cursor the database function returns.
	 */
	private class BaseTypePositionGenerator
			implements BaseTypeReferenceVisitor {
		String result = "";

		public BaseTypePositionGenerator(BaseTypeReference baseType) {
			baseType.accept(this);
		}

		public String getPosition() {
			return result;
		}

		public void handleDateTypeReference(DateTypeReference reference) {
			result = "7";
		}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			result = "5";
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			result = "6";
		}

		public void handleTextTypeReference(TextTypeReference reference) {
			result = "8";
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			result = "9";
		}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result = "10";
		}
	}

	/**
	 * Declares a local for every single-valued field across the hierarchy, root first, before the
	 * link loop fills them.
	 */
	private void generateMetaAttributeInitializations(model.Class clss) {
		if (clss.isRootClass()) {
			generateMetaDirectAttributeInitializations(clss);
		}
		else {
			generateMetaAttributeInitializations(clss.getExtension().getDefinition());
			generateMetaDirectAttributeInitializations(clss);
		}
	}

	private void generateMetaDirectAttributeInitializations(model.Class clss) {
		Field current;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isNotManyOrMap()) {
				generateMetaFieldInitialization(current);
			}
		}
	}

	/**
	 * A specialization root is first swapped for the matching field in the generated class. If
	 * that field is still a root, a user reference to the specialized type stands in for its type.
	 */
	private void generateMetaFieldInitialization(Field field) {
		if (field.isSpecializationRoot()) {
			field = field.getFieldForSpecializedField(clss);
		}
		JavaFieldTypeGenerator fieldTypeGenerator = new JavaFieldTypeGenerator(field, true, false);
		TypeReference typeRef = field.getType();
		if (field.isSpecializationRoot()) {
			SystemType specialType = field.getTypeForSpecializedField(clss);
			typeRef = new UserTypeReference(specialType.getName(), false);
			typeRef.setDefinition(specialType);
		}
		typeRef.accept(fieldTypeGenerator);
		NameStructure fieldTypeName = fieldTypeGenerator.generate();
		DefaultValueGenerator initialValueGenerator = new DefaultValueGenerator();
		typeRef.accept(initialValueGenerator);
		append(
				fieldTypeName + " " + field.getName() + " = " + initialValueGenerator.generate() + ";");
		newline();
	}

	/**
	 * Walks the hierarchy root first, threading the column position. It returns the column after
	 * the last field so that a subclass continues where its parent stopped.
	 */
	private int generateHierarchyGetProxis(model.Class clss, int position) {
		if (clss.isRootClass()) {
			return generateHierarchyDirectGetProxis(clss, position);
		}
		else {
			return generateHierarchyDirectGetProxis(
					clss,
					generateHierarchyGetProxis(clss.getExtension().getDefinition(), position));
		}
	}

	private int generateHierarchyDirectGetProxis(model.Class clss, int position) {
		Field current;
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			// A reference takes two columns (id, class id) and gets a proxy local; a base field
			// takes one column and is only skipped. Example: from column 2, a base name and then a
			// reference owner give owner at 3 and 4, with 5 returned.
			if (current.getType().isNotManyOrMap() && !current.getType().isBaseTypeReference()) {
				generateGetProxi(current, position);
				position += 2;
			}
			else if (current.getType().isNotManyOrMap()) {
				position++;
			}
		}
		return position;
	}

	/**
	 * Emits a local that stays null when the id column is 0, and otherwise holds a proxy built
	 * from the id and the class id in the next column.
	 */
	private void generateGetProxi(Field field, int position) {
		UserTypeReference type = (UserTypeReference)field.getType();
		SystemType fieldType = type.getDefinition();
		if (field.isSpecializationRoot()) {
			fieldType = field.getTypeForSpecializedField(clss);
		}
		append(
				JavaTypesGenerator.generateAbstractName(fieldType, true) + " " + field.getName() + " = null;");
		newline();
		append("if (obj.getLong(" + Integer.toString(position) + ") != 0)");
		pushStandardTabAndNewline();
		append(
				field.getName()
						+ " = ("
						+ JavaTypesGenerator.generateAbstractName(fieldType, true) + ")" + "PersistentProxi"
						+ ".createProxi(obj.getLong(" + Integer.toString(position) + "), obj.getLong("
						+ Integer.toString(position + 1) + "));");
		popTab();
		newline();
	}

	/**
	 * Builds the constructor call from columns starting at 2, in the same field order as
	 * generateHierarchyGetProxis, so the two walks agree on every position.
	 */
	private void generateHierarchyGetConstruction() {
		append(
				clss.getName() + " " + ResultName + " = new " + clss.getName() + "(");
		pushCurrentPosition();
		generateHierarchyGetConstruction(clss, 2);
		append(OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
		popTab();
		newline();
	}

	private int generateHierarchyGetConstruction(model.Class clss, int startPosition) {
		if (clss.isRootClass()) {
			return generateHierarchyDirectGetConstruction(clss, startPosition);
		}
		else {
			int position = generateHierarchyGetConstruction(clss.getExtension().getDefinition(), startPosition);
			return generateHierarchyDirectGetConstruction(clss, position);
		}
	}

	/**
	 * Advances one column per base field and two per reference. The actual argument text for each
	 * field comes from JavaGetConstructorActualParameterGenerator at its starting column.
	 */
	private int generateHierarchyDirectGetConstruction(model.Class clss, int position) {
		Field current;
		final Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if (current.getType().isNotManyOrMap()) {
				append(new JavaGetConstructorActualParameterGenerator(current, position).generate());
				position++;
				if (!current.getType().isBaseTypeReference()) {
					position++;
				}
				append(",");
				newline();
			}
		}
		return position;
	}

	/**
	 * Emits the accessors of each own field by dispatching on its type through the visitor methods
	 * below.
	 */
	private void generateFieldsOperations() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			generateFieldOperations(current);
		}
	}

	/**
	 * Only fields marked indexed get a lookup method; the others are skipped.
	 */
	private void generateIndexedFieldOperations() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isIndexed()) {
				generateIndexedFieldOperation(current);
			}
		}
	}

	/**
	 * Emits a lookup that returns every object whose indexed field matches. An optional secondary
	 * field named in the field's modifier adds a second parameter and a second condition.
	 */
	private void generateIndexedFieldOperation(Field field) {
		String secondaryFieldName = "";
		TypeReference secondaryType = null;
		if (field.getModifier().hasName(Modifier.IndexedIndex)) {
			secondaryFieldName = field.getModifier().getName(Modifier.IndexedIndex).getLongName();
		}
		String secondaryFieldTypeAndName = "";
		if (!secondaryFieldName.equals("")) {
			// The secondary field is looked up by name among all reachable fields, inherited ones
			// included.
			secondaryType = clss.getAllReachableFields(true, false).get(secondaryFieldName).getType();
			NameStructure secondaryFieldTypeName = new JavaTypeGenerator(secondaryType).generate(true);
			secondaryFieldTypeAndName = ", " + secondaryFieldTypeName + " " + secondaryFieldName;
		}
		append(
				"public " + JavaTypesGenerator.generateSearchListName(clss)
						+ " "
						+ OraclePackageGenerator.generateIndexedGetterName(clss.getName(), field.getName())
						+ "("
						+ new JavaTypeGenerator(field.getType()).generate(true) + " " + field.getName()
						+ secondaryFieldTypeAndName
						+ ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateIndexedFieldOperationFakeBody(field, secondaryFieldName, secondaryType);
		}
		else {
			generateIndexedFieldOperationBody(field, secondaryFieldName, secondaryType);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * A single iterator local is declared once and reassigned for each concrete class searched.
	 */
	private void generateIndexedFieldOperationFakeBody(
			Field field,
			String secondaryFieldName,
			TypeReference secondaryFieldType) {
		// Searches the cache for matching objects, skipping deleted ones.
		append(
				JavaTypesGenerator.generateSearchListName(clss)
						+ " "
						+ ResultName + " = new "
						+ JavaTypesGenerator.generateSearchListName(clss) + "();");
		newline();
		append("java.util.Iterator<?> candidates;");
		newline();
		generateCacheSearchForIndex(field, secondaryFieldName);
		append("return " + ResultName + ";");
	}

	/**
	 * Emits one search loop for each concrete class in the hierarchy, so matches from every
	 * subclass end up in the same result list.
	 */
	private void generateCacheSearchForIndex(Field field, String secondaryFieldName) {
		Iterator<model.Class> extending = clss.getAllConcreteExtendingClassesInclThis().iterator();
		while (extending.hasNext()) {
			Type current = extending.next();
			generateCacheSearchForIndex(current, field, secondaryFieldName);
		}
	}

	private void generateCacheSearchForIndex(Type current, Field field, String secondaryFieldName) {
		String secondarySearchCondition = "";
		if (!secondaryFieldName.equals("")) {
			// With a secondary field, both conditions must hold.
			secondarySearchCondition =
				" && " + generateSearchCondition(clss.getAllReachableFields(true, false).get(secondaryFieldName));
		}
		NameStructure typeName = JavaTypesGenerator.generateAbstractName(clss, true);
		append(
				"candidates = Cache.getTheCache().iterator(" + current.getNo() + ");");
		newline();
		append("while (candidates.hasNext()){");
		pushStandardTabAndNewline();
		append(
				typeName + " current = (" + typeName + ")((PersistentRoot)candidates.next()).getTheObject();");
		newline();
		append(
				"if (current != null && !current.isDltd() && "
						+ generateSearchCondition(field) + secondarySearchCondition + ")");
		pushStandardTabAndNewline();
		// A fresh proxy from the object's id and class id is added instead of the cached object
		// itself.
		append(
				"result.add((" + typeName + ")PersistentProxi"
						+ ".createProxi(current.getId(), current.getClassId()));");
		popTab();
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * The comparison text comes from SearchConditionGenerator for this class and field.
	 */
	private String generateSearchCondition(Field field) {
		SearchConditionGenerator generator = new SearchConditionGenerator(clss, field);
		return generator.generate();
	}

	/**
	 * JDBC type name for setters: fractions are bound as strings, so setString is chosen together
	 * with the ".toString()" suffix.
	 */
	class JavaTypeGeneratorForJDBCSet
			extends JavaTypeGenerator {
		public JavaTypeGeneratorForJDBCSet(ResultTypeReference type) {
			super(type);
		}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			result = JavaFacadeGenerator.JavaString;
		}
	}

	/**
	 * The indexed value goes to position 2 and the optional secondary value to 3, after the cursor
	 * at 1. Each cursor row gives object id in column 1 and class id in column 2.
	 */
	private void generateIndexedFieldOperationBody(
			Field field,
			String secondaryFieldName,
			TypeReference secondaryFieldType) {
		currentField = field;
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateIndexedGetterName(clss.getName(), field.getName())
								.getShortName()
						+ "(?" + (secondaryFieldName.equals("") ? "" : ",?") + "); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
		newline();
		NameStructure typeName = new JavaTypeGeneratorForJDBCSet(field.getType()).generate(true);
		// The cast requires indexed and secondary fields to be base types; any other type fails
		// here while the code is generated.
		String typeAdapt = new OracleDataTypeAdaptionGenerator().generate((BaseTypeReference)field.getType());
		append(
				"callable.set" + typeName.firstToUpperCase().getShortName() + "(2, "
						+ field.getName() + typeAdapt + ");");
		newline();
		if (!secondaryFieldName.equals("")) {
			NameStructure secondaryTypeName = new JavaTypeGeneratorForJDBCSet(secondaryFieldType).generate(true);
			String secondaryTypeAdapt =
				new OracleDataTypeAdaptionGenerator().generate((BaseTypeReference)secondaryFieldType);
			append(
					"callable.set" + secondaryTypeName.firstToUpperCase().getShortName()
							+ "(3, " + secondaryFieldName + secondaryTypeAdapt + ");");
			newline();
		}
		append("callable.execute();");
		newline();
		append("ResultSet list = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		append(
				JavaTypesGenerator.generateSearchListName(clss)
						+ " "
						+ ResultName + " = new "
						+ JavaTypesGenerator.generateSearchListName(clss) + "();");
		newline();
		append("while (list.next()) {");
		pushStandardTabAndNewline();
		NameStructure proxiTypeName = JavaTypesGenerator.generateProxiName(clss, false);
		append("long classId = list.getLong(2);");
		newline();
		append("long objectId = list.getLong(1);");
		newline();
		append(
				proxiTypeName + " proxi = ("
						+ proxiTypeName
						+ ")PersistentProxi.createProxi(objectId, classId);");
		newline();
		append("result.add(proxi);");
		popTab();
		newline();
		append("}");
		newline();
		append("list.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	/**
	 * Emits a read of a string column that yields an empty string in place of null. The type is
	 * omitted for currentField, which already exists as a local.
	 */
	protected void fieldAccessVisitor_handleStringTypeReference(Field field) {
		String fieldType = field == currentField ? "" : JavaFacadeGenerator.JavaString + " ";
		append(
				fieldType + field.getName() + " = list.getString(" + field.getTablePosition()
						+ ") == null ? \"\" : list.getString(" + field.getTablePosition() + ");");
	}

	protected void fieldAccessVisitor_handleDateTypeReference(Field field) {
		String fieldType = field == currentField ? "" : ModelConstants.JavaServerDate + " ";
		append(
				fieldType + field.getName() + " = list.getDate(" + field.getTablePosition() + ");");
	}

	protected void fieldAccessVisitor_handleTimeStampTypeReference(Field field) {
		String fieldType = field == currentField ? "" : ModelConstants.JavaServerTimestamp + " ";
		append(
				fieldType + field.getName() + " = list.getTimestamp(" + field.getTablePosition()
						+ ");");
	}

	protected void fieldAccessVisitor_handleIntegerTypeReference(Field field) {
		String fieldType = field == currentField ? "" : JavaFacadeGenerator.JavaInteger + " ";
		append(
				fieldType + field.getName() + " = list.getLong(" + field.getTablePosition() + ");");
	}

	protected void fieldAccessVisitor_handleFractionTypeReference(Field field) {
		String fieldType = field == currentField ? "" : JavaFacadeGenerator.JavaFraction + " ";
		append(
				fieldType + field.getName() + " = " + JavaFacadeGenerator.JavaFraction + "."
						+ ModelConstants.FractionStaticParseOperationName + "(list.getString("
						+ field.getTablePosition() + "));");
	}

	/**
	 * A reference occupies two adjacent table columns, the object id and then the class id. A
	 * class id of 0 gives null.
	 */
	protected void fieldAccessVisitor_handleUserTypeReference(Field field) {
		NameStructure typeName =
			JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true);
		NameStructure classFieldName = field.getName().concat(OracleSchemaGenerator.TypeFieldName);
		NameStructure objectFieldName = field.getName().concat(OracleSchemaGenerator.PrimaryKeyName);
		append(
				"long " + objectFieldName + " = list.getLong(" + field.getTablePosition() + ");");
		newline();
		append(
				"long " + classFieldName + " = list.getLong(" + (field.getTablePosition() + 1)
						+ ");");
		newline();
		append(
				typeName + " " + field.getName() + " = " + classFieldName + " == 0 ? null : ("
						+ typeName + ")PersistentProxi.createProxi(" + objectFieldName + ", "
						+ classFieldName + ");");
	}

	/**
	 * For every supported type, the argument is the local's name followed by a separator.
	 */
	protected void objectCreationFieldVisitor_handleIntegerTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	protected void objectCreationFieldVisitor_handleFractionTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	protected void objectCreationFieldVisitor_handleStringTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	protected void objectCreationFieldVisitor_handleDateTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	protected void objectCreationFieldVisitor_handleTimeStampTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	protected void objectCreationFieldVisitor_handleUserTypeReference(Field field) {
		append(field.getName() + ", ");
	}

	/**
	 * Sets the shared field first, because the visitor callbacks read it instead of taking a
	 * parameter.
	 */
	private void generateFieldOperations(Field field) {
		currentField = field;
		field.getType().accept(this);
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		generateStringSetter(currentField);
	}

	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		generateTextSetter(currentField);
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		generateDateSetter(currentField);
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		generateTimeStampSetter(currentField);
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		generateIntegerSetter(currentField);
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		generateFractionSetter(currentField);
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		generateUserTypeSetter(currentField);
	}

	/**
	 * Observed many-references are handled like single references, so they get a single setter.
	 */
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	/**
	 * A many-valued field gets an adder, a remover and a list getter.
	 */
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		generateAdder(currentField);
		generateRemover(currentField);
		generateGetter(currentField);
	}

	/**
	 * A map field also gets a getter for one key and a getter for all values.
	 */
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		generateAdderMap(currentField);
		generateRemoverMap(currentField);
		generateGetterMap(currentField);
		generateValuesGetterMap(currentField);
	}

	/**
	 * Emits a setter that calls a procedure with the object id at 1 and the value at 2. In fake
	 * mode the body is empty.
	 */
	private void generateStringSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaFacadeGenerator.JavaString + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setString(2, " + OraclePackageGenerator.generateFieldValueName(field.getName())
							+ ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Text is bound with setStringForClob on the Oracle statement, so large values go to a CLOB
	 * parameter.
	 */
	private void generateTextSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaFacadeGenerator.JavaString + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("OracleCallableStatement callable;");
			newline();
			append(
					"callable = (OracleCallableStatement)this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setStringForClob(2, "
							+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateDateSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ ModelConstants.JavaServerDate + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setDate(2, " + OraclePackageGenerator.generateFieldValueName(field.getName())
							+ ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateTimeStampSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ ModelConstants.JavaServerTimestamp + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setTimestamp(2, "
							+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateIntegerSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaFacadeGenerator.JavaInteger + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setLong(2, " + OraclePackageGenerator.generateFieldValueName(field.getName())
							+ ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * The fraction is bound in its string form; the emitted code calls toString on the value
	 * without a null check.
	 */
	private void generateFractionSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaFacadeGenerator.JavaFraction + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setString(2, " + OraclePackageGenerator.generateFieldValueName(field.getName())
							+ ".toString());");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * A reference is bound as two numbers, id at 2 and class id at 3, so the procedure takes three
	 * placeholders.
	 */
	private void generateUserTypeSetter(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateSetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaTypesGenerator
								.generateAbstractName(field.getType().getDefinition(), true) + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateSetterName(field.getName()).getShortName()
							+ "(?, ?, ?); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			append(
					"callable.setLong(2, " + OraclePackageGenerator.generateFieldValueName(field.getName())
							+ ".getId());");
			newline();
			append(
					"callable.setLong(3, "
							+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ".getClassId());");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Emits an adder that returns the number the database function gives back. The fake variant
	 * returns 0.
	 */
	private void generateAdder(Field field) {
		append(
				"public long "
						+ OraclePackageGenerator.generateAdderName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaTypesGenerator
								.generateAbstractName(field.getType().getDefinition(), true) + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateAdderFakeBody();
		}
		else {
			generateAdderBody(field);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * A map adder takes a key before the value; the key's Java type comes from the map's key type.
	 */
	private void generateAdderMap(Field field) {
		TypeReference keyType = ((UserTypeReferenceMap)field.getType()).getKeyType();
		append(
				"public long "
						+ OraclePackageGenerator.generateAdderName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaTypesGenerator.generateAbstractName(keyType.getDefinition(), true)
						+ " " + OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName) + ", "
						+ JavaTypesGenerator
								.generateAbstractName(field.getType().getDefinition(), true) + " "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateAdderFakeBody();
		}
		else {
			generateAdderBodyMap(field);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateAdderFakeBody() {
		append("return 0;");
	}

	/**
	 * Positions: result at 1, owner id at 2, then the added object's id at 3 and class id at 4.
	 */
	private void generateAdderBody(Field field) {
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateAdderName(field.getName()).getShortName()
						+ "(?, ?, ?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		append(
				"callable.setLong(2, "
						+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
		newline();
		append(
				"callable.setLong(3, " + OraclePackageGenerator.generateFieldValueName(field.getName())
						+ ".getId());");
		newline();
		append(
				"callable.setLong(4, " + OraclePackageGenerator.generateFieldValueName(field.getName())
						+ ".getClassId());");
		newline();
		append("callable.execute();");
		newline();
		append("long " + ResultName + " = callable.getLong(1);");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	private void generateAdderBodyMap(Field field) {
		TypeReference keyType = ((UserTypeReferenceMap)field.getType()).getKeyType();
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateAdderName(field.getName()).getShortName() + "(?, ?"
						+ (keyType.isBaseTypeReference() ? "" : ", ?") + ", ?, ?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.NUMBER);");
		newline();
		append(
				"callable.setLong(2, "
						+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
		newline();
		IndexParameterSetter indexParameterSetter = new IndexParameterSetter(keyType, 3);
		// The key is bound from position 3, and the returned position is where the value's id
		// goes.
		int nextPosition = indexParameterSetter.generate();
		append(
				"callable.setLong(" + nextPosition + ", "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ".getId());");
		newline();
		nextPosition++;
		append(
				"callable.setLong(" + nextPosition + ", "
						+ OraclePackageGenerator.generateFieldValueName(field.getName()) + ".getClassId());");
		newline();
		append("callable.execute();");
		newline();
		append("long " + ResultName + " = callable.getLong(1);");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	/**
	 * Binds a map key from a starting position, advancing one position per base value and two for
	 * a reference. Key types that cannot serve as an index stop generation.
	 */
	private class IndexParameterSetter
			implements TypeReferenceVisitor {
		private TypeReference type;
		private int position;

		public IndexParameterSetter(TypeReference type, int position) {
			this.type = type;
			this.position = position;
		}

		public int generate() {
			type.accept(this);
			return position;
		}

		/**
		 * Many, map, observed-many and text keys are rejected with an Error while the code is
		 * generated.
		 */
		private void throwError() {
			throw new Error("Type not allowed for index!");
		}

		public void handleObserveManyReference(ObserveManyReference reference) {
			throwError();
		}

		/**
		 * A reference key takes two positions: id first, then class id.
		 */
		public void handleUserTypeReference(final UserTypeReference userTypeReference) {
			append(
					"callable.setLong(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ".getId());");
			newline();
			position++;
			append(
					"callable.setLong(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ".getClassId());");
			newline();
			position++;
		}

		public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
			throwError();
		}

		public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
			throwError();
		}

		public void handleDateTypeReference(DateTypeReference reference) {
			append(
					"callable.setDate(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ");");
			newline();
			position++;
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			append(
					"callable.setTimestamp(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ");");
			newline();
			position++;
		}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			append(
					"callable.setLong(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ");");
			newline();
			position++;
		}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			append(
					"callable.setString(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ".toString());");
			newline();
			position++;
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			append(
					"callable.setString(" + position + ", "
							+ OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName)
							+ ");");
			newline();
			position++;
		}

		public void handleTextTypeReference(TextTypeReference reference) {
			throwError();
		}
	}

	/**
	 * The remover takes a single id and passes it as the only procedure argument; fake mode leaves
	 * the body empty.
	 */
	private void generateRemover(Field field) {
		append(
				"public void "
						+ OraclePackageGenerator.generateRemoverName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(field.getName())
						+ ") throws " + GeneratorConstants.PersistenceExceptionName
						+ " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateRemoverName(field.getName()).getShortName()
							+ "(?); end;\");");
			newline();
			append(
					"callable.setLong(1, " + OraclePackageGenerator.generateObjectName(field.getName())
							+ ");");
			newline();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * The owner id goes to position 1 and the key from 2 on, with no result placeholder because
	 * this is a procedure.
	 */
	private void generateRemoverMap(Field field) {
		TypeReference keyType = ((UserTypeReferenceMap)field.getType()).getKeyType();
		append(
				"public void "
						+ OraclePackageGenerator.generateRemoverName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaTypesGenerator.generateAbstractName(keyType.getDefinition(), true)
						+ " " + OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (!fake) {
			standardTry();
			append("CallableStatement callable;");
			newline();
			append(
					"callable = this.con.prepareCall(\"Begin " + "\" + this.schemaName + \"."
							+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
							+ "."
							+ OraclePackageGenerator.generateRemoverName(field.getName()).getShortName()
							+ "(?,?" + (keyType.isBaseTypeReference() ? "" : ",?") + "); end;\");");
			newline();
			append(
					"callable.setLong(1, "
							+ OraclePackageGenerator.generateObjectName(clss.getName()) + ");");
			newline();
			IndexParameterSetter indexParameterSetter = new IndexParameterSetter(keyType, 2);
			indexParameterSetter.generate();
			append("callable.execute();");
			newline();
			append(CallableName + ".close();");
			standardCatch();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Returns the many collection read from a cursor. The fake variant returns an empty
	 * collection.
	 */
	private void generateGetter(Field field) {
		append(
				"public " + JavaTypesGenerator.generateManyName(field.getType().getName())
						+ " "
						+ OraclePackageGenerator.generateManyGetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateGetterFakeBody(field);
		}
		else {
			generateGetterBody(field, false);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Returns all values of a map field as a search list, using the same cursor reading as the
	 * list getter.
	 */
	private void generateValuesGetterMap(Field field) {
		append(
				"public " + JavaTypesGenerator.generateSearchListName(field.getType().getDefinition())
						+ " "
						+ OraclePackageGenerator.generateManyValuesGetterName(field.getName())
						+ "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateValuesGetterFakeBody(field);
		}
		else {
			generateValuesGetterBody(field);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Returns the single value stored under a key, or null when the cursor has no row.
	 */
	private void generateGetterMap(Field field) {
		TypeReference keyType = ((UserTypeReferenceMap)field.getType()).getKeyType();
		append(
				"public " + JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true)
						+ " "
						+ OraclePackageGenerator.generateManyGetterName(field.getName()) + "("
						+ "long"
						+ " " + OraclePackageGenerator.generateObjectName(clss.getName()) + ", "
						+ JavaTypesGenerator.generateAbstractName(keyType.getDefinition(), true)
						+ " " + OraclePackageGenerator.generateFieldValueName(OracleSchemaGenerator.RelationTableIndexName) + ") throws "
						+ GeneratorConstants.PersistenceExceptionName + " {");
		pushStandardTabAndNewline();
		if (fake) {
			generateGetterMapFakeBody(field);
		}
		else {
			generateGetterMapBody(field);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * A fake facade throws here on purpose, so a map getter call in fake mode fails at once.
	 */
	private void generateGetterMapFakeBody(Field field) {
		append(
				"throw new Error(\"Map proxy shall not call map getter in fake facade!\");");
	}

	private void generateValuesGetterBody(Field field) {
		generateGetterBody(field, true);
	}

	private void generateValuesGetterFakeBody(Field field) {
		NameStructure typeName = JavaTypesGenerator.generateSearchListName(field.getType().getDefinition());
		append(
				"return new " + typeName + "(); // remote access for initialization only!");
	}

	private void generateGetterFakeBody(Field field) {
		NameStructure typeName = JavaTypesGenerator.generateManyName(field.getType().getName());
		append(
				"return new " + typeName + "(); // remote access for initialization only!");
	}

	/**
	 * forMap changes only the function name and the result collection type; the cursor reading is
	 * the same.
	 */
	private void generateGetterBody(Field field, boolean forMap) {
		String functionName =
			forMap
					? OraclePackageGenerator.generateManyValuesGetterName(field.getName())
							.getShortName()
					: OraclePackageGenerator.generateManyGetterName(field.getName())
							.getShortName();
		NameStructure resultType =
			forMap
					? JavaTypesGenerator.generateSearchListName(field.getType().getDefinition())
					: JavaTypesGenerator.generateManyName(field.getType().getName());
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ functionName + "(?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
		newline();
		append(
				"callable.setLong(2, " + OraclePackageGenerator.generateObjectName(clss.getName())
						+ ");");
		newline();
		append("callable.execute();");
		newline();
		append("ResultSet list = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		append(resultType + " " + ResultName + " = new " + resultType
				+ "();");
		newline();
		append("while (list.next()) {");
		pushStandardTabAndNewline();
		// Each row becomes a list-entry proxy from three columns, which createListEntryProxi
		// receives in column order 1, 2, 3.
		append(
				ResultName + ".add(("
						+ JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true)
						+ ")PersistentProxi.createListEntryProxi(list.getLong(1), list.getLong(2), list.getLong(3)));");
		popTab();
		newline();
		append("}");
		newline();
		append("list.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	/**
	 * Positions: cursor at 1, owner id at 2, then the key from 3 on.
	 */
	private void generateGetterMapBody(Field field) {
		TypeReference keyType = ((UserTypeReferenceMap)field.getType()).getKeyType();
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateManyGetterName(field.getName()).getShortName()
						+ "(?,?" + (keyType.isBaseTypeReference() ? "" : ",?") + "); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
		newline();
		append(
				"callable.setLong(2, " + OraclePackageGenerator.generateObjectName(clss.getName())
						+ ");");
		newline();
		IndexParameterSetter indexParameterSetter = new IndexParameterSetter(keyType, 3);
		indexParameterSetter.generate();
		append("callable.execute();");
		newline();
		append("ResultSet list = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		append(
				JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true)
						+ " "
						+ ResultName + " = null;");
		newline();
		// Only the first row is used, and an empty cursor leaves the result null.
		append("if (list.next()) ");
		append(
				ResultName + " = ("
						+ JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true)
						+ ")PersistentProxi.createListEntryProxi(list.getLong(1), list.getLong(2), list.getLong(3));");
		newline();
		append("list.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

	/**
	 * Only symmetric fields among the class's own fields get an inverse lookup.
	 */
	private void generateInverseAccessOperations() {
		Iterator<Field> fields = clss.getTheFields(true).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isSymmetric()) {
				generateInverseAccessOperation(current);
			}
		}
	}

	/**
	 * Emits a method that, given an object's id and class id, lists every object of this class
	 * whose field refers to it.
	 */
	private void generateInverseAccessOperation(Field field) {
		NameStructure returnType = JavaTypesGenerator.generateSearchListName(clss);
		NameStructure name = OraclePackageGenerator.generateSymmetricGetterName(field);
		String parameterType = "long";
		append(
				"public "
						+ returnType
						+ " "
						+ name
						+ "("
						+ parameterType
						+ " objectId, "
						+ parameterType
						+ " classId)"
						+ "throws "
						+ GeneratorConstants.PersistenceExceptionName + "{");
		pushStandardTabAndNewline();
		if (fake) {
			generateInverseAccessFakeBody(field);
		}
		else {
			generateInverseAccessBody(field);
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Single references are compared directly, while many and map fields need a walk over their
	 * entries.
	 */
	private void generateInverseAccessFakeBody(Field field) {
		if (field.getType().isNotManyOrMap()) {
			generateInverseAccessFakeSingleBody(field);
		}
		else {
			generateInverseAccessFakeManyBody(field);
		}
	}

	/**
	 * Declares the result and the shared iterator once, then emits one search loop per concrete
	 * class.
	 */
	private void generateInverseAccessFakeSingleBody(Field field) {
		NameStructure returnType = JavaTypesGenerator.generateSearchListName(clss);
		append(
				returnType + " result = new " + returnType + "();");
		newline();
		append("java.util.Iterator<PersistentInCacheProxi> candidates;");
		newline();
		generateInverseSearchSingle(field);
		append("return result;");
	}

	private void generateInverseSearchSingle(Field field) {
		Iterator<model.Class> extending = clss.getAllConcreteExtendingClassesInclThis().iterator();
		while (extending.hasNext()) {
			Type current = extending.next();
			generateInverseSearchSingle(current, field);
		}
	}

	private void generateInverseSearchSingle(Type current, Field field) {
		NameStructure typeName = JavaTypesGenerator.generateAbstractName(clss, true);
		NameStructure fieldGetter = GetterSetterGenerator.generateGetterName(field.getName());
		append(
				"candidates = Cache.getTheCache().iterator(" + current.getNo() + ");");
		newline();
		append("while (candidates.hasNext()){");
		pushStandardTabAndNewline();
		append(
				typeName + " current = (" + typeName + ")((PersistentRoot)candidates.next()).getTheObject();");
		newline();
		// Skips null and deleted objects and objects whose field is unset before comparing ids.
		append(
				"if (current != null && !current.isDltd() && current." + fieldGetter + "() != null){");
		pushStandardTabAndNewline();
		// A match needs both class id and object id, because ids alone could repeat across
		// classes.
		append(
				"if (current." + fieldGetter + "().getClassId() == classId && current." + fieldGetter
						+ "().getId() == objectId) {");
		pushStandardTabAndNewline();
		append(
				typeName + " proxi = (" + typeName + ")PersistentProxi.createProxi(current.getId(), current.getClassId());");
		newline();
		// The proxy's getThis result is added rather than the proxy itself.
		append(
				"result.add((" + typeName + ")proxi.getThis());");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateInverseAccessFakeManyBody(Field field) {
		NameStructure returnType = JavaTypesGenerator.generateSearchListName(clss);
		append(
				returnType + " result = new " + returnType + "();");
		newline();
		append("java.util.Iterator<PersistentInCacheProxi> candidates;");
		newline();
		generateInverseSearchMany(field);
		append("return result;");
	}

	private void generateInverseSearchMany(Field field) {
		Iterator<model.Class> extending = clss.getAllConcreteExtendingClassesInclThis().iterator();
		while (extending.hasNext()) {
			Type current = extending.next();
			generateInverseSearchMany(current, field);
		}
	}

	/**
	 * For each cached object, iterates its collection and adds the object once for every
	 * non-deleted entry that matches the given class id and id.
	 */
	private void generateInverseSearchMany(Type current, Field field) {
		NameStructure typeName = JavaTypesGenerator.generateAbstractName(clss, true);
		append(
				"candidates = Cache.getTheCache().iterator(" + current.getNo() + ");");
		newline();
		append("while (candidates.hasNext()){");
		pushStandardTabAndNewline();
		append(
				typeName + " current = (" + typeName + ")((PersistentRoot)candidates.next()).getTheObject();");
		newline();
		append("if (current != null){");
		pushStandardTabAndNewline();
		// For a map field the values collection is iterated, not the map itself.
		String indirection = field.isMap() ? ".getValues()" : "";
		append(
				"java.util.Iterator iterator = (("
						+ JavaTypesGenerator.generateManyProxiName(clss.getName(), field.getName())
						+ ")current."
						+ GetterSetterGenerator.generateGetterName(field.getName()) + "())" + indirection + ".iterator();");
		newline();
		append("while(iterator.hasNext()){");
		pushStandardTabAndNewline();
		append("PersistentProxi item = (PersistentProxi)iterator.next();");
		newline();
		append(
				"if (!item.isDltd() && item.getClassId() == classId && item.getId() == objectId) {");
		pushStandardTabAndNewline();
		append(
				typeName + " proxi = (" + typeName + ")PersistentProxi.createProxi(current.getId(), current.getClassId());");
		newline();
		append(
				"result.add((" + typeName + ")proxi.getThis());");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * The function takes object id and class id at 2 and 3 and returns a cursor at 1.
	 */
	private void generateInverseAccessBody(Field field) {
		standardTry();
		append("CallableStatement callable;");
		newline();
		append(
				"callable = this.con.prepareCall(\"Begin ? := \" + this.schemaName + \"."
						+ OraclePackageGenerator.generateFacadeName(clss.getName()).getShortName()
						+ "."
						+ OraclePackageGenerator.generateSymmetricGetterName(field).getShortName()
						+ "(?, ?); end;\");");
		newline();
		append("callable.registerOutParameter(1, OracleTypes.CURSOR);");
		newline();
		append("callable.setLong(2, objectId);");
		newline();
		append("callable.setLong(3, classId);");
		newline();
		append("callable.execute();");
		newline();
		append("ResultSet list = ((" + OracleCallableStatementClass + ")" + CallableName + ").getCursor(1);");
		newline();
		NameStructure returnType = JavaTypesGenerator.generateSearchListName(clss);
		append(returnType + " " + ResultName + " = new " + returnType
				+ "();");
		newline();
		append("while (list.next()) {");
		pushStandardTabAndNewline();
		// A nonzero column 3 selects the proxy from columns 3 and 4; otherwise columns 1 and 2 are
		// used.
		append("if (list.getLong(3) != 0) ");
		append(
				ResultName
						+ ".add(("
						+ JavaTypesGenerator.generateAbstractName(clss, true) + ")" + "PersistentProxi"
						+ ".createProxi(list.getLong(3), list.getLong(4)));");
		newline();
		append(
				"else " + ResultName
						+ ".add(("
						+ JavaTypesGenerator.generateAbstractName(clss, true) + ")PersistentProxi"
						+ ".createProxi(list.getLong(1), list.getLong(2)));");
		popTab();
		newline();
		append("}");
		newline();
		append("list.close();");
		newline();
		append(CallableName + ".close();");
		newline();
		append("return " + ResultName + ";");
		standardCatch();
	}

}
