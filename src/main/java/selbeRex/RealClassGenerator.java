/*
 * Builds the Java source text for one model class, either the persistent version or the client
 * view version, as chosen by the flag passed to generate. Every helper writes into the output
 * buffer and indentation stack inherited from Printer, and generate returns that buffer once it
 * has called the helpers in a fixed order. The two-sided flag forPersistence is stored on the
 * instance. The scratch fields currentField and cast let anonymous TypeReferenceVisitor instances
 * exchange data with the loops that create them. Several sections hand work to other generators,
 * which receive this object and append through it, or whose own buffered text is copied in.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.IOException;
import java.util.Iterator;

import model.ClassReference;
import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.Model;
import model.ModelConstants;
import model.Modifier;
import model.NameStructure;
import model.ObserveManyReference;
import model.Server;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Operation;

/**
 * The tab pushes and pops in each generator method must balance, or every line written after it is
 * indented wrongly.
 */
public class RealClassGenerator extends Printer implements TreeModelGeneratorClient{


	/**
	 * Builds the name of the generated static factory. generateCreateHead uses it for each create
	 * variant, and generateStandardCreate uses it for its delegating call.
	 */
	public static NameStructure generateCreateName(NameStructure className) {return CreateName.concat(className);}
	private static final NameStructure CreateName = new NameStructure("create");
	/**
	 * Each of these names appears twice in the generated toHashtable, in its signature and in its
	 * depth check. Sharing one constant keeps the two spellings the same.
	 */
	protected static final String DepthParameterName = "depth";
	protected static final String EssentialLevelParameterName = "essentialLevel";
	private static final String CreatePrefixName = "create$Prefix";
	/**
	 * The class being rendered. The recursive helpers that walk up the superclass chain take their
	 * own model.Class parameter, which shadows this field inside them.
	 * generateDirectNewActualParameters still reads this.clss on purpose, to specialise fields for
	 * the rendered class.
	 */
	protected model.Class clss;
	/**
	 * The constructor does not set this. Only generate and serviceNewActualParameters assign it,
	 * and nearly every helper branches on it.
	 */
	private boolean forPersistence;
	/**
	 * When set, the generated getById and create methods unwrap the proxy twice through
	 * getTheObject. The flag is also handed to GetterSetterRealGenerator.
	 */
	private boolean forDebug;
	/**
	 * Read only while generating provideCopy, where it adds copies of the collection fields.
	 */
	private boolean fake;
	/**
	 * Makes the reset$For$Test flag of a generated singleton public instead of private.
	 */
	private boolean test;
	/**
	 * Chooses the default body of the generated setIcon, and is passed on to each
	 * StandardProxiGenerator.
	 */
	private boolean useIconVisitor;
	protected boolean clip;
	/**
	 * Supplies areAllParametersFinal for operation generation, and is passed to the proxy and
	 * setter/getter generators.
	 */
	protected Model model;
	/**
	 * Scratch slot read by anonymous visitors that cannot see loop locals. Each loop overwrites it
	 * just before calling accept, so a visitor must not trigger another loop that also writes it.
	 */
	private Field currentField;

	/**
	 * Stores only the configuration. forPersistence and the output are filled in later by
	 * generate.
	 */
	protected RealClassGenerator(model.Class clss, Model model, boolean fake, boolean forDebug, boolean test, boolean useIconVisitor){
		this.clss = clss;
		this.model = model;
		this.forDebug = forDebug;
		this.fake = fake;
		this.test = test;
		this.useIconVisitor = useIconVisitor;
	}



	protected boolean isClip(){
		return this.clip;
	}
	/**
	 * These public pass-throughs to Printer let helpers that hold this generator, such as
	 * TreeModelGenerator and AcceptMethodsGenerator, write into the same buffer.
	 */
	public void append(String string){
		super.append(string);
	}

	public void pushStandardTab() {
		super.pushStandardTab();
	}



	/**
	 * Lets helper generators that receive this object find out which class is being rendered.
	 */
	public model.Class getClss() {
		return this.clss;
	}

	public void popTab() {
		super.popTab();
	}

	public void newline() {
		super.newline();
	}

	public void pushStandardTabAndNewline() {
		super.pushStandardTabAndNewline();
	}

	/**
	 * Emits the whole class for one side and returns the accumulated text. Order matters here. The
	 * package and imports come first, then the header, then statics and factories, fields, the
	 * constructor, accessors, visitor support and operations. On the client side the view model
	 * code follows.
	 */
	protected String generate(boolean forPersistence){
		this.forPersistence = forPersistence;
		//generate the header
		newline();
		// The persistent side uses the class's complete package. The client side uses the view
		// package, with the view-objects subpackage added for every class except exceptions.
		append("package " +
		(this.forPersistence?
				   GeneratorConstants.calculateCompletePackageName(clss, true):
				   GeneratorConstants.ViewPackageName + (clss.isException()?"": ("."+GeneratorConstants.ViewObjectsPackageName))) + ";");
		newline();newline();
		// Persistent classes import the persistence package. Classes in the transaction or meta
		// system also import the model package.
		if(this.forPersistence){
			append("import " + GeneratorConstants.PersistencePackageName + ".*;");
			if(clss.belongsToTransactionOrMetaSystem()){
				newline();
				append("import " + GeneratorConstants.ModelPackageName + ".*;");
			}
		}
		else
			if(!clss.isException())
					append("import " + GeneratorConstants.ViewPackageName + ".*;");
			else{
				// Client exceptions import the view-objects package only when they have direct
				// object-valued fields.
				if(clss.hasDirectObjectValuedFields(true))
					append("import " + GeneratorConstants.ViewPackageName + "." + GeneratorConstants.ViewObjectsPackageName + ".*;");
			}
		newline();
		// && binds tighter than ||. The test therefore reads (server, or concrete exception), and
		// in either case client side only.
		if((clss.isServer() || 
			clss.isException() && !clss.isAbstract()) && !this.forPersistence){
			//For serverhandlers as well as exceptions a special error handler must be existing.  
			append("import viewClient.*;");
			newline();
		}
		// The user exception type is imported only on the persistent side, and only for classes
		// that have accepts and a part.
		if(this.forPersistence && clss.hasAccepts(false) && clss.getPart() != null){
			append("import " + GeneratorConstants.ModelPackageName + "." + GeneratorConstants.UserExceptionName + ";");
			newline();
		}
		// Again && binds first. The visitor package is imported for classes with accepts, or for
		// abstract exceptions, whose accept operations are generated further down.
		if(clss.hasAccepts(false) || clss.isAbstract() && clss.isException()){
			append("import " + (this.forPersistence?
								GeneratorConstants.ModelVisitorPackageName:
								GeneratorConstants.ViewVisitorPackageName) + ".*;");
			newline();
		}
		
		newline();newline();
		append("/* Additional import section end */");newline();newline();
		// Generated exceptions extend a serializable exception base, so the missing
		// serialVersionUID warning is silenced.
		if(clss.isException()){
			append("@SuppressWarnings(\"serial\")");
			newline();
		}
		append("public ");
		if(clss.isAbstract())
			append("abstract ");
		// After the class name come the extends clause and then the implements clause;
		// generateImplements writes nothing for exceptions.
		append("class " + clss.getName());
		this.generateInheritance();
		this.generateImplements();
		append("{");
		// Opens the class body. The matching popTab comes just before the closing brace at the end
		// of this method.
		this.pushStandardTabAndNewline();
		newline();
		// The static fromHashtable factory is emitted only on the client, and only for concrete
		// exceptions.
		if(clss.isException() && !clss.isAbstract() && !this.forPersistence) this.generateFromHashtable();
		if(this.forPersistence){
			// A singleton gets the lazy singleton getter in place of both getById and the create
			// factories.
			if(clss.isSingleton())
				this.generateTheSingletonGetter();
			else{
				// getById is emitted only for root classes that are neither exceptions nor
				// decorators. Subclasses inherit it.
				if(clss.isRootClass() && 
					!clss.isException() &&
					!clss.isDecorator())
						this.generateGetClass();
				newline();
				// The create factories are emitted only for concrete, non-exception classes.
				if(!clss.isAbstract() && 
				   !clss.isException())
					this.generateCreates();
			}
			// Internal classes get no toHashtable, so they are never serialised to the client by
			// their own code.
			if(!clss.isInternal()) this.generateToHashtable();
			this.generateSearchOperations();
			// provideCopy is skipped for exceptions and for classes of the transaction or meta
			// system.
			if(!clss.isException() &&
			   !clss.belongsToTransactionOrMetaSystem())		
				this.generateTransactionHandling();	
			// hasEssentialFields is emitted for every persistent class, singletons included.
			this.generateHasEssentialMethod();
		}
		// Root server classes on the persistent side hold the pending exceptions and a changed
		// flag, declared once at the root.
		if(this.forPersistence && clss.isServer() && clss.isRootClass()){
			append("protected " + GeneratorConstants.PersistenceExceptionName + " " + ModelConstants.ServerExceptionFieldName + " = null;");
			newline();
			append("protected " + GeneratorConstants.getCompleteUserExceptionName(forPersistence) + " " + ModelConstants.ServerUserExceptionFieldName + " = null;");
			newline();
			append("protected boolean changed = false;");
			newline();newline();
			
		}
		
		// Declared fields come first. On the persistent side the private inverse fields follow
		// them.
		this.generateFields(this.forPersistence);
		if(forPersistence)
			generatePrivateFields();
		newline();
		// Commands carry a slot for the user exception raised while they run.
		if(this.forPersistence && clss.isCommand()){
			append("private " + GeneratorConstants.getCompleteUserExceptionName(forPersistence) + " " + ModelConstants.CommandExceptionName + " = null;");
			newline();
			newline();
		}			
		// The constructor is written after all field declarations, and it assigns those fields.
		this.generateConstructor();
		// Precedence again: persistent classes always get getTypeId and getClassId, while client
		// classes get them only when concrete and not exceptions.
		if(this.forPersistence || !clss.isAbstract() && !clss.isException()) this.generateClassGetter();
		if(this.forPersistence && !clss.isException()) 
			this.generateStore();
		// Decorators get equals on both sides. Only the persistent side adds
		// createProxiInformation.
		if(clss.isDecorator()){
			StandardProxiGenerator.generateDecoratorEquals(this.forPersistence, this, clss);
			if(this.forPersistence)
				this.generateCreateProxiInformation();
		}
		
		this.generateSetterGetter();
		// delete$Me is overridden only when covered classes exist, so that their delegatees are
		// deleted as well.
		if(this.forPersistence && clss.hasCoveredClasses()){
			this.generateDeleteMeMethod();
		}
		newline();
		// Only concrete classes get accept methods, and on the persistent side also getLeafInfo.
		if(!clss.isAbstract()){
			this.generateAcceptMethods();
			if(forPersistence)
				this.generateGetLeafInfoOperation();
		}
		// Abstract exceptions get abstract accept operations instead of concrete ones.
		if(clss.isAbstract() && clss.isException())
			this.generateAcceptAbstractExceptionOperations();
		newline();
		if(this.forPersistence)
			this.generateOperations();
		// Client classes that are not exceptions receive all the view support: proxy resolution,
		// sorting, tree and table model, connect for servers, the transient field check for
		// concrete classes, and setIcon.
		if(!this.forPersistence && !clss.isException()){
			this.generateResolveProxies();
			this.generateSortSetValuedFields();
			this.generateTreeModelOperations();
			this.generateTableModelConstantsAndOperations();
			if(clss.isServer()) 
				//If this class is given as server, operations to handle the gui are generated
				this.generateConnectOperation();
			if(!clss.isAbstract()) StandardProxiGenerator.generateHasTransientFields(this, clss);
			this.generateSetIconMethod();
		}
		// Sorter methods are generated for every client class, exceptions included. Only sorted
		// collection fields produce output.
		if(!this.forPersistence) this.generateSorter();
		this.popTab();
		newline();
		append("}");
		newline();
		// result is the Printer buffer that every append above has filled.
		return result.toString();
	}



