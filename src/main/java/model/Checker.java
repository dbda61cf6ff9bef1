/*
 * Validates a parsed model and binds its name references to definitions, stopping at the first
 * violation with a CheckerException that carries a file and a position. identifyAndCheck is the
 * only public entry and fixes the order of the passes. First fragments are merged and string
 * restrictions are checked. Then identify resolves the names of interfaces, classes, fields,
 * operations and hierarchies and records subtype links. Later rule checks read those links through
 * getDefinition and isSubTypeOf, so they must run after it. The inner TypeIdentifier visitor
 * stores its error for the caller to raise, and the model is changed along the way: definitions,
 * subtypes, generalizations, skip graph edges, observed flags and removed fields.
 */
package model;

import expressions.RegExprException;

import java.util.Iterator;

import model.operation.Operation;
import model.operation.Parameter;
import model.operation.ParameterList;

import selbeRex.CompleteInterfaceGenerator;
import selbeRex.RPCTypeHandler;
import selbeRex.ResultTypeReferenceVisitor;

/**
 * Each Checker works on the one Model given to its constructor, and each pass changes that model,
 * so a second identifyAndCheck on the same model would add its subtype links and hierarchy members
 * a second time.
 */
public class Checker {

	/**
	 * If withoutCompletedPatterns is set to false, some
	 * of the model checks are not performed.
	 */
	public static final boolean WithoutCompletedPatterns = true;
	/**
	 * Always false, since it is the negation of WithoutCompletedPatterns; both constants are meant
	 * to be passed as the first argument of identifyAndCheck.
	 */
	public static final boolean WithCompletedPatterns = !WithoutCompletedPatterns;

	
	private Model model;
	/**
	 * Set by identifyClasses and checkClasses to the class being handled; after a loop it still
	 * points at the last class of that iterator.
	 */
	private Class currentClass;
	/**
	 * Copied from the identifyAndCheck argument; read only by checkField, which then marks
	 * non-derived base-type fields as creation parameters.
	 */
	private boolean priorBasetypes;
	

	public Checker(Model model) {
		this.model = model;
	}

	/**
	 * Identifies type references and checks restrictions.
	 * @param withoutCompletedPatterns
	 * @throws CheckerException
	 */
	public void identifyAndCheck(boolean withoutCompletedPatterns, boolean priorBasetypes) throws CheckerException {
		// Stored before any pass runs, because checkField reads it during check().
		this.priorBasetypes = priorBasetypes;
		try {
			// Fragments are merged first so that each later lookup by name sees the whole model. A
			// ModelException is rethrown as a CheckerException with the same message, file and
			// position.
			model.consolidateFragments();
		} catch (ModelException e) {
			throw new CheckerException(e.getMessage(), e.getFile(), e.getPosition());
		}
		// Regular-expression restrictions do not depend on type resolution, so they are checked
		// before any name is identified.
		checkRestrictions();
		// Resolves references and registers subtypes. Every later step that calls
		// getDefination-based checks such as getDefinition, isSubTypeOf or getAllSubClasses
		// depends on it.
		identify();
		if(withoutCompletedPatterns)
			new NameChecker(model).check();
		// Runs whatever the flag is, because it links equally named specializable fields through
		// setGeneralization, and checkSpecializedFields below works on those links.
		checkUniqueFieldNames();
		// The rule checks in check() and the three further checkers run only when
		// withoutCompletedPatterns is true; the passes outside this block always run.
		if(withoutCompletedPatterns) {
			check();
			new PathAndParameterModifierChecker(model).check();
			new ModifierChecker(model).check();
			new ActiveOperationChecker(model).check();
		}
		checkImplementations();
		checkTransientTypes();
		checkSpecializedFields();
		// The generator completes the types of the model. The server checks read the completed
		// interfaces and inherited fields, so they must come after it.
		CompleteInterfaceGenerator generator  = new CompleteInterfaceGenerator(model);
		generator.complete();
		/*
		 * The following check should be done after the generation of completed types.
		 */
		checkForServer();
	}

	/**
	 * The order is required. prepare puts each root into its own specialization list, so the
	 * pairwise type check also compares the root. correct removes non-root specialization fields
	 * from their classes, so it has to run last, after the checks have read those fields.
	 */
	private void checkSpecializedFields() throws CheckerException {
		prepareSpecializedFields();
		checkSpecializedFieldTypes();
		correctSpecializedFields();
	}
	
	private void correctSpecializedFields() throws CheckerException {
		for(Type current: model.getClasses())
			correctSpecializedFields(current);		
	}
	
	private void correctSpecializedFields(Type clss) throws CheckerException {
		for(Field current: clss.getTheFields(false))
			correctSpecializedFields(current);		
	}
	
	private void correctSpecializedFields(Field field) throws CheckerException {
		// A non-root specialization is dropped from its containing type, leaving only the root.
		// Unless it is a decoratee field, it must carry no modifier other than the specialization
		// marker first: isSomethingBesidesSpecialized returns the position of an offending
		// modifier, or a negative value if there is none.
		if(field.isSpecializationNonRoot()) {
			if(!field.isDecorateeField()) {
			  int wrongModifierPosition = field.modifier.isSomethingBesidesSpecialized();
			  if(wrongModifierPosition >= 0)
				  throw new CheckerException("Useless modifier!", field.getFile(), wrongModifierPosition);
			}
			field.getContainingType().removeSpecialField(field);
		}		
	}

	private void prepareSpecializedFields() {
		for(Type current: model.getClasses())
			prepareSpecializedFields(current);		
	}
	
	private void prepareSpecializedFields(Type clss) {
		for(Field current: clss.getTheFields(false))
			prepareSpecializedFields(current);		
	}
	
	private void prepareSpecializedFields(Field field) {
		// The root is added to its own specialization list, so checkSpecializedFieldTypes compares
		// the root with each of its redefinitions, not only the redefinitions with each other.
		if(field.isSpecializable() && field.isSpecializationRoot())
			field.getSpecializations().add(field);
	}

	private void checkSpecializedFieldTypes() throws CheckerException {
		for(Type current: model.getClasses())
			checkSpecializedFields(current);		
	}
	
	private void checkSpecializedFields(Type clss) throws CheckerException {
		for(Field current: clss.getTheFields(false))
			checkSpecializedFields(current);		
	}
	
	private void checkSpecializedFields(Field field) throws CheckerException {
		// Specializable fields must have user types, so the Type casts in
		// checkSpecializedFields(Field, Field) only ever meet fields that passed this rule.
		if(field.isSpecializable() && field.getType().isBaseTypeReference())
			throw new CheckerException("Specializable fields with base type are not allowed!", field.getFile(), field.getType().getStartPosition());
		// The error is positioned at the field's type, not at the field name.
		if(field.isSpecializable() && field.getContainingType().isException())
			throw new CheckerException("Specializable fields are not allowed in exceptions!", field.getFile(), field.getType().getStartPosition());
		// Only roots trigger the pairwise and per-subclass checks; non-root fields meet only the
		// two rules above.
		if(field.isSpecializationRoot()) {
			checkSpecializedFieldTypes(field);
			checkUniqueTypesForSpecializedField(field);
		}
	}
	
	/** Check, if the specialization root field has a defined type
	 * for every subclass of the class containing the specialization root.
	 * @param field
	 * @throws CheckerException
	 */
	private void checkUniqueTypesForSpecializedField(Field field) throws CheckerException {
		// Every subclass found from the root's class must get a type for the field; a null from
		// getTypeForSpecializedField is reported as ambiguous, with the subclass's file and the
		// root field's position.
		for(Type current: field.getContainingType().getAllSubClasses(true, true)) {
			if(field.getTypeForSpecializedField(current) == null)
				throw new CheckerException("Ambiguous type for specialized field: " + field.getName() + " in class: " + current.getName(), current.getFile(), field.getStartPosition());
		}
	}

	private void checkSpecializedFieldTypes(Field field) throws CheckerException {
		// Every ordered pair of distinct specializations is visited, so each unordered pair is
		// checked in both directions. With the root and two redefinitions, 3 fields give 3 × 2 = 6
		// calls.
		for(Field field1: field.getSpecializations())
			for(Field field2: field.getSpecializations())
				if(field1 != field2)
					checkSpecializedFields(field1, field2);
		
	}
	
	private void checkSpecializedFields(Field field1, Field field2) throws CheckerException {
		Type class1 = field1.getContainingType();
		Type class2 = field2.getContainingType();
		// A pair is constrained only when field2's class is a subtype of field1's class; for
		// unrelated classes nothing is required here.
		if(class2.isSubTypeOf(class1)) {
			Type type1 = (Type) field1.getType().getDefinition();
			Type type2 = (Type) field2.getType().getDefinition();
			// The type must narrow together with the class. For example, if A has f of type T and
			// B extends A with f of type U, then U must be a subtype of T, or the error points at
			// U.
			if(!type2.isSubTypeOf(type1))
				throw new CheckerException("Specialized fields must have specialized types!", field2.getFile(), field2.getType().getStartPosition());
		}
	}

	private void checkRestrictions() throws CheckerException {
		// The restrictions are checked in iterator order, and the first failure ends the whole
		// check.
		Iterator<StringTypeRestriction> restrictions = model.iteratorOnRestrictions();
		while(restrictions.hasNext()) {
			checkRestriction(restrictions.next());
		}
	}

	private void checkRestriction(StringTypeRestriction restriction) throws CheckerException {
		try {
			restriction.check();
		} catch (RegExprException e) {
			// The regex error position is relative to the expression text, so the expression's
			// offset in the file is added. An error at offset 3 in an expression starting at 120
			// is reported at 123.
			throw new CheckerException(e.getMessage(), model.getFile(), e.getPosition() + restriction.getRegExpPosition());
		}
	}

	/**
	 * Checks, if fields are not defined twice in the same class hierarchy;
	 * specializable fields with equal names become specializations.
	 */
	private void checkUniqueFieldNames() throws CheckerException {
		// Classes are handled first and then exceptions, each in the model's sorted order. Because
		// exceptions come second, a clash involving both is reported during the exception pass.
		Iterator<Class> classes = model.iteratorOnSortedClasses();
		while(classes.hasNext()) {	
			Class current = classes.next();
			checkUniqueFieldNames(current);
		}
		classes = model.iteratorOnSortedExceptions();
		while(classes.hasNext()) {	
			Class current = classes.next();
			checkUniqueFieldNames(current);
		}
	}

	private void checkUniqueFieldNames(Class clss) throws CheckerException {
		// allFields holds every accessible field, inherited ones included, keyed by name; the loop
		// walks only the class's own fields (flag true).
		FieldList allFields = clss.getAllAccessibleFields(true);
		Iterator<Field> fields = clss.getTheFields(true).iterator();
		while(fields.hasNext()) {	
			Field current = fields.next();
			if(current.isThis()) continue;
			// The lookup uses the field's toString as key. Getting back a different Field object
			// means that the same name is already defined elsewhere in the hierarchy.
			Field possibleDoubleDefinition = allFields.get(current.toString());
			if(possibleDoubleDefinition != current) {
				// Two specializable fields with one name are not a clash: current becomes a
				// specialization of the other field. Any other pairing is a double definition.
				if(possibleDoubleDefinition.isSpecializable() && current.isSpecializable())
					current.setGeneralization(possibleDoubleDefinition);
				else
					throw new CheckerException("Double definition of field: " + current.getName(), model.getFile(), current.getStartPosition());
			}
		}
	}
	
	/**
	 * Checks, if interfaces and their implementing classes agree in being transient.
	 */
	private void checkTransientTypes() throws CheckerException {
		Iterator<Type> interfcs = model.iteratorOnInterfaces();
		while(interfcs.hasNext()) {
			Type current = interfcs.next();
			// Internal interfaces are left out of the transience rule.
			if(current.isInternal())
				continue;
			checkTransientTypes(current);
		}
	}
	
	private void checkTransientTypes(Type interfce) throws CheckerException {
		// Only directly implementing types are checked (flag false). The interface side uses
		// isTransient, while the class side uses isTransientAndNotDecorator.
		Iterator<Type> implementingClasses = interfce.iteratorOnFirstLevelSubClasses(false);
		while (implementingClasses.hasNext()) {
			Type current = implementingClasses.next();
			if(interfce.isTransient() != current.isTransientAndNotDecorator()) {
				// The message names the direction of the mismatch, and the error is positioned at
				// the implementing class.
				throw new CheckerException(interfce.isTransient() ? 
						"Transient interface cannot be implemented by persistent classes!" : 
						"Persistent interface cannot be implemented by transient classes!", 
						model.getFile(), current.getStartPosition());			
			}
		}
	}

	private void checkImplementations() throws CheckerException {
		// Redundant interface extensions are checked before class implementations.
		checkInterfaceExtensions();
		checkImplementationsByClasses();
	}
	
	private void checkInterfaceExtensions() throws CheckerException {
		Iterator<Type> interfcs = model.iteratorOnInterfaces();		
		while(interfcs.hasNext()) {
			// The cast assumes that iteratorOnInterfaces yields only Interface instances.
			Interface current = (Interface)interfcs.next();
			checkInterfaceExtensions(current);
		}
	}

	private void checkInterfaceExtensions(Interface interfce)	throws CheckerException {
		checkInterfaceReferenceList(interfce.getExtensions(true));
	}