	/**
	 * The generated store saves the object and then its references. Singletons skip the delayed
	 * check. Other classes return early unless the delayed persistence test passes, and concrete
	 * classes insert their row before calling super.store.
	 */
	private void generateStore() {
		this.append("public void " + ModelConstants.StoreOperationName + "() throws " + GeneratorConstants.PersistenceExceptionName + " {");
		this.pushStandardTabAndNewline();
		if(clss.isSingleton())
			this.append("// Singletons cannot be delayed!");
		else{
			// The generated store is a no-op for objects that are not in delayed mode.
			this.append("if(!this." + ModelConstants.DelayedPersistenceTestName + "()) return;");
			this.newline();
			// Only concrete classes insert themselves. Abstract classes have no facade new
			// operation of their own.
			if(!clss.isAbstract()){
				this.generateDelayedNewInStore();
				this.newline();
			}
			// The superclass store runs before the references are stored, so inherited state is
			// written first.
			this.append("super.store();");
			this.newline();
			this.generateRecursiveStores();
		}
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.newline();
	}



	private void generateRecursiveStores() {
		// getTheFields(true) supplies this class's fields. Transient fields are never stored
		// recursively.
		Iterator<Field> fields = clss.getTheFields(true).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(current.isTransient()) continue;
			this.generateRecursiveStores(current);
		}
	}



	/**
	 * Base types produce nothing. A single user reference or an observe-many reference stores the
	 * target and writes the link through the facade setter. Collections and maps call store on the
	 * collection object.
	 */
	private void generateRecursiveStores(final Field field) {
		field.getType().accept(new TypeReferenceVisitor(){

			public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
				//ignore

			}

			public void handleTextTypeReference(TextTypeReference reference) {
				//ignore

			}

			public void handleStringTypeReference(StringTypeReference stringTypeReference) {
				//ignore

			}

			public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
				//ignore

			}

			public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
				//ignore

			}

			public void handleDateTypeReference(DateTypeReference reference) {
				//ignore

			}

			public  void  handleUserTypeReference(UserTypeReference userTypeReference){
				this.handleAtMostOneUserType();
			}



			// Observer fields are read directly through their long field name, and all others
			// through their getter.
			private void handleAtMostOneUserType() {
				boolean observerField = field.isObserver();
				String fieldGetter = observerField?
									 field.getName().getLongName():
									 GetterSetterGenerator.generateGetterName(field.getName()) + "()";
				// For a field that holds the object's this, the store runs only when the object is
				// not its own this. Every other reference is stored only when it is non-null.
				if(field.isThis())
					append("if(!this.equals(this.getThis())){");
				else
					append("if(this." + fieldGetter + " != null){");
				pushStandardTabAndNewline();
				append("this." + fieldGetter + "." + ModelConstants.StoreOperationName + "();");
				newline();
				// Decorator fields are cast to the abstract type of their declared type before
				// being passed to the facade setter.
				String decorateeCast = "";
				if(field.isDecorator()){
					decorateeCast = 
						"(" + 
						JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), forPersistence) + 
						")";
				}
				// Exceptions store the referenced object but write no link row.
				if(!clss.isException() && !field.isTransient())
					append("ConnectionHandler.getTheConnectionHandler().the" + 
					OraclePackageGenerator.generateFacadeName(clss.getName()) + 
					"." +
					OraclePackageGenerator.generateSetterName(field.getName()) + 
					"(this.getId(), " + decorateeCast + fieldGetter + ");");
				popTab();
				newline();
				append("}");
				newline();
			}

			// No null check is emitted. On the persistent side the constructor assigns a fresh
			// many-proxy to each non-derived collection field.
			private void handleManyUserType() {
				append("this." + GetterSetterGenerator.generateGetterName(field.getName()) + "()." + ModelConstants.StoreOperationName + "();");
				newline();
			}

			public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
				this.handleManyUserType();
			}

			public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
				this.handleManyUserType();
			}

			// Observe-many references hold a single observer object, so they go through the
			// single-reference path.
			public void handleObserveManyReference(ObserveManyReference reference) {
				this.handleAtMostOneUserType();
			}

		});
	}



	/**
	 * Emits the deferred insert for a delayed object. The class-id test keeps subclass instances,
	 * which inherit store, from inserting themselves as this class. The object's existing id is
	 * passed, where create passes -1.
	 */
	private void generateDelayedNewInStore() {
		// The number written here is the same one the generated getTypeId returns.
		append("if (this.getClassId() == " + clss.getNo() + ") ");
		append("ConnectionHandler.getTheConnectionHandler()" + 
			".the" + OraclePackageGenerator.generateFacadeName(clss.getName()));
		pushStandardTabAndNewline();
		append("." + OraclePackageGenerator.generateNewName(clss.getName()) + "(");
		this.generateCreateActualParameters(clss);
		// The base-type values of the whole superclass chain come first, each followed by a comma,
		// so the id is the last argument.
		append("this.getId()");
		append(");");
		this.popTab();
	}



	/**
	 * The generated getLeafInfo returns 1 as soon as any visible reference is set or any visible
	 * collection is non-empty. Otherwise it reaches return 0.
	 */
	private void generateGetLeafInfoOperation() {
		append("public int getLeafInfo() throws " + GeneratorConstants.PersistenceExceptionName + "{");
		// No newline here, because each emitted check starts with its own newline.
		pushStandardTab();
		this.generateGetLeafInfoReturnValue();
		newline();
		append("return 0;");
		popTab();
		newline();
		append("}");
		newline();
	}



	private void generateGetLeafInfoReturnValue() {
		// Fields are visited in the complexity order returned by
		// sortByComplexity_One_OneSkip_Many_Map, so checks on single references come before those
		// on collections and maps.
		Iterator<Field> attributes = clss.getAllAccessibleFields(false).sortByComplexity_One_OneSkip_Many_Map().iterator();
		while(attributes.hasNext()){
			// Published through currentField because the anonymous visitor below reads it.
			currentField = attributes.next();
			if(currentField.isNoView()) continue;
			currentField.getType().accept(new TypeReferenceVisitor(){

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					//Do nothing
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					//Do nothing
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					//Do nothing
				}

				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					String skipViewHandling = "";
					// A skip-view reference counts only when the object behind it is not a leaf
					// itself, which is tested through getLeafInfo on the resolved object.
					if(currentField.isSkipView()){
						skipViewHandling = 
							" && this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "().getTheObject().getLeafInfo() != 0";
					}
					newline();
					append("if (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "() != null" + skipViewHandling + ") return 1;" );
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					newline();
					append("if (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "().getLength() > 0) return 1;");
				}

				// For an observe-many field the check goes through the observee. When the observed
				// reference is a map, its values are counted.
				public void handleObserveManyReference(ObserveManyReference reference) {
					newline();
					append("if (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) +
							"().getObservee()" + (reference.getManyReference().isMap()?".getValues()":"") +
							".getLength() > 0) return 1;");
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					//Do nothing

				}

				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					//Do nothing

				}

				public void handleTextTypeReference(TextTypeReference reference) {
					//Do nothing

				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					newline();
					append("if( this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "().getValues().getLength() > 0) return 1;");
				}

			});
		}
	}



	/**
	 * One field per private inverse field. A one-to-one inverse is typed with the containing
	 * type's abstract name, and any other inverse with that type's search list.
	 */
	private void generatePrivateFields() {
		for(Field current: this.clss.getPrivateInverseFields()){
			String typeName = current.isOneToOne()? 
				JavaTypesGenerator.generateAbstractName(current.getContainingType(), true).getLongName():
				JavaTypesGenerator.generateSearchListName(current.getContainingType()).getLongName();
			append(typeName + " " + current.generatePrivateInverseFieldName(current) + ";");
			newline();

		}
	}



	/**
	 * Builds the proxy representation from the decorator's own identity and display data, followed
	 * by the class id and id of its decoratee.
	 */
	private void generateCreateProxiInformation() {
		append("public String createProxiInformation()throws " + GeneratorConstants.PersistenceExceptionNameQualified + "{");
		pushStandardTabAndNewline();
		append("return common.RPCConstantsAndServices.createProxiRepresentation(this.getClassId(), this.getId(), this.getIconInfo(), this.getLeafInfo(), this.toString(), this.getDecoratee().getClassId(), this.getDecoratee().getId());");
		popTab();
		newline();
		append("}");
		newline();
	}



	/**
	 * The generated delete$Me deletes the object through super first, then deletes the delegatee
	 * of each covered class.
	 */
	private void generateDeleteMeMethod() {
		//		delete method should also delete parts of covered classes
		append("public void delete$Me() throws " + GeneratorConstants.PersistenceExceptionName + "{");
		pushStandardTabAndNewline();
		append("super.delete$Me();");
		this.generateDeleteMeForCovereredObjects();
		popTab();
		newline();
		append("}");
		newline();
	}



	private void generateDeleteMeForCovereredObjects() {
		for(ClassReference current: clss.getCoveredClasses()){
			generateDeleteMeForCovereredObjects(current);
		}
	}



	/**
	 * The ClassReference parameter shadows the clss field. It names the covered class whose
	 * delegatee getter is called.
	 */
	private void generateDeleteMeForCovereredObjects(
			ClassReference clss) {
		newline();
		append("this."
				+GetterSetterGenerator.generateGetterName(
				ModelConstants.generateDelegateeName(clss.getDefinition()))
				+"().delete$Me();"
		);
	}
	
	
	/**
	 * The answer is fixed at generation time from the model, so the generated method returns a
	 * constant.
	 */
	private void generateHasEssentialMethod() {
		append("public boolean hasEssentialFields() throws " + GeneratorConstants.PersistenceExceptionName + "{");
		pushStandardTabAndNewline();
		append("return " + (clss.hasEssentialFields()?"true":"false") + ";");
		popTab();
		newline();
		append("}");
		newline();
		
	}


	/**
	 * The generated sortSetValuedFields re-sorts every sorted client collection in place. It is
	 * called with all client fields that refer to user types and are not sent as strings.
	 */
	private void generateSortSetValuedFields() {
		this.append("public void sortSetValuedFields() throws ModelException {");
		this.pushStandardTabAndNewline();
		Iterator<Field> fields = clss.getAllClientFields().iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.getType().isUserTypeReferenceAfterIdentifcation() || current.isClientAsString()) continue;
			this.generateSortSetValuedFields(current);
		}
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}



	/**
	 * Only sorted client collections are reassigned, using the sort operation that generateSorter
	 * emitted for that field.
	 */
	private void generateSortSetValuedFields(Field field) {
		if(!field.isClientMany() || !field.isSorted()) return;
		this.append(
				"this." +
				field.getName() +
				" = this." +
				Operation.generateSortVectorOperationName(field) +
				"(this." +
				field.getName() +
				");"
		);
		this.newline();
	}


	/**
	 * Sort methods come from getClientFields only, which is a different list from the
	 * getAllClientFields used by sortSetValuedFields.
	 */
	private void generateSorter() {
		Iterator<Field> directFields = clss.getClientFields().iterator();
		while(directFields.hasNext()){
			Field current = directFields.next();
			if(!current.isClientMany() || !current.isSorted()) continue;
			generateSorter(current);
		}
	}



	/**
	 * Fills the sort method template by text substitution. Placeholders one to four are replaced
	 * everywhere with the field name, the entry view type, the sorter class and the sort operation
	 * name. Placeholders five and six are replaced only at their first occurrence, with the begin
	 * and end marks of the method.
	 */
	private void generateSorter(Field field) {
		String template = "";
		try {
			template = FileManagement.openResourceFile("sortMethodTemplate.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String fieldName = field.getName().toString();
		template = template.replaceAll("#####1",fieldName);
		NameStructure vectorEntryTypeName = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), false);
		template = template.replaceAll("#####2",vectorEntryTypeName.toString());
		String sorterClassName = JavaTypesGenerator.generateSorterClassName(field);
		template = template.replaceAll("#####3",sorterClassName);
		String sorterOperationName = Operation.generateSortVectorOperationName(field);
		template = template.replaceAll("#####4",sorterOperationName);
		template = template.replaceFirst("#####5",Operation.generateSortVectorMethodBeginMark(field).firstElement());
		template = template.replaceFirst("#####6",Operation.generateSortVectorMethodEndMark(field).firstElement());
		this.appendLines(template);
	}



	/**
	 * The generated resolveProxies walks the client fields that refer to user types and are not
	 * sent as strings. Each proxy is replaced with the object in resultTable that is stored under
	 * its class id and id.
	 */
	private void generateResolveProxies() {
		this.append("public void resolveProxies(java.util.Hashtable<String, Object> resultTable) throws ModelException {");
		this.pushStandardTabAndNewline();
		Iterator<Field> fields = clss.getAllClientFields().iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.getType().isUserTypeReferenceAfterIdentifcation() || current.isClientAsString()) continue;
			this.generateResolveProxies(current);
		}
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}



	private void generateResolveProxies(Field field) {
		NameStructure fieldName = field.getName();
		TypeReference reference = field.getType();
		SystemType fieldType = reference.getDefinition();
		// Collections are declared as Vector<?> and handed to ViewObject.resolveVectorProxies.
		// Single references use their abstract view type.
		if(reference.isClientMany())
			this.append("java.util.Vector<?>");
		else {
			// A decorator field is declared with its decorator type, not its declared type.
			if(field.isDecorator())
				fieldType = field.getDecoratorType().getDefinition();
			this.append(JavaTypesGenerator.generateAbstractName(fieldType, false).toString());
		}
		this.append(" " + fieldName + " = this." + GetterSetterGenerator.generateGetterName(fieldName) + "();");
		this.newline();
		this.append("if (" + fieldName + " != null) {");
		this.pushStandardTabAndNewline();
		if(reference.isClientMany()){
			this.append("ViewObject.resolveVectorProxies(" + fieldName + ", resultTable);");
		}
		else{
			// The lookup key is made with the same RPCConstantsAndServices.createHashtableKey that
			// the persistent toHashtable uses to register objects.
			this.append("((ViewProxi)" + fieldName + ").setObject((ViewObject)resultTable.get(common.RPCConstantsAndServices.createHashtableKey(" + 
																							fieldName + ".getClassId(), " + 
																							fieldName + ".getId())));");
		}
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}



	/**
	 * Writes the table-model members for a client object: one index method per field, then
	 * getRowCount, getValueAt, isRowEditable and setValueAt.
	 */
	private void generateTableModelConstantsAndOperations() {
		this.generateIndexConstants();
		this.generateGetRowCountOperation();
		this.generateGetValueAtOperation();
		this.generateIsRowEditableOperation();
		this.generateSetValueAtOperation();

	}



	/**
	 * An index method is written for each visible field whose client type is a base type.
	 */
	private void generateIndexConstants() {
		Iterator<Field> fields = this.clss.getAllAccessibleFields(false).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.getClientType().isBaseTypeReference() || 
			   current.isNoView()) continue;
			this.generateIndexConstant(current);
		}
	}



	/**
	 * The generated method is the field's getter name followed by Index. It returns 0 plus one
	 * term for each visible field before this one.
	 */
	private void generateIndexConstant(Field field) {
		this.append("public int " + GetterSetterGenerator.generateGetterName(field.getName()) + "Index() throws " + "ModelException" + " {");
		this.pushStandardTabAndNewline();
		this.append("return 0");
		this.generateIndexResult(field);
		this.append(";");
		popTab();
		newline();
		append("}");
		newline();
	}



	/**
	 * Stops as soon as the target field is reached, so only earlier fields add terms. Base types
	 * add 1, a single reference adds 1 when it is non-null at run time, and collections add their
	 * size. Example: for fields name (String), tags (many) and age (Integer), age's index is 0 + 1
	 * + tags.size(), so with 3 tags it is 4.
	 */
	private void generateIndexResult(Field field) {
		Iterator<Field> predecessors = this.clss.getAllAccessibleFields(false).iterator();
		while(predecessors.hasNext()){
			Field current = predecessors.next();
			if(current.equals(field)) return;
			// Set before the noView check because the visitor below reads currentField and not the
			// loop local.
			this.currentField = current;
			if(current.isNoView()) continue;
			current.getClientType().accept(new TypeReferenceVisitor(){

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					append(" + 1");

				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					append(" + 1");
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					append(" + 1");

				}


				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
					append(" + (this." + getter + " == null ? 0 : 1)");
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
				}

				public void handleObserveManyReference(ObserveManyReference reference) {
					handleUserTypeReferenceManyOrMap(reference.getManyReference());
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					append(" + 1");
				}

				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					append(" + 1");
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					append(" + 1");
				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					handleUserTypeReferenceManyOrMap(map);
				}



				// The reference argument is ignored. The size is taken from currentField's getter,
				// so an observe-many field contributes the size of its observer object.
				private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
					String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
					append(" + this." + getter + ".size()");

				}

			});
		}
	}



	/**
	 * The generated setValueAt consumes rows in field order. Each visible base-type field either
	 * handles row 0 or decrements rowIndex and passes it on. A row beyond the last field reaches
	 * the end of the method with no effect.
	 */
	private void generateSetValueAtOperation() {
		append("public void setValueAt(String newValue, int rowIndex) throws Exception {");
		this.pushStandardTab();
		newline();
		this.generateSetValueAtFieldHandling();
		this.popTab();
		newline();
		this.append("}");
		this.newline();
	}



	/**
	 * Only visible base-type fields take part. Example: for fields name (String), born (Date) and
	 * count (Integer), setValueAt("5", 2) decrements past name and born and then calls count's
	 * setter with Long.parseLong("5").
	 */
	private void generateSetValueAtFieldHandling() {
		Iterator<Field> fields = this.clss.getAllAccessibleFields(false).iterator();
		boolean first = true;
		while(fields.hasNext()){
			this.currentField = fields.next();
			if(!this.currentField.getClientType().isBaseTypeReference() || 
					this.currentField.isNoView()) continue;

			// Separates the emitted blocks with a newline, except before the first one.
			if(!first) this.newline();
			first = false;

			// A derived field still occupies a row, but it is never assigned. Its row is only
			// skipped.
			if(this.currentField.isDerived()){
				this.append("rowIndex = rowIndex - 1;");continue;
			}

			this.currentField.getType().accept(new TypeReferenceVisitor(){

				// The prefix opens the row-0 branch. The suffix returns from it and then
				// decrements rowIndex for the next field.
				private void generateBasetypePrefix(){
					append("if(rowIndex == 0){");
					pushStandardTabAndNewline();
				}

				private void generateBasetypeSuffix(){
					newline();
					append("return;");
					popTab();
					newline();
					append("}");
					newline();
					append("rowIndex = rowIndex - 1;");
				}

				// Parse failures are not caught, so they propagate through the throws Exception of
				// the generated method.
				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					this.generateBasetypePrefix();
					append("this." + GetterSetterGenerator.generateSetterName(currentField.getName()) + "(Long.parseLong(newValue));");
					this.generateBasetypeSuffix();
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					this.generateBasetypePrefix();
					append("this." + GetterSetterGenerator.generateSetterName(currentField.getName()) + "(" + 
							JavaFacadeGenerator.JavaFraction + "." + ModelConstants.FractionStaticParseOperationName +
							"(newValue));");
					this.generateBasetypeSuffix();
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					this.handleStringTypes();
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					this.handleStringTypes();
				}

				private void handleStringTypes() {
					this.generateBasetypePrefix();
					append("this." + GetterSetterGenerator.generateSetterName(currentField.getName()) + "(newValue);");
					this.generateBasetypeSuffix();
				}


				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					//backward association is not allowed to be viewField
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
				}
				
				private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
					//backward association is not allowed to be viewField
				}


				public void handleObserveManyReference(ObserveManyReference reference) {
					handleUserTypeReferenceManyOrMap(reference.getManyReference());
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					generateBasetypePrefix();
					// Dates and timestamps are parsed with the DATEFORMAT and TIMESTAMPFORMAT
					// constants, which the generated class is expected to have in scope.
					append("this." + GetterSetterGenerator.generateSetterName(currentField.getName()) + "(new java.text.SimpleDateFormat(DATEFORMAT).parse(newValue));");
					generateBasetypeSuffix();
				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					handleUserTypeReferenceManyOrMap(map);
				}


				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					generateBasetypePrefix();
					append("this." + GetterSetterGenerator.generateSetterName(currentField.getName()) + "(new java.text.SimpleDateFormat(TIMESTAMPFORMAT).parse(newValue));");
					generateBasetypeSuffix();
				}

			});
		}

	}



	/**
	 * Every row is reported as editable. Rows that cannot be edited, such as derived ones, are
	 * ignored by setValueAt instead.
	 */
	private void generateIsRowEditableOperation() {
		this.append("public boolean isRowEditable(int index){");
		this.pushStandardTab();
		this.newline();
		this.append("return true;");
		this.popTab();
		newline();
		append("}");
		this.newline();
	}



	/**
	 * The generated getValueAt returns the field's view name in column 0 and its value in any
	 * other column, selecting the field by counting rows down the same way setValueAt does. A row
	 * beyond the last field falls through to the thrown ModelException.
	 */
	private void generateGetValueAtOperation() {
		this.append("public Object getValueAt(int rowIndex, int columnIndex){");
		this.pushStandardTab();
		this.newline();
		// The try block is closed by generateStandardTreeAndTableModelCatch, which also closes the
		// method, so this method writes no final brace of its own.
		this.generateStandardTreeAndTableModelTry();
		this.append("if(columnIndex == 0){");
		this.pushStandardTab(); //here we can hook in the place to request a name
		this.generateGenerateGetFieldNameAt();
		this.popTab();
		this.newline();
		this.append("} else {");
		this.pushStandardTab(); //here we can hook in the place to request a value
		this.generateGenerateGetFieldValueAt();
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		// Reached only when rowIndex is larger than the number of visible base-type rows. The
		// exception is caught by the emitted catch.
		this.append("throw new ModelException(\"Table index out of bounds!\", -1);"); 
		this.popTab();
		this.newline();
		this.generateStandardTreeAndTableModelCatch();
		newline();
	}



	/**
	 * Only base-type fields emit code. Every other type is left out of the table.
	 */
	private void generateGenerateGetFieldValueAt() {
		Iterator<Field> fields = this.clss.getAllAccessibleFields(false).iterator();
		while(fields.hasNext()){
			this.currentField = fields.next();
			if(this.currentField.isNoView()) continue;
			this.currentField.getClientType().accept(new TypeReferenceVisitor(){

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					String getter = this.baseTypePrefix();
					// Integer values are boxed into a Long object, because the generated method
					// returns Object.
					append("if(rowIndex == 0) return new Long(" + getter + ");");
					this.baseTypeSuffix();
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					String getter = this.baseTypePrefix();
					append("if(rowIndex == 0) return this." + getter + ";");
					this.baseTypeSuffix();
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					handleStringTypes();
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					handleStringTypes();
				}

				private void handleStringTypes() {
					String getter = baseTypePrefix();
					append("if(rowIndex == 0) return this." + getter + ";");
					this.baseTypeSuffix();
					
				}

				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					//backward association is not allowed to be viewField
				}



				private String baseTypePrefix(){
					newline();
					String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
					return getter;
				}

				private void baseTypeSuffix(){
					newline();
					append("rowIndex = rowIndex - 1;");
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
				}

				
				private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
					//backward association is not allowed to be viewField
				}


				public void handleObserveManyReference(ObserveManyReference reference) {
					handleUserTypeReferenceManyOrMap(reference.getManyReference());
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					String getter = this.baseTypePrefix();
					// Dates and timestamps are both formatted through ViewRoot.toString. The
					// boolean marks the timestamp case.
					append("if(rowIndex == 0) return ViewRoot.toString(" + getter + ", false );");
					this.baseTypeSuffix();
				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					handleUserTypeReferenceManyOrMap(map);
				}



				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					String getter = this.baseTypePrefix();
					append("if(rowIndex == 0) return ViewRoot.toString(" + getter + ", true );");
					this.baseTypeSuffix();

				}
			});
		}
	}



	private void generateGenerateGetFieldNameAt() {
		Iterator<Field> fields = this.clss.getAllAccessibleFields(false).iterator();
		while(fields.hasNext()){
			this.currentField = fields.next();
			if(this.currentField.isNoView()) continue;
			this.currentField.getClientType().accept(new TypeReferenceVisitor(){

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					this.handleBaseTypeField();
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					this.handleBaseTypeField();
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					this.handleBaseTypeField();
				}

				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					//backward association is not allowed to be viewField
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
				}

				private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
					//backward association is not allowed to be viewField
				}


				public void handleObserveManyReference(ObserveManyReference reference) {
					handleUserTypeReferenceManyOrMap(reference.getManyReference());
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					this.handleBaseTypeField();
				}
				
				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					this.handleBaseTypeField();
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					this.handleBaseTypeField();
				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					handleUserTypeReferenceManyOrMap(map);
				}



				private void handleBaseTypeField() {
					newline();
					// The label returned is the field's view name, in the same row order used for
					// values.
					append("if(rowIndex == 0) return \"" + currentField.getName().getViewName() + "\";");
					newline();
					append("rowIndex = rowIndex - 1;");
				}

			});
		}
	}

	/**
	 * The generated getRowCount returns 0 followed by one + 1 line for each visible base-type
	 * field. With three such fields it returns 0 + 1 + 1 + 1 = 3.
	 */
	private void generateGetRowCountOperation() {
		this.append("public int getRowCount(){");
		this.pushStandardTab();
		this.newline();
		// The second push indents the continuation lines of the sum. Both pushes are undone before
		// the closing brace.
		this.append("return 0 ");
		this.pushStandardTab();
		this.generateGetRowCountReturnValue();
		append(";");
		this.popTab();
		this.popTab();
		newline();
		append("}");
		newline();
	}



	private void generateGetRowCountReturnValue() {
		Iterator<Field> attributes = clss.getAllAccessibleViewFields().iterator();
		while(attributes.hasNext()){
			this.currentField = attributes.next();
			this.currentField.getClientType().accept(new TypeReferenceVisitor(){

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					newline();
					append("+ 1");
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					newline();
					append("+ 1");
				}


				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					newline();
					append("+ 1");
				}


				// References and collections add no rows, matching getValueAt and setValueAt,
				// which also leave them out.
				public  void  handleUserTypeReference(UserTypeReference userTypeReference){
					//do nothing
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					this.handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
				}
				
				private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
					//do nothing
				}

				public void handleObserveManyReference(ObserveManyReference reference) {
					this.handleUserTypeReferenceManyOrMap(reference.getManyReference());
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					newline();
					append("+ 1");

				}

				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					newline();
					append("+ 1");

				}

				public void handleTextTypeReference(TextTypeReference reference) {
					newline();
					append("+ 1");

				}

				public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
					this.handleUserTypeReferenceManyOrMap(map);
				}
			});
		}

	}
	/**
	 * Abstract classes only declare provideCopy. Concrete classes get a body that builds the copy.
	 */
	private void generateTransactionHandling() {
		this.append("public " + 
				(clss.isAbstract()?"abstract ":"") + 
				clss.getName() + " " + "provideCopy" + "()" + 
				" throws " + GeneratorConstants.PersistenceExceptionName +
				(clss.isAbstract()?";":"{"));
		if(!clss.isAbstract()){
			this.pushStandardTabAndNewline();
			this.generateRealTransactionHandling();
			this.popTab();
			this.newline();
			this.append("}");
		}
		newline();newline();
	}



	/**
	 * The copy is built through the constructor with this object's single-valued, non-transient
	 * fields and the same id. Transient values are copied next, collections too when fake is set,
	 * and finally the complete-copy operation runs unless the class is internal or a concrete
	 * shadow for delegation.
	 */
	private void generateRealTransactionHandling() {
		this.append(clss.getName() + " result = this;");
		this.newline();
		this.append("result = new " + clss.getName() +"(");
		// Starts continuation lines for the constructor arguments. The popTab after the id closes
		// it.
		this.pushCurrentPosition();
		this.generateTransactionHandlingActualParameters();
		this.append("this.getId());");
		this.popTab();
		this.newline();
		this.generateTransientAttributeCopies();
		if(this.fake){
			this.generateFakeToManyCopies();
		}
		if(!clss.isInternal() && !clss.isConcreteShadowForDelegation()){
			this.append("this." + ModelConstants.CompleteCopyOperationName + "(result);");
		}
		this.newline();
		this.append("return result;");
	}



	/**
	 * Transient fields are not constructor arguments, so copyTransientAttributes assigns the
	 * non-derived ones on the copy directly.
	 */
	private void generateTransientAttributeCopies() {
		Iterator<Field> allFields = clss.getAllTheFields().iterator();
		while(allFields.hasNext()){
			Field current = allFields.next();
			if(current.isTransient() && !current.isDerived())
				 new TransientAttributeDuplicator(current).generate();
		}
	}

	/**
	 * Values and single references are copied by plain assignment. Collections and maps are copied
	 * with copy(result), so the new collection belongs to the copy.
	 */
	private class TransientAttributeDuplicator implements TypeReferenceVisitor{

		private Field field;

		public TransientAttributeDuplicator(Field field) {
			this.field = field;
		}

		public void generate() {
			this.field.getType().accept(this);
		}

		public void handleObserveManyReference(ObserveManyReference reference) {
			//must never happen

		}

		public void handleUserTypeReference(UserTypeReference userTypeReference) {
			this.standardHandling();
		}

		public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
			append("result." + this.field.getName() + " = this." + this.field.getName() + ".copy(result);");
			newline();
		}

		public void handleDateTypeReference(DateTypeReference reference) {
			this.standardHandling();
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			this.standardHandling();

		}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			this.standardHandling();
		}


		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			this.standardHandling();
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			this.standardHandling();
		}

		/**
		 * A plain field assignment, so the copy and the original share the same referenced object.
		 */
		private void standardHandling(){
			append("result." + this.field.getName() + " = this." + this.field.getName() + ";");
			newline();
		}

		public void handleTextTypeReference(TextTypeReference reference) {
			this.standardHandling();
		}

		public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
			append("result." + this.field.getName() + " = this." + this.field.getName() + ".copy(result);");
			newline();
		}

	}



	/**
	 * Only non-derived fields are considered. The visitor writes output only for collections and
	 * maps.
	 */
	private void generateFakeToManyCopies() {
		Iterator<Field> allFields = clss.getAllTheFields().iterator();
		while(allFields.hasNext()){
			Field current = allFields.next();
			if(current.isDerived()) continue;
			new FakeToManyCopiesGenerator(current).generate();
		}
	}

	/**
	 * Copies collection and map fields with copy(result). Every other type produces nothing.
	 */
	private class FakeToManyCopiesGenerator implements TypeReferenceVisitor{

		private final Field field;

		public FakeToManyCopiesGenerator(Field field) {
			this.field = field;
		}

		public void generate() {
			this.field.getType().accept(this);
		}

		public void handleObserveManyReference(ObserveManyReference reference) {
			//must never happen

		}

		public void handleUserTypeReference(UserTypeReference userTypeReference) {
			//do nothing
		}

		public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
			this.handleMapsAndCollections();
		}

		public void handleDateTypeReference(DateTypeReference reference) {
			//do nothing
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			//do nothing
		}

		public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
			//do nothing
		}


		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			//do nothing
		}

		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			//do nothing
		}

		private void handleMapsAndCollections(){
			append("result." + this.field.getName() + " = this." + this.field.getName() + ".copy(result);");
			newline();
		}

		public void handleTextTypeReference(TextTypeReference reference) {
			//do nothing
		}

		public  void handleUserTypeReferenceMap(UserTypeReferenceMap map){
			this.handleMapsAndCollections();
		}

	}



	/**
	 * Writes the constructor arguments of provideCopy. Each is followed by a comma and a newline,
	 * and the caller appends this.getId() to close the list.
	 */
	private void generateTransactionHandlingActualParameters() {
		Iterator<Field> fields = this.clss.getAllTheFields().iterator();
		while(fields.hasNext()){
			Field current =	fields.next();
			// Collections, maps and transient fields are left out. Transient fields are copied
			// afterwards by generateTransientAttributeCopies.
			if(!current.isNotMapOrMany() || current.isTransient()) continue;
			// A field that is a specialisation root is cast to the type it is specialised to in
			// this class.
			if(current.isSpecializationRoot()){
				append("(" + JavaTypesGenerator.generateAbstractName(current.getTypeForSpecializedField(clss), forPersistence) + ")");
			}
			String fieldAccess = current.getName().toString(); 
			append("this." + fieldAccess + ", ");
			newline();
		}
	}

	/**
	 * The tree model code is written by TreeModelGenerator, which appends through this object as
	 * its client.
	 */
	private void generateTreeModelOperations() {
		TreeModelGenerator generator = new TreeModelGenerator(this);
		generator.generate();
	}

	private void generateStandardTreeAndTableModelTry() {
		this.append("try {");
		this.pushStandardTab();
		this.newline();
	}

	/**
	 * Closes both the catch block and the enclosing method body, so two braces and two popTabs are
	 * written here.
	 */
	private void generateStandardTreeAndTableModelCatch() {
		this.append("} catch (ModelException e){");
		this.pushStandardTab();
		this.newline();
		this.append(TreeAndTableModelConstants.TreeModelOperationBody5());
		this.popTab();
		this.newline();
		this.append("}");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}

	/**
	 * The cast to Server holds because generate calls this only when clss.isServer() is true.
	 */
	private void generateConnectOperation() {
		Server server = (Server)clss;
		this.append(Operation.generateConnectOperationHead(server));
		this.append("{");
		this.pushStandardTabAndNewline();
		this.append(Operation.generateConnectOperationBody(server));
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();	
	}



	/**
	 * A static search method is written for each indexed field among the class's own reachable
	 * fields.
	 */
	private void generateSearchOperations() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.isIndexed()) continue;
			this.generateSearchOperation(current);
		}
	}



	/**
	 * Writes a static search method that forwards its argument, plus an optional secondary
	 * argument, to the facade's indexed getter. Example: field name with secondary field owner
	 * gives a method taking (name, owner) that calls the facade with (name, owner).
	 */
	private void generateSearchOperation(Field field) {
		NameStructure fieldName = field.getName();
		String secondaryFieldName = "";
		String secondaryFieldApplication = "";
		// modifier slot 4 names the secondary search field
		if(field.getModifier().hasName(Modifier.IndexedIndex))
		{
			secondaryFieldName = field.getModifier().getName(Modifier.IndexedIndex).getLongName();
			secondaryFieldApplication = ", " + secondaryFieldName;
		}
		String secondaryFieldTypeAndName = "";
		if(!secondaryFieldName.equals("")){
			// The secondary field's type is found by looking its name up among all reachable
			// fields of the class.
			NameStructure secondaryFieldTypeName = new JavaTypeGenerator(clss.getAllReachableFields(true, false).get(secondaryFieldName).getType()).generate(true);
			secondaryFieldTypeAndName = ", " + secondaryFieldTypeName + " " + secondaryFieldName;

		}
		this.append(
				"public static " + 
				JavaTypesGenerator.generateSearchListName(clss) + " " + 
				OraclePackageGenerator.generateIndexedGetterName(clss.getName(), field.getName()) + "(" +
				new JavaTypeGenerator(field.getType()).generate(true) + " " + 
				fieldName + 
				secondaryFieldTypeAndName +
				") throws " + 
				GeneratorConstants.PersistenceExceptionName +
			"{"
		);
		this.pushStandardTabAndNewline();
		this.append("return ");
		this.append("ConnectionHandler.getTheConnectionHandler()");
		this.append(".the" + OraclePackageGenerator.generateFacadeName(clss.getName()));
		this.pushStandardTabAndNewline();
		this.append("." + OraclePackageGenerator.generateIndexedGetterName(clss.getName(), field.getName()) + "(" + fieldName + secondaryFieldApplication + ");");
		this.popTab();
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();
	}
	
	/**
	 * The generated static factory rebuilds an object from a result hashtable. The fields are
	 * decoded into locals first and then passed to the constructor in superclass-first order.
	 */
	protected void generateFromHashtable(){
		this.append(
			"public static " +
			clss.getName() + " " + 
			"fromHashtableTo" + clss.getName() + "(" + 
			JavaTypesGenerator.HashtableName + JavaTypesGenerator.HashtableGenericStandardType + " resultTable, " + 
			"ExceptionAndEventHandler" + " connectionKey)"
		);
		this.append(" throws ModelException{");
		this.pushStandardTabAndNewline();
		// Exceptions take their message from the ?Message? entry, which the persistent toHashtable
		// of root exceptions writes.
		if(clss.isException()){
			this.append("String message = (String)resultTable.get(\"?Message?\");");
			this.newline();
		}
		// Decodes superclass fields before own fields, matching the order in which
		// generateNewActualParameters passes them.
		this.generateFieldsFromHashtable(clss);
		// For an exception, message comes first. A comma follows it only when the class has
		// fields.
		this.append("return new " + clss.getName() + "(" + 
				(clss.isException()?"message" + (clss.noFields()?"":", "):"")
		);
		// Every parameter is written with a trailing comma. When any were written, the last comma
		// is removed before the closing parenthesis.
		if(this.generateNewActualParameters(clss))
			this.removeLastCharacter();
		this.append(");");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}
	
	/**
	 * The recursion reaches the root class first, so its fields are decoded before those of
	 * subclasses.
	 */
	private void generateFieldsFromHashtable(model.Class clss){
		if(!clss.isRootClass())
			this.generateFieldsFromHashtable(clss.getExtension().getDefinition());
		generateDirectFieldsFromHashtable(clss);
	}



	private void generateDirectFieldsFromHashtable(model.Class clss) {
		Iterator<Field> fields = clss.getClientFields().iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			// A new StandardProxiGenerator is made for each field, and its buffered text is copied
			// in line by line.
			StandardProxiGenerator generator = new StandardProxiGenerator(clss, this.model, false, this.useIconVisitor);
			generator.generateFieldFromHashtable(clss, current);
			this.appendLines(generator.result.toString());
		}
	}



	protected void generateAcceptMethods() {
		AcceptMethodsGenerator generator = new AcceptMethodsGenerator(this,clss, this.forPersistence);
		generator.generate();
	}
	
	protected void generateAcceptAbstractExceptionOperations(){
		AcceptAbstractExceptionOperationsGenerator generator = new AcceptAbstractExceptionOperationsGenerator(this, clss, this.forPersistence);
		generator.generate();
	}

	


	/**
	 * Emits a lazily initialised singleton getter. A worker thread fetches the instance from the
	 * facade, while the calling thread waits on $$lock. Any PersistenceException from the worker
	 * is rethrown to the caller by getResult.
	 */
	private void generateTheSingletonGetter() {
		NameStructure className = clss.getName();
		NameStructure abstractName = JavaTypesGenerator.generateAbstractName(clss, true);
		NameStructure proxiName = JavaTypesGenerator.generateProxiName(clss, false);//false because of control visibility
		//generate the field for the singleton object
		this.append("private static " + abstractName + " the" + className + " = null;");
		this.newline();
		//next lines are alos useful for tests. A reference to the classcan be set from tests to clear the singletons before a test starts
		this.append((this.test?"public":"private") + " static boolean reset$For$Test = false;");
		this.newline();
		//TODO: This lock should have a standard name.
		this.append("private static final Object $$lock = new Object();");
		this.newline();
		//generate the getter first
		this.append("public static " + abstractName + " " + OraclePackageGenerator.generateTheGetterName(className) + "(");
		this.append( ") throws "+ GeneratorConstants.PersistenceExceptionName + "{");
		this.pushStandardTabAndNewline();
		// The instance is fetched again when it is still null or when a test has set
		// reset$For$Test.
		this.append("if (the" + className + " == null || reset$For$Test){");
			this.pushStandardTabAndNewline();
			// A local class, so the fetch runs on its own thread and can hand an exception back
			// through its field.
			this.append("class Initializer implements Runnable {");
				this.pushStandardTabAndNewline();
				this.append(GeneratorConstants.PersistenceExceptionName + " exception = null;");
				this.newline();
				this.append("public void run(){");
					this.pushStandardTabAndNewline();
					this.append("try {");
						this.pushStandardTabAndNewline();
						this.append(proxiName + " proxi = null;");
						this.newline();
						this.append("synchronized ($$lock){");
							this.pushStandardTabAndNewline();
							this.append("proxi = ");
							String outHand = "ConnectionHandler";
							String outHandCall = ".getTheConnectionHandler()";
							String facadeObject = outHand + outHandCall;
							facadeObject += ".the" + OraclePackageGenerator.generateFacadeName(clss.getName());//This object has always to be connected to the server!!!
							this.append(facadeObject);
							this.append("." + OraclePackageGenerator.generateTheGetterName(clss.getName()) + "();");
							this.newline();
							this.append("the" + className + " = proxi;");
							this.popTab();
						this.newline();
						this.append("}");
						this.newline();
						// A negative id from the facade is made positive. After that the
						// initialisation and server creation hooks run.
						this.append("if(proxi.getId() < 0) {");
							this.pushStandardTabAndNewline();
							this.append("proxi.setId(proxi.getId() * -1);");
							this.newline();
							this.append("proxi." + ModelConstants.InitializationOperationName + "(proxi, new " +  Operation.FinalTransportParameterType + "());");
							this.newline();
							this.append("proxi." + ModelConstants.ServerUserInitializationOnCreationOperationName + "();");
							this.popTab();
						this.newline();
						this.append("}");
						this.popTab();
					this.newline();
					this.append("} catch (" + GeneratorConstants.PersistenceExceptionName + " e){");
						this.pushStandardTabAndNewline();
						this.append("exception = e;");
						this.popTab();
					this.newline();
					this.append("}");
					this.newline();
					//this flag which uses the lock object should communicate, that the exception was assigned
					//and the waiting main thread can continue. The waiting main thread is not interruptable - so this
					//code always notifies if there was an exception or not.
					this.append("synchronized ($$lock){$$lock.notify();}"); 
					this.popTab();
				this.newline();
				this.append("}");
				this.newline();
				/*special getter which lets the initializer thread pass back the result*/
				this.append(abstractName + " getResult() throws " + GeneratorConstants.PersistenceExceptionName + "{");
					this.pushStandardTabAndNewline();
					this.append("if(exception != null) throw exception;");this.newline();
					this.append("return the" + className + ";");
					this.popTab();
				this.newline();
				this.append("}");
				this.popTab();
			this.newline();
			this.append("}");//end class Initializer
			this.newline();
			//now the asynchronous call has to be triggered
			this.append("synchronized ($$lock) {");
				this.pushStandardTabAndNewline();
				this.append("reset$For$Test = false;");
				this.newline();
				this.append("Initializer initializer = new Initializer();");
				this.newline();
				this.append("new Thread(initializer).start();");
				this.newline();
				// The wait returns on notify or on interruption. Either way getResult is read
				// next.
				this.append("try {$$lock.wait();}catch (InterruptedException e) {} //Need not to be interrupted");
				this.newline();
				// Returns the instance stored by the worker, or throws the exception it recorded.
				this.append("return initializer.getResult();");
				this.popTab();
			this.newline();
			this.append("}");	
			this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.append("return the" + className + ";");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}
	
	/**
	 * A protected part read from file replaces the default setIcon and sets
	 * protectedProtectedPart. Otherwise non-exceptions get a default setIcon.
	 */
	private void generateSetIconMethod(){
		this.append(
			"/* Start of protected part that is not overridden by persistence generator */"
		);
		String protcted = FileManagement.tryOpenProtectedPart(clss,this.forPersistence);
		if(!protcted.equals("")){
			protectedProtectedPart = true;
			this.append(protcted);
		}
		else{
			
			newline();newline();
			if(!clss.isException()){
				append("public void setIcon(IconRenderer renderer) {");
				pushStandardTab();
				newline();
				append((this.useIconVisitor?
						"super.setIcon(renderer);":
						"renderer.setIcon(null);"));
				if(!this.useIconVisitor){
					pushStandardTabAndNewline();
					append("//TODO: implement setIcon in view class " +  this.clss.getName());
					popTab();
				}
				popTab();
				newline();
				append("}");
				newline();
			}
		}
		this.append(
			"/* End of protected part that is not overridden by persistence generator */"
		);
		this.newline();newline();
	}
	


	/**
	 * The generated toHashtable returns null unless depth is positive and essentialLevel is within
	 * common.RPCConstantsAndServices.EssentialDepth. Otherwise it builds the table along the
	 * superclass chain and adds this class's client fields.
	 */
	private void generateToHashtable() {
		String hashTableType = JavaTypesGenerator.HashtableGenericStandardType + "";
		this.append(
			"public " +
			JavaTypesGenerator.HashtableName + hashTableType + " " + 
			"toHashtable" + "(" + 
			JavaTypesGenerator.HashtableName + hashTableType + " allResults, " + 
			"int " + DepthParameterName + ", int " + 
			EssentialLevelParameterName + ", " + 
			"boolean forGUI, " + 
			"boolean leaf, " + 
			ModelConstants.TransientDerivedObserverName + " tdObserver) throws " + GeneratorConstants.PersistenceExceptionName + " {"
		);
		this.newline();
		this.append(JavaTypesGenerator.HashtableName + hashTableType + " result = null;");
		this.pushStandardTabAndNewline();
		this.append("if (" + DepthParameterName + " > 0 && " + EssentialLevelParameterName + " <= common.RPCConstantsAndServices.EssentialDepth){");
		this.pushStandardTabAndNewline();
		this.append("result = "); //create a new result hashtable for this class
		// Root exceptions start a new table. Every other class fills the table through its
		// superclass with leaf forced to false, so only the outermost call can register the
		// object.
		this.append((clss.isRootClass() && clss.isException())?
					"new " + JavaTypesGenerator.HashtableName + hashTableType + "();":
					"super.toHashtable(" + 
					"allResults, "+ 
					DepthParameterName + ", " + 
					EssentialLevelParameterName + ", forGUI, false, tdObserver);");
		this.newline();
		// The message is stored under the same ?Message? key that fromHashtable reads.
		if(clss.isException() && clss.isRootClass()){
			this.append("result.put(\"?Message?\", this.getMessage());");
			this.newline();
		}	
		// One entry per client field, written by HashtableEntryGenerator.
		this.generateHashtableEntries();
		// Exceptions are not registered in allResults. Other objects are keyed by their class id
		// and id, the same key resolveProxies looks up.
		if(!clss.isException()){
			this.append("String uniqueKey = " + GeneratorConstants.CommonConstantsPackageName + "." +
												"RPCConstantsAndServices" + "." + 
												"createHashtableKey(this.getClassId(), this.getId());");
			this.newline();
			this.append("if (leaf && !allResults.contains(uniqueKey)) allResults.put(uniqueKey, result);");
		}
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.append("return result;");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();
	}



	private void generateHashtableEntries() {
		Iterator<Field> fields = clss.getClientFields().iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			this.generateHashtableEntries(current);
		}
	}



	private void generateHashtableEntries(Field field) {
		HashtableEntryGenerator generator = new HashtableEntryGenerator(this);
		generator.generate(field);
	}

	/**
	 * Set to true when a protected part was read from file by generateSetIconMethod or
	 * generateOperations.
	 */
	protected boolean protectedProtectedPart = false;
	
	/**
	 * Writes the generated operations, then the protected part between start and end markers.
	 */
	private void generateOperations() {
		this.generateOperationsWithBodies();
		//then we have to check, if there was a protected part for the body
		this.newline();
		this.append(
			"/* Start of protected part that is not overridden by persistence generator */"
		);
		this.newline();
		// The protected part stored in the model comes first. The file is read only when that part
		// is empty, and only a part taken from file sets the flag.
		String protcted = clss.getProtectedPart(forPersistence);
		if(protcted.equals("")){
			protcted = FileManagement.tryOpenProtectedPart(clss,this.forPersistence);
			if(!protcted.equals(""))
				protectedProtectedPart = true;
		}
		this.append(protcted);
		this.newline();
		this.append(
			"/* End of protected part that is not overridden by persistence generator */"
		);
		this.newline();
	}
	
	
	/**
	 * Operation bodies come from OperationsInRealClassGenerator, which is told whether the model
	 * makes all parameters final.
	 */
	protected void generateOperationsWithBodies(){
		OperationsInRealClassGenerator operations = new OperationsInRealClassGenerator(clss, model.areAllParametersFinal());
		this.append(operations.generate());
	}

	/**
	 * The generated getById first asks the facade for the stored class of the id, then creates a
	 * proxy of that class, so the result may be a subclass.
	 */
	private void generateGetClass() {
		this.append("/** Throws persistence exception if the object with the given id does not exist. */");
		this.newline();
		this.append("public static " + JavaTypesGenerator.generateAbstractName(clss, true) + " getById("+"long"+" objectId) throws " + GeneratorConstants.PersistenceExceptionName +"{");
			this.pushStandardTabAndNewline();
			this.append("long classId = ConnectionHandler.getTheConnectionHandler().the"+OraclePackageGenerator.generateFacadeName(clss.getName())+".getClass(objectId);");
			this.newline();
			this.append("return (" + JavaTypesGenerator.generateAbstractName(clss, true) + ")"+ 
						"PersistentProxi"+".createProxi(objectId, classId)"+
						(this.forDebug?".getTheObject().getTheObject()":"")+";");
			this.popTab();
		this.newline();
		this.append("}");
		this.newline();
	}



	/**
	 * getTypeId returns the class number fixed at generation time, and getClassId returns the same
	 * value on instances.
	 */
	private void generateClassGetter() {
		this.append("static public long getTypeId() {");
		this.pushStandardTabAndNewline();
		this.append("return " + clss.getNo() + ";");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();
		this.append("public long getClassId() {");
		this.pushStandardTabAndNewline();
		this.append("return getTypeId();");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();
	}
	
	

	/**
	 * Accessors are written by GetterSetterRealGenerator, which appends through this object.
	 */
	private void generateSetterGetter() {
		GetterSetterRealGenerator generator = new GetterSetterRealGenerator(this, this.model, this.clss, this.forDebug);
		generator.generate(this.forPersistence);	
	}

	/**
	 * The persistent side declares getTheFields(true). The client side declares client fields
	 * without the server-only ones, except observers.
	 */
	private void generateFields(boolean forPersistence) {
		Iterator<Field> fields = (forPersistence?
								  clss.getTheFields(true):
								  clss.getClientFields()).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			// This filter is repeated in generateDirectFieldInitialization and
			// generateDirectNewActualParameters. All three must agree, or the constructor would
			// assign fields that were never declared.
			if(!forPersistence && !current.isObserver() && current.getType().isServerOnly()) continue;
			generateField(current, forPersistence);
		}
	}
	
	private void generateField(Field field, boolean forPersistence) {
		// Derived fields are not declared on the persistent side.
		if(forPersistence && field.isDerived()) return;
		JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field, forPersistence, true);
		NameStructure type = generator.generate();
		append("protected " + type + " " + field.getName() + ";");
		newline();
	}


	/**
	 * Root exceptions extend the external exception, and other root classes extend
	 * PersistentObject or ViewObject. Subclasses extend the qualified name of their superclass on
	 * the current side.
	 */
	private void generateInheritance() {
		append(" extends ");
		if(clss.isRootClass()){
			if(clss.isException())
				append(ModelConstants.ExternalExceptionName.getLongName());
			else
				append(forPersistence?
					   "PersistentObject":
					   "ViewObject");
		}
		else
			append(GeneratorConstants.calculateQualifiedName(clss.getExtension().getDefinition(), forPersistence));
		return;
	}
	
	/**
	 * Exceptions implement nothing. Every other class implements its own abstract interface for
	 * the current side.
	 */
	private void generateImplements() {
		if (clss.isException())
		  return;
		append(" implements ");
		generateImplementImplements();
		append(JavaTypesGenerator.generateAbstractName(clss, forPersistence).getLongName());
	}
	
	private void generateImplementImplements(){
	}

	/**
	 * Exception constructors start with a message parameter, with a comma only when fields follow.
	 * Other constructors end with id, plus classId on the client. Only the persistent side
	 * declares the persistence exception in throws.
	 */
	private void generateConstructor() {
		this.append("public " +  this.clss.getName() + "(" + 
				(clss.isException()? 
				 "String message" + 
				(this.forPersistence?
				 (this.clss.noFields()?"":", "):
				 (this.clss.noFields()?"":", ")):
				""));
		// For exceptions the field parameters end the list. For other classes id follows them.
		this.append(this.generateNewParameters(clss.isException(), clss.isException()));
		if(!clss.isException())
			this.append("long" + " id" +
					(this.forPersistence?
					 "":
					", " + "long" + " classId"));
		this.append(")" +
					(this.forPersistence?
					 " throws " + GeneratorConstants.PersistenceExceptionNameQualified:
					 "") +
				" {");
		this.pushStandardTabAndNewline();
		if(this.forPersistence){
			if(!clss.isException()){
				this.append("/* Shall not be used by clients for object construction! Use static create operation instead! */");
				this.newline();
			}
		}
		else{
			this.append("/* Shall not be used. Objects are created on the server only */");
			this.newline();
		}
		// The super call comes first, as Java requires, and the field assignments follow it.
		this.generateSuper();
		this.newline();
		this.generateDirectFieldInitialization();
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.newline();
	}

	
	/**
	 * Assigns each declared field from its constructor parameter. On the persistent side,
	 * collection fields get a new many-proxy instead, except in exceptions, which assign them
	 * directly.
	 */
	private void generateDirectFieldInitialization() {
		Iterator<Field> fields = (this.forPersistence?
								  clss.getTheFields(true):
								  clss.getClientFields()).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!this.forPersistence && !current.isObserver() && current.getType().isServerOnly()) continue;
			if(current.getType().isNotManyOrMap()){
				// Transient single-valued fields of persistent non-exception classes are not
				// assigned here. provideCopy copies them separately.
				if(current.isTransient() && !clss.isException() && this.forPersistence) continue;
				this.initializeField(current);
			}
			else{	
				if(this.forPersistence && clss.isException())
					this.initializeField(current);
				else
					this.initializeManyField(current);
			}
		}
		// Drops the trailing newline so the closing brace follows the last assignment directly.
		this.removeLastNewline();
	}



	/**
	 * On the persistent side each non-derived collection gets a new many-proxy owned by this
	 * object, and derived ones stay unassigned. The client assigns the parameter instead.
	 */
	private void initializeManyField(Field field) {
		if(this.forPersistence){
			if(!field.isDerived()){
				this.append("this." + field.getName() + " = new " + 
						JavaTypesGenerator.generateManyProxiName(clss.getName(), field.getName()) + "(this);");
				this.newline();
			}
		}
		else
			this.initializeField(field);
	}



	/**
	 * A persistent this-field is assigned only when the argument is non-null and not the object
	 * itself. Otherwise the field keeps its default.
	 */
	private void initializeField(Field field) {
		String thisPrefix = ""; 
		if(this.forPersistence && field.isThis()){
			thisPrefix =  "if (" + field.getName() + " != null && !(this.equals(" + field.getName() + "))) ";
		}
		this.append(thisPrefix + "this." + field.getName() + " = " + field.getName() + ";");
		this.newline();
	}

	/**
	 * Passes the superclass constructor's parameters. Example: a root exception writes
	 * super(message, then drops the comma, giving super(message). A subclass that is not an
	 * exception writes the superclass values followed by id, and on the client by id, classId.
	 */
	private void generateSuper() {
		this.append("super(" + (clss.isException()?
								"message,":
								""));
		if(!clss.isRootClass())
			this.generateNewActualParameters(clss.getExtension().getDefinition());
		// Removes the final comma, which follows either message or the last superclass value.
		if(clss.isException())
			this.removeLastCharacter();
		else
			this.append("id" + (this.forPersistence?"":", classId"));
		this.append(");");
	}

	/**
	 * Up to three factories are written. The standard one takes no delayed flag and no This
	 * parameter; the second takes the delayed flag; the third also takes This. Concrete shadows
	 * get only the third, and commands and observer adapters never get it.
	 */
	private void generateCreates() {
		if(!clss.isConcreteShadowForDelegation()){
			this.generateStandardCreate();
			this.generateCreate(true);
		}
		if(clss.isCommand() || clss.isObserverAdapter())
			return;
		this.generateCreate(false);
	}

	/**
	 * The standard create delegates to the variant with the delayed flag, passing false.
	 */
	private void generateStandardCreate() {
		this.generateCreateHead(true,true);
		this.append("{");
		this.pushStandardTabAndNewline();
		this.append("return ");
		this.append(generateCreateName(clss.getName()) + "(");
		this.generateCreateDelegatedParameter();
		this.append("false);");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();newline();
	}



	/**
	 * Passes the constructor-parameter fields in getAllReachableFields(false, true) order, each
	 * followed by a comma, and the caller closes the list with false.
	 */
	private void generateCreateDelegatedParameter() {
		Iterator<Field> fields = clss.getAllReachableFields(false, true).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.isParameterInConstructor()) continue;
			this.append(current.getName() + ",");
		}
	}



	/**
	 * Builds the factory signature from the two flags. The trailing separator is dropped only when
	 * nothing follows the field parameters. The checked exceptions are added when the class has
	 * string restrictions or can produce cycles.
	 */
	private void generateCreateHead(boolean withoutThis, boolean withoutDelayedParameter) {
		this.append("public static " + JavaTypesGenerator.generateAbstractName(clss, forPersistence) + " " + generateCreateName(clss.getName()) + "(");
		boolean withoutLastSeparator = withoutDelayedParameter && withoutThis;
		this.append(
			this.generateCreateParameters(withoutLastSeparator) +
			(withoutDelayedParameter?"":"boolean " + ModelConstants.CreateOperationDelayedParametername) +  
			(withoutThis?"":((withoutDelayedParameter?"" :",") + JavaTypesGenerator.generateAbstractName(clss, forPersistence) + " " + Operation.ThisParameterName))
		+ ") throws " + GeneratorConstants.PersistenceExceptionName);
		this.append(clss.hasStringRestriction()?", " + GeneratorConstants.CompleteRestrictionExceptionName:"");
		this.append(clss.canCreateProduceCycleWithoutSubclasses()?", " + GeneratorConstants.CycleExceptionName: "");
	}



	/**
	 * Generated body: validate the string arguments, then create the object either delayed or
	 * immediately through the facade. Non-internal classes are then initialised from the transport
	 * map. Commands get their common date, and the result is returned, unwrapped when forDebug is
	 * set.
	 */
	private void generateCreate(boolean withoutThis) {		
		this.generateCreateHead(withoutThis, false);
		this.append(" {");
		this.pushStandardTabAndNewline();
		this.generateStringFieldExceptions();
		this.generateStringRestrictionFieldExceptions();
		this.append(JavaTypesGenerator.generateAbstractName(clss, this.forPersistence) + " result = null;");
		this.newline();
		this.append("if(" + ModelConstants.CreateOperationDelayedParametername + "){");
		this.pushStandardTabAndNewline();
		this.append("result = ");
		this.append("ConnectionHandler.getTheConnectionHandler()");
		this.append(".the" + OraclePackageGenerator.generateFacadeName(clss.getName()));
		this.pushStandardTabAndNewline();
		this.append("." + OraclePackageGenerator.generateDelayedNewName(clss.getName()) + "(");
		// The delayed path passes only the field values, and the trailing comma is removed because
		// nothing follows them.
		if(this.generateCreateActualParameters(clss))
			this.removeLastCharacter();
		this.append(");");
		this.popTab();
		this.newline();
		// Marks the new object as delayed, so its generated store later inserts it with its own
		// id.
		this.append("result." + ModelConstants.DelayedPersistenceSetterName + "(true);");
		this.popTab();
		this.newline();
		this.append("}else{");
		this.pushStandardTabAndNewline();
		this.append("result = ");
		this.append("ConnectionHandler.getTheConnectionHandler()");
		this.append(".the" + OraclePackageGenerator.generateFacadeName(clss.getName()));
		this.pushStandardTabAndNewline();
		this.append("." + OraclePackageGenerator.generateNewName(clss.getName()) + "(");
		this.generateCreateActualParameters(clss);
		// The immediate path passes -1 as the last argument. The delayed insert in store passes
		// the object's id instead.
		this.append("-1");
		this.append(");");
		this.popTab();
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		// Internal classes skip initialisation. Only internal observer adapters get their
		// unwrapping code.
		if(!clss.isInternal()){
			this.append(Operation.FinalTransportParameterType + 
						" " + 
						Operation.FinalTransportParameterName + 
						" = new " + Operation.FinalTransportParameterType + "();");
			this.newline();
			this.generatePriorAttributesForInitialize();
			// The try block is written only when a cycle or restriction exception can come out of
			// initialisation.
			if(clss.canCreateProduceCycleWithoutSubclasses() || clss.hasStringRestriction()){
				this.append("try{");
				this.pushStandardTabAndNewline();
			}
			// The variant without a This parameter initialises the object as its own this. The
			// other variant passes the caller's This.
			this.append("result." + ModelConstants.InitializationOperationName + "(" + 
						(withoutThis? 
								 "result"
								 :"This")+ ", " + Operation.FinalTransportParameterName+");");
			this.newline();
			if(!clss.isConcreteShadowForDelegation()){
				this.append("result." + ModelConstants.ServerUserInitializationOnCreationOperationName + "();");
				this.newline();
			}
			if(clss.canCreateProduceCycleWithoutSubclasses() || clss.hasStringRestriction()){
				// Removes the newline after the last statement, so the closing brace of the try is
				// written directly after it.
				this.removeLastNewline();
				this.popTab();
				this.newline();
				this.append("}");
				if(clss.canCreateProduceCycleWithoutSubclasses()){
					this.append("catch(" + GeneratorConstants.PersistenceExceptionCycleTunnelNameQualified + " ce){");
					this.pushStandardTabAndNewline();
					this.append("throw ce.cycleException;");
					this.popTab();
					this.newline();
					this.append("}");
					this.newline();
				}
				if(clss.hasStringRestriction()){
					this.append("catch(" + GeneratorConstants.PersistenceExceptionRestrictionTunnelNameQualified + " re){");
					this.pushStandardTabAndNewline();
					this.append("throw re.restrictionException;");
					this.popTab();
					this.newline();
					this.append("}");
					this.newline();
				}	
			}
			// Final fields are checked only in the variant without This.
			if(withoutThis)
				this.generateFinalCheck();
		}
		else
			if(clss.isObserverAdapter()){
				this.append("while (!(result instanceof " + clss.getName() + ")) result = (" +
						JavaTypesGenerator.generateAbstractName(clss,true) + ")result.getTheObject();");
				this.newline();
				this.append("((" + clss.getName() + ")result).setThis(result);");
				this.newline();
			}
		// Commands record their creation date. createDate is expected among the generated create
		// parameters.
		if(clss.isCommand()){
			this.append("result.setMyCommonDate(CommonDate.createCommonDate(createDate, createDate));");
			this.newline();
		}
		this.append("return " + (this.forDebug?
								 "(" + JavaTypesGenerator.generateAbstractName(clss, this.forPersistence) + ")":
								 "") + "result" + 
								 (forDebug?".getTheObject().getTheObject()":"") + ";");
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.newline();
	}



	/**
	 * For each final own reachable field, the generated create throws a PersistenceException when
	 * the initialised object's getter still returns null.
	 */
	private void generateFinalCheck() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, true).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.isFinal()) continue;
			this.append("if(result.getThis()." + GetterSetterGenerator.generateGetterName(current.getName()) + "() == null)");
			this.append("throw new " + GeneratorConstants.PersistenceExceptionName + 
					"(\"Field " + current.getName() + " in type " + clss.getName() + " has not been initialized!\",0);");
			this.newline();
		}
	}



	/**
	 * Each constructor-parameter field is put into the transport map under its field name, before
	 * initialisation reads the map.
	 */
	private void generatePriorAttributesForInitialize() {
		Iterator<Field> fields = this.clss.getAllReachableFields(false, true).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.isParameterInConstructor()) continue;
			this.generatePriorAttributesForInitialize(current);
		}
	}



	private void generatePriorAttributesForInitialize(Field current) {
		this.append(Operation.FinalTransportParameterName + ".put(\"" + current.getName() + "\", " + current.getName() +  ");");
		this.newline();
	}



	/**
	 * StringFieldExceptionGenerator returns an empty string when the field needs no check, and
	 * then nothing is written.
	 */
	private void generateStringFieldExceptions() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			StringFieldExceptionGenerator generator = new StringFieldExceptionGenerator(current);
			boolean forCreate = true;
			String exception = generator.generate(forCreate);
			if(!exception.equals("")){
				this.append(exception);
				this.newline();
			}
		}
	}



	/**
	 * Only constructor-parameter fields whose type is a string restriction are checked. The
	 * generated code tests them with the regular expression manager entry named after the
	 * restriction, with its first letter lower-cased.
	 */
	private void generateStringRestrictionFieldExceptions() {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while(fields.hasNext()){
			Field current = fields.next();
			if(!current.isParameterInConstructor()) continue;
			if(!current.getType().getDefinition().isStringRestriction()) continue;
			StringTypeRestriction restriction = (StringTypeRestriction)current.getType().getDefinition();
			this.append("if( ! " + GeneratorConstants.CompleteRegularExpressionManagerName + "." + restriction.getName().firstToLowerCase());
			this.append(".check(" + current.getName() + ") ) throw new " + GeneratorConstants.RestrictionExceptionName + "(" + GeneratorConstants.CompleteRegularExpressionManagerName + "." + restriction.getName().firstToLowerCase() + ".toString());");
			this.newline();
		}
	}
	
	/**
	 * Also sets forPersistence as a side effect. It returns only the current line, which works
	 * because the parameter helpers write no newlines.
	 */
	protected String serviceNewActualParameters(boolean forPersistence)
	{
		this.forPersistence = forPersistence;
		this.generateNewActualParameters(clss);
		return currentLine.toString();
	}
	
	private boolean generateNewActualParameters(model.Class clss){
		// Superclass parameters come first. The non-short-circuit | makes both sides run even when
		// the superclass wrote something, which || would skip.
		if(clss.isRootClass())
			return this.generateDirectNewActualParameters(clss);
		else
			return 
				this.generateNewActualParameters(clss.getExtension().getDefinition()) |
				this.generateDirectNewActualParameters(clss);
	}

	
	/**
	 * Written by the anonymous visitor below, since it cannot assign to a local. It is reset for
	 * each field.
	 */
	private String cast = null;

	
	/**
	 * Appends each constructor argument as an optional cast plus the field name and a comma, and
	 * returns whether any was written so callers can drop the last comma.
	 */
	private boolean generateDirectNewActualParameters(model.Class clss){
		boolean somethingGenerated = false;
		Iterator<Field> fields = (this.forPersistence?
								  clss.getOwnReachableFields(true,false):
								  clss.getClientFields()).iterator();
		while(fields.hasNext()){
			Field current =	fields.next();
			TypeReference type =  current.getType();
			// A specialisation root is passed as a user reference to the type it is specialised to
			// in the rendered class.
			if(current.isSpecializationRoot()){
				SystemType specialType = current.getTypeForSpecializedField(this.clss);
				type = new UserTypeReference(specialType.getName(), false);
				type.setDefinition(specialType);
			}
			// A client field sent as a string is treated as a String, so it gets a String cast.
			if(!this.forPersistence && current.isClientAsString())
				type = new StringTypeReference();
			
			// The persistent side leaves collections and maps out of constructor arguments.
			if(forPersistence && !type.isNotManyOrMap()) 
				continue;
			
			if(!this.forPersistence && !current.isObserver() && current.getType().isServerOnly()) continue; 
			this.cast = "";
			// On the client a decorator field is passed with its decorator type.
			if(current.isDecorator() && !this.forPersistence)
				type = current.getDecoratorType();
			type.accept(new TypeReferenceVisitor(){

				public void handleObserveManyReference(ObserveManyReference reference) {
					//is omitted on the client

				}

				public void handleUserTypeReference(UserTypeReference userTypeReference) {
					this.addCast(userTypeReference);
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					//is omitted on the client

				}

				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					//is omitted on the client

				}

				public void handleDateTypeReference(DateTypeReference reference) {
					this.addCast(reference);
				}

				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					this.addCast(reference);
				}

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					this.addCast(integerTypeReference);
				}


				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					this.addCast(fractionTypeReference);
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					this.addCast(stringTypeReference);
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					this.addCast(reference);
				}

				// Casts to the abstract name of the type on the current side. Collections, maps
				// and observe-many references get no cast.
				private void addCast(TypeReference type) {
					cast = "(" + JavaTypesGenerator.generateAbstractName(type.getDefinition(), forPersistence) + ")";
				}

			});

			this.append(this.cast + current.getName() + ",");
			somethingGenerated = true;
		}
		return somethingGenerated;
	}

	
	/**
	 * Superclass arguments come first. As in generateNewActualParameters, | makes both sides run.
	 */
	private boolean generateCreateActualParameters(model.Class clss){
		if(clss.isRootClass())
			return this.generateDirectCreateActualParameters(clss,false);
		else
			return this.generateCreateActualParameters(clss.getExtension().getDefinition()) 
					| this.generateDirectCreateActualParameters(clss, false);
	}
	
	//writes the actual parameters of create
	private boolean generateDirectCreateActualParameters(model.Class clss, boolean withParameterConstructorFields){
		// Only base-type fields are written. A constructor parameter is passed by its long name,
		// and any other field gets the default literal from DefaultValueGenerator. Each value ends
		// with a comma.
		boolean somethingGenerated = false;
		Iterator<Field> fields = clss.getOwnReachableFields(true,withParameterConstructorFields).iterator();				
		while(fields.hasNext())
		{
			Field current =	fields.next();
			TypeReference type =  current.getType();
			if(!type.isBaseTypeReference()) continue;
			if(current.isParameterInConstructor()){
				this.append(current.getName().getLongName());
			}
			else{
				DefaultValueGenerator defaultValue = new DefaultValueGenerator();
				current.getType().accept(defaultValue);
				this.append(defaultValue.generate());
			}
			this.append(",");
			somethingGenerated = true;
		}
		return somethingGenerated;
	}
	
	
	/**
	 * Create parameters are always built for the persistent side.
	 */
	private String generateCreateParameters(boolean withoutLastSeparator){
		NewParameterGenerator generator = new NewParameterGenerator(this.clss, withoutLastSeparator);
		return generator.generate(true, false, NewParameterGenerator.ForCreateFormalParameters);
	}
	
	/**
	 * Constructor parameters follow the current side, and persistentException is passed as given.
	 */
	private String generateNewParameters(boolean withoutLastSeparator, boolean persistentException){
		NewParameterGenerator generator = new NewParameterGenerator(this.clss, withoutLastSeparator);
		return generator.generate(this.forPersistence, persistentException, NewParameterGenerator.ForConstructorFormalParameters);
	}

	/**
	 * Called back through TreeModelGeneratorClient; the real generator writes nothing for leaves.
	 */
	public void handleIsLeaf(){
		//does nothing
	}

}