	private void checkInterfaceReferenceList(InterfaceReferenceList list) throws CheckerException {
		// Each non-external entry is compared against every other entry of the same list.
		Iterator<InterfaceReference> entries = list.iterator();
		while(entries.hasNext()) {
			InterfaceReference current = entries.next();
			if(current.isExtern()) continue;
			Type currentInterface = current.getDefinition();
			checkInterfaceExtension(currentInterface, list);
		}
	}

	/**
	 * Reports an entry that is already implied by another one. For "extends A, B" where A extends
	 * B, the pass for A meets B, finds A subtype of B, and reports at B's position with A named in
	 * the message.
	 */
	private void checkInterfaceExtension(Type interfce, InterfaceReferenceList extensions) throws CheckerException {
		Iterator<InterfaceReference> exts = extensions.iterator();
		while(exts.hasNext()) {
			InterfaceReference current = exts.next();
			if(current.isExtern()) continue;
			Type currentInterface = current.getDefinition();
			// The same reference is skipped, and because comparison is by definition, two entries
			// naming the same interface are also skipped here.
			if(currentInterface == interfce) continue;
			/*
			 * No interface should be contained in another one.
			 */
			if(interfce.isSubTypeOf(currentInterface))
				throw new CheckerException("Interface is included in '" + interfce.getName() + "'!", model.getFile(), current.getStartPosition());
		}
	}

	private void checkImplementationsByClasses() throws CheckerException {
		Iterator<Type> classes = model.iteratorOnClasses();
		while(classes.hasNext()) {
			Class current = (Class)classes.next();
			checkImplementationsByClasses(current);
		}
	}
	
	private void checkImplementationsByClasses(Class clss) throws CheckerException {
		// Interface implementation and cover rules run before the server rule.
		checkInterfaceImplementations(clss);
		checkCoveredClasses(clss);
		if(clss.isServer())
			try {
				checkWithoutMoreGeneralServer(clss, false);
			} catch (CheckerException ce){
				// The inner error is rethrown at the server class's own position, whichever class
				// along the walk caused it.
				throw new CheckerException(ce.getMessage(), model.getFile(), clss.getStartPosition());
			} 
	}
	
	/**
	 * If clss is a server, then all supertypes must not cover any server.
	 *     
	 * @param clss
	 * @param withExtension true, if clss has been reached via a covered class,
	 *                       otherwise false. 
	 * @throws CheckerException
	 */
	private void checkWithoutMoreGeneralServer(Class clss, boolean withExtension) throws CheckerException {
		// Walks the whole hierarchy recursively. In the plain superclass chain, servers are
		// allowed while withExtension is false. Once the walk has passed through a covered class,
		// the flag is true and any server superclass fails. A covered class that is itself a
		// server always fails. Example: server S covers C and C extends server D, so C is reached
		// with true and D fails.
		if(!clss.isRootClass()) {
			Class superClass = clss.getExtension().getDefinition();
			if(withExtension && superClass.isServer())
				throw new CheckerException("Server cannot directly or indirectly cover server!", model.getFile(), clss.getStartPosition());
			// The flag is passed on unchanged, so the state entered through a cover holds for all
			// ancestors above it.
			checkWithoutMoreGeneralServer(superClass, withExtension);
		}
		Iterator<ClassReference> coveredClasses = clss.getCoveredClasses().iterator();
		while(coveredClasses.hasNext()) {
			ClassReference current = coveredClasses.next();
			Class definition = current.getDefinition();
			if(definition.isServer())
				throw new CheckerException("Server cannot directly or indirectly cover server!", model.getFile(), clss.getStartPosition());
			checkWithoutMoreGeneralServer(definition, true);
		}		
	}

	private void checkCoveredClasses(Class clss) throws CheckerException {
		Iterator<ClassReference> coveredClasses = clss.getCoveredClasses().iterator();
		while(coveredClasses.hasNext()) {
			ClassReference current = coveredClasses.next();
			Type definition = current.getDefinition();
			// Singleton classes may not be covered by any class; each other covered class then
			// gets the relation checks below.
			if (definition.isSingleton())
				throw new CheckerException("Singleton classes cannot be covered!", model.getFile(), current.getStartPosition());
			checkCoveredClasses(clss, current);
		}
	}
	
	private void checkCoveredClasses(Class clss, ClassReference covered) throws CheckerException {
		/*
		 * Covered classes shall not be related to the ancestor classes.
		 */
		if(!clss.isRootClass()) {
			Class extendedClass = clss.getExtension().getDefinition();
			// The extended class and the covered class must not be related by subtyping in either
			// direction, because the covered class would then add nothing or repeat the extension.
			if(extendedClass.isSubTypeOf(covered.getDefinition()))
				throw new CheckerException("Covered classes shall not be supertypes of the extended class!", model.getFile(), covered.getStartPosition());	
			if(covered.getDefinition().isSubTypeOf(extendedClass))
				throw new CheckerException("Covered classes shall not be subtypes of the extended class!", model.getFile(), covered.getStartPosition());	
			/*
			 * Check, if the covered class and the super class shall not contain
			 * attributes with equal names.
			 */
			checkFieldCompatibility(clss, extendedClass, covered.getDefinition());
		}
		Iterator<ClassReference> coveredClasses = clss.getCoveredClasses().iterator();
		while(coveredClasses.hasNext()) {
			ClassReference current = coveredClasses.next();
			if(covered == current) continue;
			// The rule is checked from covered's side against each other covered class. Since this
			// method runs for every covered class, both directions of every pair are checked, and
			// so is field compatibility.
			if(covered.getDefinition().isSubTypeOf(current.getDefinition()))
				throw new CheckerException("Covered classes shall not be supertypes of other covered classes: " + covered.getName(), model.getFile(), current.getStartPosition());
			/*
			 * Check, if the covered class and the other covered class shall not contain
			 * attributes with equal names.
			 */
			checkFieldCompatibility(clss, current.getDefinition(), covered.getDefinition());
		}
	}

	/**
	 * Check, if the two super classes of sub shall not contain
	 * attributes with equal names.
	 * @param clss1
	 * @param clss2
	 * @throws CheckerException
	 */
	private void checkFieldCompatibility(Type sub, Class clss1, Class clss2) throws CheckerException {
		// A clash exists when a name accessible in clss1 is also accessible in clss2 but belongs
		// to a different Field object. The same object means both inherit it from a shared
		// ancestor, which is allowed.
		FieldList clss1List = clss1.getAllAccessibleFields(false);
		FieldList clss2List = clss2.getAllAccessibleFields(false);
		Iterator<Field> clss1ListIterator = clss1List.iterator();
		while(clss1ListIterator.hasNext()) {
			Field current = clss1ListIterator.next();
			// The this field and sub-service fields are exempt from the clash rule.
			if(current.isThis()) continue;
			if(current.isSubServiceField()) continue; 
			if(!clss2List.contains(current.getName())) continue;
			if(clss2List.get(current.getName().toString()) == current) continue;
			// The error is positioned at the subclass, not at either superclass.
			throw new CheckerException("Name clash in super classes " + clss1.getName() + " and " + clss2.getName() + " :  " + current.getName(), model.getFile(), sub.getStartPosition());
		}
	}

	private void checkInterfaceImplementations(Type clss) throws CheckerException {
		//  nothing to do
	}

	private void checkForServer() throws CheckerException {
		// Each server is cast to Class. Only the server named ModelConstants.ServerName gets the
		// non-abstract and prior-attribute rules; every server gets the operation checks.
		Iterator<Type> servers = model.getServers().iterator();
		while(servers.hasNext()) {
			Class current = (Class)servers.next();
			if (current.getName().equals(ModelConstants.ServerName)) {
				if (current.isAbstract())
					throw new CheckerException("Server \"Server\" cannot be abstract!", current.getFile(), current.getStartPosition());
				checkPriorAttributesForTheServer(current);
			}
			checkServerOperations(current);
		}
	}
	
	/**
	 * Checks, if the server type "Server" contains a nonparticipating prior attribute.
	 * This check must be done after the completion of the model, because the inherited attributes are relevant.
	 * @param clss
	 * @throws CheckerException
	 */
	private void checkPriorAttributesForTheServer(Class clss) throws CheckerException {
		// A field fails when it is not created, is a constructor parameter and has a user type;
		// prior fields of base type pass.
		Iterator<Field> fields = clss.getAllReachableFields(false, true).iterator();
		while(fields.hasNext()) {
			Field current = fields.next();
			if(current.isCreated()) continue;
			if(!current.isParameterInConstructor()) continue;
			if(!current.getType().isUserTypeReferenceAfterIdentifcation()) continue;			
			throw new CheckerException("Server \"Server\" cannot possess attributes that are \"prior\"", current.getFile(), current.getStartPosition());
		}
	}

	private void checkServerOperations(Type clss) throws CheckerException {
		// Iterates the completed interface, which exists only after CompleteInterfaceGenerator has
		// run. Internal operations are skipped.
		Iterator<Operation> operations = clss.iteratorOnCompleteInterface(false);
		while(operations.hasNext()) {
			Operation current = operations.next();
			if(current.isInternal())
				continue;
            checkServerOperation(current);
		}
	}
	
	private void checkServerOperation(Operation operation) throws CheckerException {
		// Parameters are checked before the result type and then the thrown exceptions, so the
		// first failure in that order is reported.
		checkServerOperationParameters(operation);
		checkServerOperationResultType(operation);
		checkExceptionsThrownByServer(operation);
	}

	
	/**
	 * Checks, if the result type of an operation is visible for server if the
	 * operation is visible for server as well.
	 * @param operation
	 * @throws CheckerException
	 */
	private void checkServerOperationResultType(Operation operation) throws CheckerException {
		// Internal result types need nothing more here. An external result type is allowed only on
		// operations marked no-view; server-only operations may then use it freely, and all others
		// need a known RPC type.
		if(!operation.getType().isExtern())
			return;
		if(!operation.isNoView())
			throw new CheckerException("Result type in server operation cannot be external!", operation.getFile(), operation.getType().getStartPosition());
		if(operation.isServerOnly())
			return;
		// The cast narrows the ResultTypeReference so that it can be passed to checkRPCType.
		checkRPCType((TypeReference) operation.getType());
	}

	/**
	 * Checks, if the parameter types of an operation are visible for server if the
	 * operation is visible for server as well.
	 * @param operation
	 * @throws CheckerException
	 */
	private void checkServerOperationParameters(Operation operation) throws CheckerException {
		Iterator<Parameter> parameters = operation.getParameters().iterator();
		while(parameters.hasNext()) {
			TypeReference current = parameters.next().getType();
			// Internal parameter types must not be exceptions; external ones follow the same
			// no-view, server-only and RPC chain as the result type.
			if(!current.isExtern()) {
				if(current.getDefinition().isException())
					throw new CheckerException("Parameters in server operation cannot be exceptional!", current.getFile(), current.getStartPosition());
				continue;
			}
			if(!operation.isNoView())
				throw new CheckerException("Parameters in visible server operation cannot be external!", current.getFile(), current.getStartPosition());
			if(operation.isServerOnly())
				continue;
			checkRPCType(current);
		}
	}

	private void checkExceptionsThrownByServer(Operation operation) throws CheckerException {
		Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator();
		while(exceptions.hasNext()) {
			UserTypeReference current = exceptions.next();	
			// Both errors are positioned at the operation, not at the offending exception
			// reference.
			if(current.isExtern())
				throw new CheckerException("Server operations must not throw external exceptions!", operation.getFile(), operation.getStartPosition());
			if(current.isServerOnly())
				throw new CheckerException("Server operations must not throw server-only exceptions!", operation.getFile(), operation.getStartPosition());
		}				
	}

	/**
	 * Protected, so a subclass may replace the RPC check. The type's name structure must be
	 * accepted by RPCTypeHandler.
	 */
	protected void checkRPCType(TypeReference type) throws CheckerException {
		NameStructure name = type.getName();
		if(!RPCTypeHandler.check(name))
			throw new CheckerException("Unknown RPC-Type: " + type.getName(), model.getFile(), type.getStartPosition());
	}

	private void check() throws CheckerException {
		// Interfaces are checked only for their operations; classes and exceptions share the full
		// checkClass routine.
		checkInterfaces(model.iteratorOnInterfaces()); 
		checkClasses(model.iteratorOnClasses());
		checkClasses(model.iteratorOnExceptions());
	}

	private void identify() throws CheckerException {
		// Same order as check(). Interfaces get their subtype links before classes do.
		identifyInterfaces(model.iteratorOnInterfaces());
		identifyClasses(model.iteratorOnClasses());
		identifyClasses(model.iteratorOnExceptions());
	}

	private void checkClasses(Iterator<Type> classes) throws CheckerException {
		while(classes.hasNext()) {	
			// The cast assumes that both class and exception iterators yield Class instances.
			currentClass = (Class) classes.next();
			checkClass(currentClass);
		}
	}

	private void checkClass(Class clss) throws CheckerException {
		// Decorator rules come first, then covers, extension, dependent paths, fields and
		// operations; the first failure ends the check.
		if(clss.isDecorator())
			checkDecorator(clss);
		checkImplementations(clss, clss.getImplementations());
		checkCoveredClasses(clss, clss.getCoveredClasses());
		// Root classes have no extension to check.
		if(!clss.isRootClass())
			checkExtension(clss, clss.getExtension(), false);
		checkDependentPaths(clss, clss.getToStringDependentPaths());
		checkFields(clss.getTheFields(true));
		checkOperations(clss);
	}
	
	private void checkDecorator(Class clss) throws CheckerException {
		// A decorator must be a transient non-exception class whose decoratee is persistent, and
		// all of its own fields must be derived.
		if(clss.isException())
			throw new CheckerException("Exceptions cannot decorate!", clss.getFile(), clss.getStartPosition());
		if(!clss.isTransient())
			throw new CheckerException("Decorator classes must be transient!", clss.getFile(), clss.getStartPosition());
		Type decoratee = clss.getDecoratee().getDefinition();
		if(decoratee.isTransient())
			throw new CheckerException("Decorated classes must be persistent!", clss.getFile(), clss.getDecoratee().getStartPosition());
		checkIfFieldsAreDerived(clss);
		/*
		 * Shall meet the decoratee extension/cover condition.
		 */
		if(!clss.isRootClass()) {
			Class extendedClass = clss.getExtension().getDefinition();
			if(!extendedClass.isDecorator())
				throw new CheckerException("Decorators can extend decorators only!", clss.getExtension().getFile(), clss.getExtension().getStartPosition());
			if(!decoratee.isSubTypeOf(extendedClass.getDecoratee().getDefinition()))
				throw new CheckerException("Decorator subtyping must reflect decoratee subtyping!", clss.getExtension().getFile(), clss.getExtension().getStartPosition());
		}
		for(Iterator<ClassReference> iterator = clss.getCoveredClasses().iterator(); iterator.hasNext();) {
			ClassReference coveredClassRef = iterator.next();
			Class coveredClass = coveredClassRef.getDefinition();
			if(!coveredClass.isDecorator())
				throw new CheckerException("Decorators can extend decorators only!", coveredClassRef.getFile(), coveredClassRef.getStartPosition());
			if(!decoratee.isSubTypeOf(coveredClass.getDecoratee().getDefinition()))
				throw new CheckerException("Decorator subtyping must reflect decoratee subtyping!", coveredClassRef.getFile(), coveredClassRef.getStartPosition());			
		}
	}
	
	private void checkIfFieldsAreDerived(Type clss) throws CheckerException {
		// Only the decorator's own fields (flag false) must be derived.
		FieldList fields = clss.getTheFields(false);
		for(Field field: fields) {
			checkIfFieldsIsDerived(field);
		}		
	}
	
	private void checkIfFieldsIsDerived(Field field) throws CheckerException {
		if(!field.isDerived())
			throw new CheckerException("Field must be derived!", field.getFile(), field.getStartPosition());
	}

	/**
	 * @param clss
	 * @param toStringDependentPaths can be empty
	 */
	private void checkDependentPaths(Class clss, ProviderPathList toStringDependentPaths) throws CheckerException {
		// Each dependent path is checked on its own; an empty list does nothing.
		for(ProviderPath current: toStringDependentPaths) {
			checkDependentPaths(clss, current);
		}
	}
	
	/**
	 * @param clss
	 * @param path can be empty
	 */
	private void checkDependentPaths(Class clss, ProviderPath path)  throws CheckerException {
		if(path.isEmpty())
			return;
		checkDependentPaths(clss, path.getFirst(), path.getRest()); 
	}

	/**
	 * @param step is the first step of a nonempty path, the rest is denoted by rest
	 * @param rest can be empty
	 */
	private void checkDependentPaths(Class clss, ProviderStep step, ProviderPath rest) throws CheckerException {
		// Each step resolves a field in the current class, and its type becomes the class for the
		// rest of the path; for path a.b, b is looked up in the type of a.
		SystemType typeOfFirstStep = checkDependentStep(clss, step, rest.isEmpty());
		if(!rest.isEmpty())
			checkDependentPaths((Class)typeOfFirstStep, rest);
	}


	private SystemType checkDependentStep(Class clss, ProviderStep step, boolean last) throws CheckerException {
		// The step name is looked up among all accessible fields, inherited ones included; an
		// unknown name fails with "No such field!".
		FieldList accessible = clss.getAllAccessibleFields(false);
		if(accessible.contains(step.getName())) {
			Field field = accessible.get(step.getName().getLongName());
			step.setDefinition(field);
			TypeReference typeReference = field.getType();
			SystemType type = typeReference.getDefinition();
			// For a specializable field, the type as specialized for this class is used instead of
			// the declared type.
			if(field.isSpecializable())
				type = field.getTypeForSpecializedField(clss);
			// A step fails if its field has a base type or is client-as-string, or if its type is
			// an exception or server-only. An interface is allowed only on the last step, since no
			// field can be looked up beyond it.
			if(typeReference.isBaseTypeReference() || field.isClientAsString() || type.isException() || type.isServerOnly() || (!last && type.isInterface()))
				throw new CheckerException("Type of step shall be class visible for client!", model.getFile(), step.getPosition());			
				step.setDefinition(field);
				return type;
		}
		else				
			throw new CheckerException("No such field!", model.getFile(), step.getPosition());
	}

	private void checkFields(FieldList fields) throws CheckerException {
		// Only the class's own fields (flag true) are checked.
		Iterator<Field> fieldIterator = fields.iterator();
		while(fieldIterator.hasNext()) {
			Field current = fieldIterator.next();
			checkField(current);
		}
	}
	
	private void checkField(Field field) throws CheckerException {
		TypeReference type = field.getType();
		// Map keys must not be decorators. The key's definition was set by TypeIdentifier during
		// identification.
		if(type.isMap() && ((UserTypeReferenceMap)type).getKeyType().getDefinition().isDecorator())
			throw new CheckerException("Decorator types are not allowed as key types!", field.getFile(), ((UserTypeReferenceMap)type).getKeyType().getStartPosition());
		// With prior base types on, every non-derived base-type field is made a creation parameter
		// by calling setParameterInCreate with 0.
		if(priorBasetypes && type.isBaseTypeReference() && !field.isDerived())
			field.modifier.setParameterInCreate(0);
		if((type.isMany() || type.isMap()) && type.isBaseTypeReference())
			throw new CheckerException("No collections of base types!", field.getFile(), type.getStartPosition());
		if(type.isMap() && field.getContainingType().isException())
			throw new CheckerException("Map types are not allowed in exceptions!", field.getFile(), type.getStartPosition());
		if(type.isExtern())
			throw new CheckerException("External type not allowed for attributes", field.getFile(), type.getStartPosition());
		// An observed field must have a user type, and that type is then marked as observed. The
		// cast is reached only after base types have been rejected.
		if(field.isObserver()) {
			if(field.getType().isBaseTypeReference())
				throw new CheckerException("Observed fields must not have base types!", field.getFile(), type.getStartPosition());
			((Type)field.getType().getDefinition()).setObserved();
		}
		// A skipped field must be a single user-type reference. Its containing type and target
		// type are added to the model's skip graph, and an edge that would close a cycle fails.
		if(field.isSkipView()) {
			if(field.getType().isBaseTypeReference())
				throw new CheckerException("Fields of basetypes cannot be skipped!", field.getFile(), field.getStartPosition());
			if(field.isMap() || field.isMany())
				throw new CheckerException("Fields of collection types cannot be skipped!", field.getFile(), field.getStartPosition());
			try {
				model.addSkipGraph(field.getContainingType(), (UserTypeReference) field.getType());
			} catch (CycleException e) {
				throw new CheckerException("Skipped fiels shall not produce a cycle!", field.getFile(), field.getStartPosition());
			}
		}
		// Fields in hierarchies are not allowed in server classes, for string-restriction types or
		// in transient classes.
		if(!field.getHierarchies().isEmpty()) {
			if(field.getContainingType().isServer())
				throw new CheckerException("Hierarchies not allowed in server classes!", field.getFile(), field.getStartPosition());					
			if(field.getType().getDefinition().isStringRestriction())
				throw new CheckerException("Hierarchies not allowed for basetypes!", field.getFile(), field.getStartPosition());					
			if(field.getContainingType().isTransient())
				throw new CheckerException("Hierarchies not allowed for transient types and fields!", field.getFile(), field.getStartPosition());
		}
	}

	private void checkCoveredClasses(Type clss, ClassReferenceList coveredClasses) throws CheckerException {
		Iterator<ClassReference> covered = coveredClasses.iterator();
		while(covered.hasNext()) {
			ClassReference current = covered.next();
			// Covered classes go through the same three rules as the extension.
			checkExtension(clss, current, true);
		}
	}

	/**
	 * The coverage flag does not change the rules. Transience and exceptionality must be equal on
	 * both sides, and a decorator may be specialized only by a decorator.
	 */
	private void checkExtension(Type clss, ClassReference extension, boolean coverage) throws CheckerException {
		Type definition = extension.getDefinition();
		if(clss.isTransient() != definition.isTransient())
			throw new CheckerException("Transient classes cannot extend or cover non transient classes and vice versa!", extension.getFile(), extension.getStartPosition());
		if(definition.isDecorator() && !clss.isDecorator())
			throw new CheckerException("Decorator classes shall be specialized by decorator classes only", clss.getFile(), clss.getStartPosition());
		if(clss.isException() != definition.isException())
			throw new CheckerException("Exceptional classes cannot extend or cover non exceptional classes and vice versa!", extension.getFile(), extension.getStartPosition());
	}

	private void checkImplementations(Type clss, InterfaceReferenceList extensions) throws CheckerException {
	}

	private void checkInterfaces(Iterator<Type> interfaces) throws CheckerException {
		while(interfaces.hasNext()) {
			Type current = interfaces.next();
			checkInterface(current);
		}
	}
	
	private void checkInterface(Type current) throws CheckerException {
		checkOperations(current);
	}

	private void checkOperations(Type type) throws CheckerException {
		// Each declared operation is checked in turn. An abstract operation needs an abstract
		// type, database operations may not throw, and an event marks its type through
		// setHasEvent. The client-as-string modifier is rejected on operations before the
		// signature checks run.
		Iterator<Operation> ops = type.iteratorOnOperations();
		while(ops.hasNext()) {
			Operation current = ops.next();
			if(current.isAbstract() && !type.isAbstract())
				throw new CheckerException("Class should be declared abstract!", model.getFile(), current.getStartPosition());
			if(current.isDatabaseOperation() && current.hasExceptions())
				throw new CheckerException("Database operations shall not throw user exceptions!", model.getFile(), current.getStartPosition());
			if(current.isEvent())
				type.setHasEvent();
			if(current.modifier.isClientAsString())
				throw new CheckerException("Not an operation modifier!", model.getFile(), current.getStartPosition());
			checkOperations(current, type);
		}
	}

	private void checkOperations(Operation operation, SystemType type) throws CheckerException {
		checkOperationResultType(operation.getType(), operation);
		checkParameters(operation.getParameters(), operation, type);
		checkThrownExceptions(operation.getThrownExceptions());
	}

	private void checkThrownExceptions(ExceptionList exceptions) throws CheckerException {
		Iterator<UserTypeReference> exceptionIterator = exceptions.iterator();
		while(exceptionIterator.hasNext()) {
			UserTypeReference current = exceptionIterator.next();
			checkException(current);
		}		
	}

	private void checkException(UserTypeReference type) throws CheckerException {
		// Thrown exceptions may not be collection references.
		if(type.isMany())
			throw new CheckerException("Thrown exceptions must not be of list type ", type.getFile(), type.getStartPosition());		
	}

	private void checkParameters(ParameterList parameters, Operation operation, SystemType type) throws CheckerException {
		Iterator<Parameter> pars = parameters.iterator();
		while (pars.hasNext()) {
			Parameter current = pars.next();
			// Database operations allow neither external nor collection parameter types, and no
			// operation allows a collection of base types.
			if(operation.isDatabaseOperation() && current.getType().isExtern())
				throw new CheckerException("External types not allowed in database operations!", current.getFile(), current.getStartPosition());
			if(operation.isDatabaseOperation() && current.getType().isMany())
				throw new CheckerException("Collection types not allowed as parameter type in database operations!", current.getFile(), current.getStartPosition());
			if(current.getType().isMany() && current.getType().isBaseTypeReference())
				throw new CheckerException("No collections of base types!", current.getFile(), current.getStartPosition());
		}		
	}

	private void checkOperationResultType(ResultTypeReference type, Operation operation) throws CheckerException {
		// An external result name must not also name a model type, must not be a list and may not
		// be returned by a database operation.
		if(type.isExtern()) {
			if(model.containsType(type.getName()))
				throw new CheckerException("External types cannot be defined internally as well!", model.getFile(), type.getStartPosition());
			if(type.isMany())
				throw new CheckerException("External types cannot be returned as lists!", model.getFile(), type.getStartPosition());
			if(operation.isDatabaseOperation())
				throw new CheckerException("External types not permitted as return type of database operations!", type.getFile(), type.getStartPosition());
		}
		// A null definition is skipped. Any other internal result type that is a string
		// restriction fails.
		if(!type.isExtern() && type.getDefinition() != null && type.getDefinition().isStringRestriction())	
			throw new CheckerException("Subtypes not allowed as return types!", type.getFile(), type.getStartPosition());
	}

	private void identifyInterfaces(Iterator<Type> interfaces) throws CheckerException {
		while(interfaces.hasNext()) {
			// The cast assumes that iteratorOnInterfaces yields only Interface instances.
			Interface current = (Interface)interfaces.next();
			identifyInterface(current);
		}
	}

	private void identifyClasses(Iterator<Type> classes) throws CheckerException {
		while(classes.hasNext()) {
			currentClass = (Class) classes.next();
			identifyClass(currentClass);
		}
	}
	
	private void identifyInterface(Interface interfce) throws CheckerException {
		identifyInterfaceExtensions(interfce, interfce.getExtensions(true));
		identifyOperations(interfce);
	}	

	private void identifyClass(Class clss) throws CheckerException {	
		// Implementations, covers, extension and decoratee are resolved before fields and
		// operations, so each class's subtype links exist once its fields are identified.
		identifyImplementations(clss, clss.getImplementations());
		identifyCoveredClasses(clss, clss.getCoveredClasses());
		if(!clss.isRootClass())
			identifyExtension(clss, clss.getExtension(), false);
		if(clss.isDecorator())
			identifyDecoratee(clss, clss.getDecoratee());
		if(clss.isDecorator())
			identifyDecoration(clss, clss.getDecoratee());
		identifyFields(clss.getTheFields(true));
		identifyToStringDependentPaths(clss, clss.getToStringDependentPaths());
		identifyOperations(clss);
	}
	
	private void identifyToStringDependentPaths(Type clss, ProviderPathList dependents) {
	}

	private void identifyCoveredClasses(Class clss, ClassReferenceList coveredClasses) throws CheckerException {
		Iterator<ClassReference> covered = coveredClasses.iterator();
		while(covered.hasNext()) {
			ClassReference current = covered.next();
			identifyExtension(clss, current, true);
		}
	}

	private void identifyOperations(Type type) throws CheckerException {
		Iterator<Operation> ops = type.iteratorOnOperations();
		while(ops.hasNext()) {
			Operation current = ops.next();
			identifyOperation(current, type);
		}
	}

	private void identifyOperation(Operation operation, SystemType type) throws CheckerException {
		identifyOperationResultType(operation.getType(), operation);
		identifyParameters(operation.getParameters(), operation, type);
		identifyThrownExceptions(operation.getThrownExceptions());
	}

	private void identifyThrownExceptions(ExceptionList exceptions) throws CheckerException {
		Iterator<UserTypeReference> exceptionIterator = exceptions.iterator();
		while(exceptionIterator.hasNext()) {
			UserTypeReference current = exceptionIterator.next();
			identifyException(current);
		}
		
	}
	
	private void identifyException(UserTypeReference type) throws CheckerException {
		// Non-external exception names must exist among the model's exceptions; external ones stay
		// without a definition.
		if(type.isExtern() == false && model.containsException(type.getName()) == false)
			throw new CheckerException("Unknown exception ", type.getFile(), type.getStartPosition());
		if(type.isExtern() == false)					
			type.setDefinition(model.getException(type.getName()));
	}

	private void identifyOperationParameterType(ResultTypeReference type) throws CheckerException {
		// An external parameter type must not also name a model type. Internal types are resolved
		// by an operation-mode TypeIdentifier, which accepts any known type but rejects maps.
		if(type.isExtern()) {
			if(model.containsType(type.getName()))
				throw new CheckerException("External types cannot be defined internally as well!", model.getFile(), type.getStartPosition());
		} else {
			TypeIdentifier identifier = new TypeIdentifier();
			type.accept(identifier);
			identifier.checkException();			
		}
	}

	private void identifyOperationResultType(ResultTypeReference type, Operation operation) throws CheckerException {
		// Only internal result types are resolved; the external-name clash is checked later in
		// checkOperationResultType.
		if(!type.isExtern()) {
			TypeIdentifier identifier = new TypeIdentifier();
			type.accept(identifier);
			identifier.checkException();
		}
	}

	private void identifyParameters(ParameterList parameters, Operation operation, SystemType type) throws CheckerException {
		Iterator<Parameter> pars = parameters.iterator();
		while (pars.hasNext()) {
			Parameter current = pars.next();
			identifyOperationParameterType(current.getType());
		}
	}

	private void identifyInterfaceExtensions(Type interfce, InterfaceReferenceList extensions) throws CheckerException {
		identifyInterfaceReferences(interfce, extensions);
	}

	private void identifyImplementations(Type clss, InterfaceReferenceList extensions) throws CheckerException {
		identifyInterfaceReferences(clss, extensions);
	}
	
	private void identifyInterfaceReferences(Type clss, InterfaceReferenceList references) throws CheckerException {
		Iterator<InterfaceReference> extIterator = references.iterator();
		while(extIterator.hasNext()) {
			InterfaceReference current = extIterator.next();
			// External references are skipped and keep no definition, which is why later passes
			// also skip them.
			if(current.isExtern()) continue;
			Type definition = model.getInterface(current.getName());
			if(definition == null)
				throw new CheckerException("Unknown interface " + current.getName(), current.getFile(), current.getStartPosition());
			// addDirectSubType returning false is reported as a cycle. The definition is set only
			// after the link succeeds.
			if(!definition.addDirectSubType(clss))
				throw new CheckerException("Cyclic interface specialization structure " + current.getName(), current.getFile(), current.getStartPosition());
			current.setDefinition(definition);
		}
	}
	
	/**
	 * Identifies the extension as well as the coverage.
	 * @param clss
	 * @param coverage true, if extension is actually a coverage list 
	 * @param extension
	 * @throws CheckerException
	 */
	private void identifyExtension(Class clss, ClassReference extension, boolean coverage) throws CheckerException {
		// Both extensions and covers must name a known, non-final class and register clss as a
		// direct subtype, with cycles rejected. Only a real extension (coverage false) is also
		// recorded through addExtension.
		Type definition = model.getClass(extension.getName());
		if(definition == null)
			throw new CheckerException("Unknown class " + extension.getName(), extension.getFile(), extension.getStartPosition());
		if(definition.isFinal())
			throw new CheckerException("Final class " + extension.getName() + " cannot be specialized!", extension.getFile(), extension.getStartPosition());
		if(!coverage)
			definition.addExtension(clss);
		if(!definition.addDirectSubType(clss))
			throw new CheckerException("Cyclic class specialization structure " + extension.getName(), extension.getFile(), extension.getStartPosition());
		extension.setDefinition(definition);
	}

	private void identifyDecoratee(Type clss, ClassReference decoratee) throws CheckerException {
		// The decoratee must name a known class, whose definition is then stored on the reference.
		Type definition = model.getClass(decoratee.getName());
		if(definition == null)
			throw new CheckerException("Unknown class " + decoratee.getName(), decoratee.getFile(), decoratee.getStartPosition());
		decoratee.setDefinition(definition);
	}

	private void identifyDecoration(Type clss, ClassReference decoratee) throws CheckerException {
		Type definition = model.getClass(decoratee.getName());
		if(definition == null)
			throw new CheckerException("Unknown class " + decoratee.getName(), decoratee.getFile(), decoratee.getStartPosition());
		decoratee.setDefinition(definition);
	}

	private void identifyFields(FieldList fields) throws CheckerException {
		Iterator<Field> fieldIterator = fields.iterator();
		while(fieldIterator.hasNext()) {
			Field current = fieldIterator.next();
			identifyField(current);
		}
	}

	private void identifyField(Field field) throws CheckerException {
		TypeReference type = field.getType();
		// Field-mode identifier, so the transience, observer and exception rules of
		// handleUserTypeReference apply.
		TypeIdentifier identifier = new TypeIdentifier(field);
		type.accept(identifier);
		identifier.checkException();
		// Hierarchies come after type resolution, because they test
		// isUserTypeReferenceAfterIdentifcation.
		identifyHierarchies(field);
	}
	
	private void identifyHierarchies(Field field) throws CheckerException {
		TypeReference type = field.getType();
		HierarchyReferenceList hierarchies = field.getHierarchies();
		boolean inHierarchy = !hierarchies.isEmpty();
		// A field listed in any hierarchy must have an object type.
		if(inHierarchy && !type.isUserTypeReferenceAfterIdentifcation())
			throw new CheckerException("Fields in a hierarchy must have object types!", field.getFile(), hierarchies.getStartPosition());
		Iterator<HierarchyReference> references = field.getHierarchies().iterator();
		while(references.hasNext()) {
			HierarchyReference current = references.next();
			Hierarchy hierarchy = model.getHierarchy(current.getName());
			if(hierarchy == null)
				throw new CheckerException("Unknown hierarchy", field.getFile(), current.getStartPosition());
			current.setDefinition(hierarchy);
			// Each named hierarchy must exist and receives the field, so a field listed in two
			// hierarchies joins both.
			hierarchy.add(field);
		}
	}
	
	/**
	 * Sets the definitions for type references and checks the types used.
	 */
	private class TypeIdentifier implements ResultTypeReferenceVisitor {
		
		/**
		 * Visitor methods cannot throw CheckerException, so each handle method stores its outcome
		 * here, replacing the previous one. Callers must call checkException after accept, or a
		 * failure is lost.
		 */
		CheckerException exception = null;
		private boolean typeInOperation; // true, if the type is a type in a signature of an operation
		private Field currentField;
		
		/**
		 * Operation mode: currentField stays null, and handleUserTypeReference returns before
		 * reading it.
		 */
		TypeIdentifier() {
			typeInOperation = true;
		}

		TypeIdentifier(Field currentField) {
			typeInOperation = false;
			this.currentField = currentField;
		}

		public void checkException() throws CheckerException {
			if(exception != null) throw exception;			
		}

		/**
		 * Base types need no lookup, so the stored result is cleared.
		 */
		public void handleStringTypeReference(StringTypeReference stringTypeReference) {
			exception = null;
		}

		public void handleIntegerTypeReference(IntegerTypeReference intergerTypeReference) {
			exception = null;
		}

		public void handleDateTypeReference(DateTypeReference dateTypeReference) {
			exception = null;
		}

		public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
			exception = null;
		}
		
		public void handleTextTypeReference(TextTypeReference textTypeReference) {
			exception = null;		
		}

		public void handleVoidTypeReference(VoidTypeReference voidTypeReference) {
			exception = null;
		}

		public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
			exception = null;		
		}

		public void handleUserTypeReference(UserTypeReference userTypeReference) {
			// Names are resolved through model.getType. An unknown name records an error and
			// leaves the reference without a definition.
			SystemType definition = model.getType(userTypeReference.getName());
			if(definition == null) {
				exception = new CheckerException("Unknown type: " + userTypeReference.getName(), userTypeReference.getFile(), userTypeReference.getStartPosition());
				return;
			}
			userTypeReference.setDefinition(definition);
			// In operation signatures any known type is accepted; the field rules below do not
			// apply.
			if(typeInOperation) {
				exception = null;
				return;
			}
			// The field rules are tried in order and the first one that fails is recorded. A
			// persistent field may not reference a transient non-decorator type, an observed field
			// must match its type in transience, and no field may have an exception type.
			if(!currentField.isTransient() && definition.isTransientAndNotDecorator()) {
				exception = new CheckerException("Non-transient fields cannot have transient types: " + userTypeReference.getName(), userTypeReference.getFile(), userTypeReference.getStartPosition());
				return;				
			}
			if(currentField.isObserver() && currentField.isTransient() != definition.isTransientAndNotDecorator()) {
				exception = new CheckerException("Transient (non-tansient) observed fields shall have transient (non-transient) types: " + userTypeReference.getName(), userTypeReference.getFile(), userTypeReference.getStartPosition());
				return;								
			}
			if(definition.isException()) {
				exception = new CheckerException("Fields cannot have exceptional type: " + userTypeReference.getName(), userTypeReference.getFile(), userTypeReference.getStartPosition());
				return;
			}
			exception = null;
		}

		public void handleObserveManyReference(ObserveManyReference reference) {
			// Collection and observe-many references are resolved by their element name, using the
			// same rules as single references.
			handleUserTypeReference(reference);
			
		}

		public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
			handleUserTypeReference(userTypeReferenceMany);
		}
		
		public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
			// The map reference itself is resolved first as the value type. Any map in an
			// operation signature then fails, overwriting that result.
			handleUserTypeReference(map);
			if(typeInOperation) {
				exception = new CheckerException("Map types cannot be used in operations!", map.getFile(), map.getStartPosition());
				return;
			}
			// prohibit Text index
			if(map.getKeyType().isBaseTypeReference()) {
				BaseTypeReference baseIndex = (BaseTypeReference)map.getKeyType();
				baseIndex.accept(new BaseTypeReferenceVisitor() {

					public void handleDateTypeReference(DateTypeReference reference) {
						// ok, do nothing
					}

					public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
						// ok, do nothing
					}
					
					public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
						// ok, do nothing
					}

					public void handleStringTypeReference(StringTypeReference stringTypeReference) {
                        // ok, do nothing
					}

					public void handleTextTypeReference(TextTypeReference reference) {
						TypeIdentifier.this.exception = new CheckerException("Map types cannot be indexed over texts!", map.getFile(), map.getStartPosition());						
					}

					public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
						// ok, do nothing
					}
				});
				// A recorded error here may come from the text key or from the value type, and
				// either one ends the method.
				if(exception != null)
					return;
			}
			// The key is visited with a fresh field-mode identifier, since this instance's
			// exception holds the value result. Operation mode has returned earlier, so
			// currentField is set here.
			TypeIdentifier identifier = new TypeIdentifier(currentField);
			map.getKeyType().accept(identifier);
			try {
				identifier.checkException();
			} catch (CheckerException e) {
				// The key result overwrites exception only when the key fails, so an earlier
				// value-type error still stands when the key passes.
				exception = e;
			}
		}
	}

}
