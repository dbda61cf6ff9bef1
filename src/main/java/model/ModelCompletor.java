/*
 * Completes a parsed model in place by adding generated pattern infrastructure: extra types,
 * fields and operations. complete returns the same model object. complete runs a fixed sequence of
 * steps, and each step walks the model's classes, interfaces, servers, exceptions or hierarchies.
 * Each step attaches elements built by the Operation, Field and ModelConstants factories. Later
 * steps see what earlier ones added, and a Checker pass runs between groups of steps. Elements
 * produced while a collection is being iterated are first gathered in a local list, an instance
 * buffer or the derived-field cache, and added after the loop. A name clash between a generated
 * element and an existing one ends completion with a CheckerException carrying a file and a start
 * position from the model.
 */
package model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import model.operation.EventMethod;
import model.operation.Operation;
import model.operation.OperationList;
import model.operation.Parameter;

import selbeRex.CompleteInterfaceGenerator;
import selbeRex.JavaTypesGenerator;

/**
 * Adds all pattern parts (fields and operations) as well as additional pattern classes and interfaces to the model
 */
public class ModelCompletor {
	/**
	 * The model being completed; set once in the constructor and handed back by complete after all
	 * steps have changed it.
	 */
	private Model model;
	/**
	 * Copied from the argument of complete before any step runs; read later by
	 * addInvokerInterface, addInvokerImplementations and generateServerPattern, which therefore
	 * see the value of the current call.
	 */
	private boolean withErrorService;
	/**
	 * Created once per completor in the constructor; filled while symmetric fields are scanned and
	 * drained into the target classes by addCachedDerivedSymmetricFields.
	 */
	private DerivedSymmetricFieldsCache derivedSymmetricFieldsCache;
	/**
	 * Buffer of generated concrete shadow classes; recreated by addAnythingThisAndDelegatees and
	 * only added to the model after its loop over the model's classes has finished.
	 */
	private Vector<Class> shadowClasses;
	/**
	 * Buffer of generated observer classes; recreated by addObserverImplementations and added to
	 * the model only after every class has been scanned.
	 */
	private Vector<Class> observers;
	/**
	 * The event operation being processed in addEventOperationImplementations; held in a field so
	 * the anonymous visitor created there can read it while accept runs.
	 */
	private Operation currentOperation;

	/**
	 * Utility class to avoid ConcurrentModificationExceptions when adding pairs of fields
	 *
	 */
	class DerivedSymmetricFieldsCache {

		/**
		 * Maps each target class to its pending inverse fields, kept in the order they were
		 * cached; the HashMap gives the target classes back in no defined order.
		 */
		private HashMap<Class, Vector<Field>> symmetricDerivedFields = new HashMap<Class, Vector<Field>>();

		/**
		 * Constructor
		 *
		 */
		public DerivedSymmetricFieldsCache() {}

		/**
		 * Adds a derived inverse field to a target class
		 *
		 * @param target
		 *            The target class
		 * @param derivedInverseField
		 *            The inverse field
		 */
		public void add(Class target, Field derivedInverseField) {
			// The first field cached for a target creates its list; later ones are appended, and
			// adding the same field twice keeps both entries.
			Vector<Field> entry = symmetricDerivedFields.get(target);
			if (entry == null) {
				entry = new Vector<Field>();
				symmetricDerivedFields.put(target, entry);
			}
			entry.add(derivedInverseField);
		}

		/**
		 * Returns the classes that have derived inverse fields to be added
		 *
		 * @return The classes that have derived inverse fields to be added
		 */
		public Set<Class> getAffectedClasses() {
			// Returns the map's live key view; it is only read in addCachedDerivedSymmetricFields,
			// after all symmetric fields have been scanned and no more entries are added.
			return symmetricDerivedFields.keySet();
		}

		/**
		 * Returns the derived inverse fields to be added to a certain target class
		 *
		 * @param clss
		 *            The target class
		 * @return The derived inverse fields to be added to the target class
		 */
		public Collection<Field> get(Class clss) {
			// Yields null for a class that never received a field; the only caller passes keys
			// taken from getAffectedClasses, so it always gets a list there.
			return symmetricDerivedFields.get(clss);
		}

	}

	/**
	 * Constructor
	 *
	 * @param model
	 *            The model to complete
	 */
	public ModelCompletor(Model model) {
		this.model = model;
		derivedSymmetricFieldsCache = new DerivedSymmetricFieldsCache();
	}

	/**
	 * Adds the infrastructure for the patterns in the model
	 *
	 * @throws CheckerException
	 *             If a pattern element name is already used by the user
	 */
	public Model complete(boolean withErrorService) throws CheckerException {
		// Must be stored before generatePatterns runs, because the invoker interface, invoker
		// implementations and server pattern all read it.
		this.withErrorService = withErrorService;
		// The order matters because each step sees what earlier ones added. For example,
		// generateInvokers sets the invoker flag before generatePatterns picks invoker classes.
		// generateInitializations follows generatePatterns, so classes added as patterns also
		// receive initialize operations unless they are internal.
		generateProviderPathOperations();
		generateStringFactoryExpressions();
		generateFinalParameters();
		generateInvokers();
		generatePatterns();
		// First checker pass over the model with all pattern types; the second pass at the end
		// covers the operations added by the remaining steps.
		identifyAndCheck();
		generateInitializations();
		generateChecksForCheckedOperations();
		generateDerivedGetter();
		generateFilters();
		generatePreInitializeOperations();
		identifyAndCheck();
		return model;
	}

	private void generateProviderPathOperations() {
		for (Type current : model.getServers()) {
			// Each server is cast to Server and handled on its own, scanning only that server's
			// operations.
			generateProviderPathOperations((Server) current);
		}
	}

	private void generateProviderPathOperations(Server server) {
		Iterator<Operation> operations = server.iteratorOnOperations();
		// Generated path operations are collected here and added after the operation iterator is
		// exhausted, so the server's operations are not changed while they are being iterated.
		Vector<Operation> pathOperations = new Vector<Operation>();
		while (operations.hasNext()) {
			generateProviderPathOperations(operations.next(), pathOperations);
		}
		for (Operation operation : pathOperations) {
			server.addOperation(operation, false);
		}
	}

	private void generateProviderPathOperations(Operation operation, Vector<Operation> generatedOperations) {
		for (Parameter current : operation.getParameters()) {
			generateProviderPathOperations(current, operation, generatedOperations);
		}
	}

	private void generateProviderPathOperations(Parameter parameter, Operation operation,
			Vector<Operation> generatedOperations) {
		// Each parameter with a provider yields one path provider operation; an operation with two
		// provider parameters adds two operations to its server.
		if (parameter.hasProvider()) {
			generatedOperations.add(Operation.getPathProviderOperation(parameter, operation));
		}
	}

	private void generateStringFactoryExpressions() throws CheckerException {
		Iterator<StringTypeRestriction> restrictions = model.iteratorOnRestrictions();
		while (restrictions.hasNext()) {
			StringTypeRestriction current = restrictions.next();
			// A fresh visitor is built for every restriction, so an exception stored for one
			// restriction never carries over to the next.
			class Visitor implements StringTypeRestrictionVisitor {

				private CheckerException exception = null;

				@Override
				public void handleStringTypeRestriction(StringTypeRestriction stringTypeRestriction) {}

				@Override
				public void handleGeneratedStringTypeRestriction(
						GeneratedStringTypeRestriction generatedStringTypeRestriction) {
					try {
						// Only generated restrictions compute their final expression text; plain
						// restrictions reach the empty handler and are left as they are.
						generatedStringTypeRestriction.produceFinalExpressionText();
					} catch (CheckerException e) {
						// The checked exception is stored in the visitor and rethrown by
						// tryThrowException once accept returns, so the first failing restriction
						// ends the loop and the whole completion.
						exception = e;
					}
				}

				public void tryThrowException() throws CheckerException {
					if (exception != null) {
						throw exception;
					}
				}

			}
			Visitor visitor = new Visitor();
			current.accept(visitor);
			visitor.tryThrowException();
		}
	}

	private void generateInvokers() {
		// Runs only when the model declares all classes invokers; otherwise each class keeps its
		// own flag. It has to precede generatePatterns, where addInvokerImplementations selects
		// classes by isInvoker.
		if (!model.areAllClassesInvokers()) {
			return;
		}
		for (Type current : model.getClasses()) {
			generateInvokers((Class) current);
		}
	}

	private void generateInvokers(Class current) {
		current.setInvoker(true);
	}

	private void generateFinalParameters() {
		// Runs only when the model declares all parameters final; the operations of both classes
		// and interfaces are covered.
		if (!model.areAllParametersFinal()) {
			return;
		}
		for (Type current : model.getClasses()) {
			generateFinalParameters(current);
		}
		for (Type current : model.getInterfaces()) {
			generateFinalParameters(current);
		}
	}

	private void generateFinalParameters(Type type) {
		Iterator<Operation> operations = type.iteratorOnOperations();
		while (operations.hasNext()) {
			generateFinalParameters(operations.next());
		}
	}

	private void generateFinalParameters(Operation operation) {
		for (Parameter current : operation.getParameters()) {
			generateFinalParameters(current);
		}
	}

	private void generateFinalParameters(Parameter parameter) {
		// Parameters that are already final are left untouched; the rest are switched to final.
		if (parameter.isFinal()) {
			return;
		}
		parameter.setFinal(true);
	}

	private void generateFilters() {
		// Servers and classes are both handled as Class here; each filtered field among a type's
		// own reachable fields gets one filter operation.
		for (SystemType current : model.getServers()) {
			generateFilters((Class) current);
		}
		for (SystemType current : model.getClasses()) {
			generateFilters((Class) current);
		}
	}

	private void generateFilters(Class clss) {
		for (Field current : clss.getOwnReachableFields(false, false)) {
			if (current.isFiltered()) {
				generateFilter(current);
			}
		}
	}

	private void generateFilter(Field filteredField) {
		// The filter is attached to the field's containing type rather than to the class whose
		// fields were scanned.
		filteredField.getContainingType().addOperation(Operation.getFilter(filteredField), false);
	}

	private void generatePreInitializeOperations() {
		// Only model.getClasses is scanned here, whereas filters and derived getters also scan the
		// servers.
		for (SystemType current : model.getClasses()) {
			for (Field field : ((Class) current).getOwnReachableFields(false, false)) {
				// Each pre-initialize field adds one operation to its containing type.
				if (field.isPreInitialize()) field.getContainingType().addOperation(Operation.getPreInitializeOperation(field), false);
			}
		}
	}

	private void generateDerivedGetter() throws CheckerException {
		// Servers are scanned before classes; both go through the same per-class handler.
		for (SystemType current : model.getServers()) {
			generateDerivedGetter((Class) current);
		}
		for (SystemType current : model.getClasses()) {
			generateDerivedGetter((Class) current);
		}
	}

	private void generateDerivedGetter(Class clss) {
		for (Field current : clss.getOwnReachableFields(false, false)) {
			// Derived fields marked as being for symmetry get no derived getter from this step.
			if (current.isDerivedAndNotForSymmetry()) {
				generateDerivedGetter(current);
			}
		}
	}

	private void generateDerivedGetter(Field derivedField) {
		derivedField.getContainingType().addOperation(Operation.getDerivedGetter(derivedField), false);
		// A transient derived field whose type is not a base type reference gets a second,
		// transient getter. Such a field adds two operations, while a transient base-typed field
		// adds only one.
		if (derivedField.isTransient() && !derivedField.getType().isBaseTypeReference()) {
			derivedField.getContainingType().addOperation(Operation.getDerivedTransientGetter(derivedField), false);
		}
	}

	private void generateChecksForCheckedOperations() {
		for (SystemType current : model.getServers()) {
			generateChecksForCheckedOperations((Server) current);
		}
	}

	private void generateChecksForCheckedOperations(Server server) {
		// Checked operations are copied into a separate list before they are handled, so handlers
		// never run while the server's operation iterator is open.
		OperationList checkNeeded = new OperationList();
		Iterator<Operation> operations = server.iteratorOnOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			if (current.isChecked()) {
				checkNeeded.addOperation(current, false);
			}
		}
		for (Operation current : checkNeeded) {
			generateChecKsForCheckedOperations(current, server);
		}
	}

	private void generateChecKsForCheckedOperations(Operation operation, Server server) {}

	private void identifyAndCheck() throws CheckerException {
		// A new Checker over the current model is built for every call; each call here passes the
		// same two false arguments.
		Checker checker = new Checker(model);
		checker.identifyAndCheck(false, false);
	}

	private void generateInitializations() {
		addInitializeOperations();
	}

	private void addInitializeOperations() {
		// Every class the model iterates is visited, including classes added by generatePatterns.
		// Internal classes get neither the initialize operations nor the copying operation.
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			if (!current.isInternal()) {
				addInitializeOperations(current);
			}
			// The copying operation is also skipped for concrete shadows used for delegation and
			// for classes of the transaction or meta system.
			if (!(current.isInternal() || current.isConcreteShadowForDelegation() || current
					.belongsToTransactionOrMetaSystem())) {
				current.addOperation(Operation.getCopyingPrivateUserAttributesOperation(), false);
			}
		}
	}

	/**
	 * Adds the initialize operations to a class
	 *
	 * @param clss
	 *            The class to add operations to
	 */
	private void addInitializeOperations(Class clss) {
		clss.addOperation(Operation.getInitializeOperation(clss), false);
		// Concrete shadows for delegation receive the variant of the user initialize operations
		// that delegates to super; all other classes get the plain variant.
		boolean withSuperDelegation = clss.isConcreteShadowForDelegation();
		clss.addOperation(Operation.getUserInitializeOnCreationOperation(clss, withSuperDelegation), false);
		clss.addOperation(Operation.getUserInitializeOnInstantiationOperation(withSuperDelegation), false);
	}

	private void generatePatterns() throws CheckerException {
		// Decoratee fields and decorator operations for observer fields are added before the
		// observer step rewrites observer field types. The hierarchy, mapped and server steps run
		// only when the model has hierarchies, checked mapped fields or a server.
		// correctDecorateeFields runs last, so it sees every type and field added before it.
		generateDecorateeAttributesAndCreateDecoratorOperations();
		generateClientAsStringOperations();
		generateSymmetricPatterns();
		generateObserverPatterns();
		if (model.hasHierachies()) {
			generateHierarchyInterfacesOperationsAndMethods();
		}
		if (model.hasCheckedMappedFields()) {
			generateMappedInfrastructure();
		}
		generateActivePatterns();
		generateCoverPatterns();
		generateDatabaseMethods();
		if (model.hasServer()) {
			generateServerPattern();
		}
		correctDecorateeFields();
	}

	private void correctDecorateeFields() throws CheckerException {
		// The checker runs first, over the model that now includes every type the earlier pattern
		// steps added.
		identifyAndCheck();
		Iterator<Type> classes = model.getClasses().iterator();
		while (classes.hasNext()) {
			Type current = classes.next();
			// Decorator classes get the subject update observers operation only when the model has
			// observers or events.
			if (current.isDecorator() && model.hasObserversOrEvents()) {
				current.addOperation(Operation.getSubjectUpdateObserversOperation(true), true);
			}
			correctDecorateeFields(current);
		}
	}

	private void correctDecorateeFields(Type clss) {
		for (Field current : clss.getTheFields(true)) {
			// Every field from getTheFields(true) whose type definition is a decorator is passed
			// on; other fields are ignored.
			if (current.getType().getDefinition().isDecorator()) {
				correctDecorateeFields(current, clss);
			}
		}
	}

	private void correctDecorateeFields(Field field, Type clss) {
		// Derived fields, THIS fields and delegatee fields are left alone. Every other
		// decorator-typed field is corrected as a decoratee.
		if (!(field.isDerived() || field.isThis() || field.isDelegateeField())) {
			field.correctAsDecoratee();
			// A many field gets the decorator get, add and iterator operations and a map field the
			// get, put, values and remove operations, all built with flag false.
			if (field.isMany()) {
				clss.addOperation(Operation.getDecoratorGetManyOperation(field, false), false);
				clss.addOperation(Operation.getDecoratorAddManyOperation(field, false), false);
				clss.addOperation(Operation.getDecoratorIteratorManyOperation(field, false), false);
			}
			if (field.isMap()) {
				clss.addOperation(Operation.getDecoratorGetMapOperation(field, false), false);
				clss.addOperation(Operation.getDecoratorPutMapOperation(field, false), false);
				clss.addOperation(Operation.getDecoratorValuesMapOperation(field, false), false);
				clss.addOperation(Operation.getDecoratorRemoveMapOperation(field, false), false);
			}
		}
	}

	private void generateDecorateeAttributesAndCreateDecoratorOperations() {
		Iterator<Type> classes = model.getClasses().iterator();
		while (classes.hasNext()) {
			Class clss = (Class) classes.next();
			// A decorator class gets its decoratee field, and the definition of its decoratee type
			// gets the decoratee interface among its implementations.
			if (clss.isDecorator()) {
				clss.add(Field.getDecorateeField(clss));
				clss.getDecoratee().getDefinition().getImplementations()
						.addIfNotPresent(ModelConstants.getDecorateeInterface());
			} else {
				for (Field field : clss.getTheFields(false)) {
					// In a non-decorator class, each observer field typed with a decorator gets
					// decorator operations built with flag true. Whether it is many or map is
					// judged on the type it had before the observer adapter.
					if (field.isObserver() && field.getType().getDefinition().isDecorator()) {
						if (field.getOriginalTypeBeforeObserverAdapter().isMany()) {
							clss.addOperation(Operation.getDecoratorGetManyOperation(field, true), false);
							clss.addOperation(Operation.getDecoratorAddManyOperation(field, true), false);
							clss.addOperation(Operation.getDecoratorIteratorManyOperation(field, true), false);
						}
						if (field.getOriginalTypeBeforeObserverAdapter().isMap()) {
							clss.addOperation(Operation.getDecoratorGetMapOperation(field, true), false);
							clss.addOperation(Operation.getDecoratorPutMapOperation(field, true), false);
							clss.addOperation(Operation.getDecoratorValuesMapOperation(field, true), false);
							clss.addOperation(Operation.getDecoratorRemoveMapOperation(field, true), false);
						}
					}
				}
			}
		}
	}

	private void generateMappedInfrastructure() throws CheckerException {
		// The string wrapper is added once for the whole model, before the per-field types.
		addWrapper(StringType.getTheStringType());
		Iterator<Field> fields = model.iteratorOnCheckedMappedFields();
		while (fields.hasNext()) {
			Field current = fields.next();
			// Each checked mapped field contributes a mapping manager built with the model and a
			// mapping object; the checker then runs over all of them.
			generateMappedInfrastructure(current);
		}
		identifyAndCheck();
	}

	private void generateMappedInfrastructure(Field current) {
		addMappingManager(current);
		addMappingObject(current);
	}

	private void addWrapper(BaseType type) {
		model.add(ModelConstants.getWrapper(type));
	}

	private void addMappingObject(Field current) {
		model.add(ModelConstants.getMappingObject(current));
	}

	private void addMappingManager(Field current) {
		model.add(ModelConstants.getMappingManager(current, model));
	}

	private void generateClientAsStringOperations() {
		generateClientAsStringOperationsForClasses();
		// Exceptions go through the same Class overload as classes, since each ExceptionClass is
		// passed where a Class is expected.
		generateClientAsStringOperationsForExceptions();
	}

	private void generateClientAsStringOperationsForExceptions() {
		Iterator<Type> exceptions = model.iteratorOnExceptions();
		while (exceptions.hasNext()) {
			ExceptionClass current = (ExceptionClass) exceptions.next();
			generateClientAsStringOperations(current);
		}
	}

	private void generateClientAsStringOperationsForClasses() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			generateClientAsStringOperations(current);
		}
	}

	private void generateClientAsStringOperations(Class clss) {
		Iterator<Field> fields = clss.getClientFields().iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			// Only client fields flagged as client-as-string get an operation, exactly one per
			// field, added to the class being scanned.
			if (current.isClientAsString()) {
				generateClientAsStringOperations(clss, current);
			}
		}
	}

	private void generateClientAsStringOperations(Type clss, Field field) {
		clss.addOperation(Operation.getClientAsStringOperation(field), false);
	}

	private void generateHierarchyInterfacesOperationsAndMethods() throws CheckerException {
		// Interfaces are created first, then implementations are attached by name and methods are
		// added to the concrete subtypes. The checker then runs, and only after it the strategy
		// operations are added by walking the sub classes of the new hierarchy interface.
		generateHierarchyInterfaces();
		addHierarchyImplementations();
		addHierarchyMethods();
		identifyAndCheck();
		addStrategyOperations();
	}

	private void addStrategyOperations() {
		Iterator<Type> hierarchies = model.iteratorOnHierarchies();
		while (hierarchies.hasNext()) {
			Hierarchy current = (Hierarchy) hierarchies.next();
			addStrategyOperations(current);
		}
	}

	private void addStrategyOperations(Hierarchy hierarchy) {
		// Both interfaces are looked up by names generated from the hierarchy, the same names
		// under which generateHierarchyInterfaces and addHierarchyImplementations registered and
		// referenced them.
		Type hierarchyInterface = model.getInterface(JavaTypesGenerator.generateHierarchyName(hierarchy));
		Type interfce = model.getInterface(JavaTypesGenerator.generateHierarchyStrategyTypeName(hierarchy));
		// Each sub class adds to the strategy interface one initialize operation per field of its
		// complete hierarchy, a consolidate operation per many or map field, and one finalize
		// operation. A class with two hierarchy fields, one of them many, adds 2 + 1 + 1 = 4
		// operations.
		Iterator<Type> subTypes = hierarchyInterface.iteratorOnAllSubClasses(true, false);
		while (subTypes.hasNext()) {
			Class currentClass = (Class) subTypes.next();
			Iterator<Field> fields = currentClass.iteratorOnCompleteHierarchy(hierarchy);
			while (fields.hasNext()) {
				Field currentField = fields.next();
				interfce.addOperation(Operation.getHierarchyInitialize(hierarchy, currentField, currentClass), false);
				if (currentField.isMap() || currentField.isMany()) {
					interfce.addOperation(Operation.getHierarchyConsolidate(hierarchy, currentField, currentClass),
							false);
				}
			}
			interfce.addOperation(Operation.getFinalizeOperation(currentClass, hierarchy), false);
		}
	}

	private void addHierarchyMethods() {
		Iterator<Type> hierarchies = model.iteratorOnHierarchies();
		while (hierarchies.hasNext()) {
			Hierarchy current = (Hierarchy) hierarchies.next();
			addHierarchyMethods(current);
		}
	}

	private void addHierarchyMethods(Hierarchy hierarchy) {
		// Only the most abstract types of the hierarchy are entry points; their sub classes are
		// then walked one by one.
		Iterator<Type> types = hierarchy.iteratorOnMostAbstractTypes();
		while (types.hasNext()) {
			Type current = types.next();
			addHierarchyMethods(hierarchy, current);
		}
	}

	private void addHierarchyMethods(Hierarchy hierarchy, Type type) {
		// Every type the sub class iterator yields is cast to Class and receives the contains and
		// strategy operations; both are added with flag true.
		Iterator<Type> subTypes = type.iteratorOnAllSubClasses(true, true);
		while (subTypes.hasNext()) {
			Class currentSubType = (Class) subTypes.next();
			addConcreteHierarchyMethods(hierarchy, currentSubType);
		}
	}

	private void addConcreteHierarchyMethods(Hierarchy hierarchy, Class clss) {
		clss.addOperation(Operation.getContainsOperationWithMethod(hierarchy, clss), true);
		clss.addOperation(Operation.getStrategyOperationWithMethod(hierarchy, clss), true);
	}

	private void addHierarchyImplementations() {
		Iterator<Type> hierarchies = model.iteratorOnHierarchies();
		while (hierarchies.hasNext()) {
			Hierarchy current = (Hierarchy) hierarchies.next();
			addHierarchyImplementations(current);
		}
	}

	private void addHierarchyImplementations(Hierarchy hierarchy) {
		Iterator<Type> types = hierarchy.iteratorOnMostAbstractTypes();
		while (types.hasNext()) {
			Type current = types.next();
			addHierarchyImplementations(hierarchy, current);
		}
	}

	private void addHierarchyImplementations(Hierarchy hierarchy, Type type) {
		// A single reference to the hierarchy interface, by its generated name, is shared by the
		// visit; a class lists it as an implementation, an interface as an extension.
		final InterfaceReference interfaceReference = new InterfaceReference(JavaTypesGenerator
				.generateHierarchyName(hierarchy), false);
		type.accept(new ClassOrInterfaceVisitor() {
			@Override
			public void handleClass(Class clss) {
				clss.getImplementations().add(interfaceReference);
			}

			@Override
			public void handleInterface(Interface interfce) {
				interfce.getExtensions(true).add(interfaceReference);
			}
		});
	}

	private void generateHierarchyInterfaces() throws CheckerException {
		Iterator<Type> hierarchies = model.iteratorOnHierarchies();
		while (hierarchies.hasNext()) {
			Hierarchy current = (Hierarchy) hierarchies.next();
			generateHierarchyInterfaces(current);
		}
	}

	private void generateHierarchyInterfaces(Hierarchy hierarchy) throws CheckerException {
		SystemType hierarchyType = ModelConstants.getHierarchyInterface(hierarchy);
		// The hierarchy interface is added before the strategy interface. If the model reports a
		// clash for either, a CheckerException is raised at the conflicting element's file and
		// position.
		model.add(hierarchyType);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + hierarchyType.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
		SystemType strategy = ModelConstants.getStrategyInterfaceRaw(hierarchy);
		model.add(strategy);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + strategy.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void generateSymmetricPatterns() throws CheckerException {
		// All classes are scanned first; derived inverse fields found on the way are cached and
		// added to their target classes only afterwards.
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			generateSymmetricPatterns(current);
		}
		addCachedDerivedSymmetricFields();
	}

	/**
	 * Adds all derived inverse fields to their target classes
	 *
	 */
	private void addCachedDerivedSymmetricFields() {
		for (Class currentTargetClass : derivedSymmetricFieldsCache.getAffectedClasses()) {
			// A class targeted by two symmetric fields receives both cached fields here, in the
			// order they were cached.
			for (Field currentField : derivedSymmetricFieldsCache.get(currentTargetClass)) {
				currentTargetClass.add(currentField);
			}
		}
	}

	private void generateSymmetricPatterns(Type clss) throws CheckerException {
		Iterator<Field> fields = clss.getTheFields(true).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isSymmetric()) {
				generateSymmetricPattern(current, clss);
			}
		}
	}

	private void generateSymmetricPattern(Field field, Type source) throws CheckerException {
		Type targetType = (Type) field.getType().getDefinition();
		// For an interface target, only the first-level sub classes iterator is walked, and each
		// sub class gets its own inverse operation; a class target is handled directly.
		if (targetType.isInterface()) {
			Iterator<Type> directSubTypes = targetType.iteratorOnFirstLevelSubClasses(false);
			while (directSubTypes.hasNext()) {
				Class current = (Class) directSubTypes.next();
				generateSymmetricPattern(current, field, source);
			}
		} else {
			generateSymmetricPattern((Class) targetType, field, source);
		}
	}

	private void generateSymmetricPattern(Class target, Field field, Type source) throws CheckerException {
		// The completer is run on the whole model before every lookup of the target's complete
		// interface, so the lookup includes operations added for earlier symmetric fields.
		CompleteInterfaceGenerator completer = new CompleteInterfaceGenerator(model);
		completer.complete();
		Operation operation = Operation.getSymmetricOperation(field, source);
		// A second inverse getter with the same operation on one target stops completion, reported
		// at the position of the field's symmetric modifier.
		if (target.getCompleteInterface().contains(operation)) {
			throw new CheckerException("Inverse getter is not unique: " + operation.getName(), target.getFile(),
					field.modifier.getPosition(Modifier.SymmetricIndex));
		}
		target.addOperation(operation, false);
		ModifierModifier modifier = field.getModifier().getModifierModifier(Modifier.SymmetricIndex);
		// A derived inverse field is cached unless the symmetric modifier modifier is absent or
		// server only. Its last argument is true whenever the relation is not one-to-one.
		if (modifier != null && !modifier.isServerOnly()) {
			derivedSymmetricFieldsCache.add(target, ModelConstants.getDerivedInverseField(modifier, field.getModifier()
					.getName(Modifier.SymmetricIndex), source, !field.getModifier().isOneToOne()));
		}
		// Cached symmetric fields additionally give the target a private inverse field.
		if (field.isCached()) {
			target.addPrivateInverseField(field);
		}
	}

	private void generateCoverPatterns() throws CheckerException {
		addAnythingThisAndDelegatees();
	}

	private void addAnythingThisAndDelegatees() throws CheckerException {
		// A fresh buffer on every call, so shadows from an earlier call are not added twice.
		shadowClasses = new Vector<Class>();
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			// Root classes outside the transaction or meta system get the THIS field; add
			// returning false means the name is taken, and the error points at the existing field
			// of that name.
			if (current.isRootClass()) {
				if (!current.belongsToTransactionOrMetaSystem()) {
					Field thisField = ModelConstants.getTHISField(current);
					String thisName = thisField.getName().toString();
					if (!current.add(thisField)) {
						throw new CheckerException("Name of this element is reserved for patterns: " + thisName, model
								.getFile(), current.getField(thisName).getStartPosition());
					}
				}
				// Every root class, including transaction and meta classes, implements the
				// Anything interface.
				current.getImplementations().add(new InterfaceReference(ModelConstants.AnythingInterfaceName, false));
			}
			// Delegatees are added for every class, root or not, that covers other classes.
			addDelegatees(current);
		}
		// Shadows are added only after the class iterator is finished, so the model's class
		// collection is not changed during the loop.
		addShadowsToModel();
	}

	private void addShadowsToModel() throws CheckerException {
		Iterator<Class> iterator = shadowClasses.iterator();
		while (iterator.hasNext()) {
			Type current = iterator.next();
			model.add(current);
			if (!model.isLastUpdateOk()) {
				// Here the error position is the shadow's own start position, paired with the
				// model's file.
				throw new CheckerException("Name of this element is reserved for patterns: " + current.getName(), model
						.getFile(), current.getStartPosition());
			}
		}
	}

	private void addDelegatees(Class clss) throws CheckerException {
		Iterator<ClassReference> coveredClasses = clss.getCoveredClasses().iterator();
		while (coveredClasses.hasNext()) {
			ClassReference current = coveredClasses.next();
			Class currentClass = current.getDefinition();
			// An abstract covered class needs a concrete shadow; a delegatee field for the covered
			// class is added in both cases.
			if (currentClass.isAbstract()) {
				generateConcreteShadow(currentClass);
			}
			Field delegateeField = ModelConstants.getDelegatee(currentClass);
			String delegateeFieldName = delegateeField.getName().toString();
			// A taken delegatee name stops completion, reported at the field already holding that
			// name.
			if (!clss.add(delegateeField)) {
				throw new CheckerException("Name of this element is reserved for patterns: " + delegateeFieldName,
						model.getFile(), clss.getField(delegateeFieldName).getStartPosition());
			}
		}
	}

	private void generateConcreteShadow(Class clss) throws CheckerException {
		// A class that already has a delegatee class gets no new shadow.
		if (clss.hasDelegateeClass()) {
			return;
		}
		Class shadow = ModelConstants.getConcreteShadow(clss);
		shadowClasses.add(shadow);
	}

	private void generateDatabaseMethods() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			generateDatabaseMethods(current);
		}
	}

	private void generateDatabaseMethods(Type clss) {
		Iterator<Operation> operations = clss.iteratorOnDatabaseOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			// Each database operation is bound to the class on which it was found, not to a
			// declaring supertype.
			current.setDatabaseMethod(clss);
		}
	}

	private void generateServerPattern() throws CheckerException {
		model.add(ModelConstants.getCommonServerInterface());
		Iterator<Type> servers = model.getServers().iterator();
		while (servers.hasNext()) {
			Server current = (Server) servers.next();
			// Only server roots get the error field (when withErrorService is set), the common
			// server interface and the changed and signal operations.
			if (current.isServerRoot()) {
				if (withErrorService) {
					if (!current.add(ModelConstants.getServerErrorField(current))) {
						Field oldErrorField = current.getField(ModelConstants.ServerErrorFieldName.getLongName());
						throw new CheckerException("Name of this element is reserved for patterns: "
								+ oldErrorField.getName(), oldErrorField.getFile(), oldErrorField.getStartPosition());
					}
				}
				current.getImplementations().add(new InterfaceReference(ModelConstants.CommonServerInterfaceName, false));
				current.addOperation(Operation.getServerHasChangedOperation(), false);
				current.addOperation(Operation.getServerSignalChangedOperation(), false);
			}
		}
		// The class named ServerName receives four generated fields in a fixed order. The first
		// field whose name is already used stops completion, reported at the existing field.
		Class server = model.getClass(ModelConstants.ServerName);
		if (!server.add(ModelConstants.getServerPasswordField(server))) {
			Field oldPasswordField = server.getField(ModelConstants.ServerPasswordFieldName.getLongName());
			throw new CheckerException(
					"Name of this element is reserved for patterns: " + oldPasswordField.getName(), oldPasswordField
							.getFile(), oldPasswordField.getStartPosition());
		}
		if (!server.add(ModelConstants.getServerUserField(server))) {
			Field oldUserField = server.getField(ModelConstants.ServerUserFieldName.getLongName());
			throw new CheckerException("Name of this element is reserved for patterns: " + oldUserField.getName(),
					oldUserField.getFile(), oldUserField.getStartPosition());
		}
		if (!server.add(ModelConstants.getServerHackCountField(server))) {
			Field oldHackCountField = server.getField(ModelConstants.ServerWrongConnectCountFieldName.getLongName());
			throw new CheckerException("Name of this element is reserved for patterns: " + oldHackCountField.getName(),
					oldHackCountField.getFile(), oldHackCountField.getStartPosition());
		}
		if (!server.add(ModelConstants.getServerHackDelayField(server))) {
			Field oldHackDelayField = server.getField(ModelConstants.ServerDelayedTimestampFieldName.getLongName());
			throw new CheckerException("Name of this element is reserved for patterns: " + oldHackDelayField.getName(),
					oldHackDelayField.getFile(), oldHackDelayField.getStartPosition());
		}
	}

	private void generateObserverPatterns() throws CheckerException {
		// The whole observer pattern is generated only when the model has observers or events.
		if (model.hasObserversOrEvents()) {
			// Order: subject implementations, then the subject interface and class, the observer
			// interface and the observer classes. After a checker pass, the event operations are
			// implemented.
			addSubjectImplementations();
			addSubject();
			addObserver();
			addObserverImplementations();
			identifyAndCheck();
			addEventOperationImplementations();
		}
	}

	private void addSubjectImplementations() {
		Iterator<Type> interfaces = model.iteratorOnInterfaces();
		while (interfaces.hasNext()) {
			Interface current = (Interface) interfaces.next();
			// Only interfaces with no extensions, other than the Anything interface, get the
			// subject implementation.
			if (current.getExtensions(true).isEmpty() && !current.isAnything()) {
				current.tryAddImplementation(ModelConstants.SubjectInterfaceName, false);
			}
		}
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			// Root classes that cover no other class get a subject service field, and they
			// implement the subject interface only if no implementation is listed yet.
			if (current.isRootClass() && current.getCoveredClasses().isEmpty()) {
				Field subjectService = ModelConstants.getSubjectServiceField();
				current.add(subjectService);
				if (current.getImplementations().isEmpty()) {
					current.tryAddImplementation(ModelConstants.SubjectInterfaceName, false);
				}
			}
		}
	}

	private void addEventOperationImplementations() {
		addEventOperationImplementationsForClasses();
		addEventOperationImplementationsForInterfaces();
	}

	private void addEventOperationImplementationsForInterfaces() {
		Iterator<Type> interfaces = model.iteratorOnInterfaces();
		while (interfaces.hasNext()) {
			Type current = interfaces.next();
			addEventOperationImplementations(current);
		}
	}

	private void addEventOperationImplementations(Type type) {
		// Generated implementation operations are collected here and added after the type's
		// operation iterator is exhausted.
		Vector<Operation> newOperations = new Vector<Operation>();
		Iterator<Operation> operations = type.iteratorOnOperations();
		while (operations.hasNext()) {
			// Stored in the field before the visitor is created, because the anonymous visitor
			// reads it while accept runs.
			currentOperation = operations.next();
			if (currentOperation.isEvent()) {
				Operation implementation = Operation.getEventOperationImplementation(currentOperation);
				// The event operation itself is rebound to an EventMethod and marked internal and
				// implemented; an abstract one is also made concrete.
				currentOperation.setMethod(new EventMethod(type, currentOperation));
				currentOperation.setInternal();
				currentOperation.setImplemented();
				if (currentOperation.isAbstract()) {
					currentOperation.setConcrete();
				}
				// For an interface, the rebound event operation is copied to each direct sub
				// class; a class does nothing in this visit.
				type.accept(new ClassOrInterfaceVisitor() {
					@Override
					public void handleClass(Class clss) {}

					@Override
					public void handleInterface(Interface interfce) {
						Iterator<Type> directSubClasses = interfce.iteratorOnFirstLevelSubClasses(false);
						while (directSubClasses.hasNext()) {
							Type currentSubClass = directSubClasses.next();
							currentSubClass.addOperation(currentOperation, false);
						}
					}
				});
				newOperations.add(implementation);
			}
		}
		Iterator<Operation> newOperationsIterator = newOperations.iterator();
		while (newOperationsIterator.hasNext()) {
			type.addOperation(newOperationsIterator.next(), false);
		}
	}

	private void addEventOperationImplementationsForClasses() {
		Iterator<Type> clsses = model.iteratorOnClasses();
		while (clsses.hasNext()) {
			Type current = clsses.next();
			addEventOperationImplementations(current);
		}
	}

	private void addSubject() throws CheckerException {
		// The subject interface is added before the subject class; each clash is reported at the
		// conflicting element.
		Type subjectInterface = ModelConstants.getSubjectInterface();
		model.add(subjectInterface);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + subjectInterface.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
		Type subject = ModelConstants.getSubjectClass();
		model.add(subject);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + subject.getName(), conflict
					.getFile(), conflict.getStartPosition());
		}
	}

	private void addObserver() throws CheckerException {
		Type observerInterface = ModelConstants.getObserverInterface();
		model.add(observerInterface);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + observerInterface.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void addObserverImplementations() throws CheckerException {
		// Recreated on each call; the observer classes are added to the model only after all
		// classes are scanned.
		observers = new Vector<Class>();
		Iterator<Type> clsses = model.iteratorOnClasses();
		while (clsses.hasNext()) {
			Type current = clsses.next();
			addSubjectAndObserverImplementations(current);
		}
		Iterator<Class> observerIterator = observers.iterator();
		while (observerIterator.hasNext()) {
			Type current = observerIterator.next();
			model.add(current);
			if (!model.isLastUpdateOk()) {
				SystemType conflict = model.getLastUpdateConflict();
				throw new CheckerException("Name of this element is reserved for patterns: " + current.getName(),
						conflict.getFile(), conflict.getStartPosition());
			}
		}
	}

	private void addSubjectAndObserverImplementations(Type clss) {
		Iterator<Field> fields = clss.getTheFields(true).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.isObserver()) {
				// Every observer field gets an update operation; non-many, non-map fields also get
				// a setter and a getter.
				clss.addOperation(Operation.getObserverUpdateOperation(current), false);
				// typeRef keeps the field's original reference, so the later many-or-map test
				// still sees the type before it is replaced below.
				UserTypeReference typeRef = (UserTypeReference) current.getType();
				if (typeRef.isNotManyOrMap()) {
					Operation operation = Operation.getObserverSetter(current);
					clss.addOperation(operation, false);
					operation = Operation.getObserverGetter(current);
					clss.addOperation(operation, false);
				}
				// The observer class is built from the class and the field before the field's type
				// changes.
				Class observer = ModelConstants.getObserverClass(clss, current);
				// A single field now points to the generated observer class by name; a many or map
				// field gets an ObserveManyReference that also wraps its old many type.
				current
						.changeTypeDueToObserver(!current.isMany() && !current.isMap()
								? new UserTypeReference(ModelConstants.generateObserverClassName(clss.getName(),
										current.getName()), false)
								: new ObserveManyReference(ModelConstants.generateObserverClassName(
										clss.getName(), current.getName()), false, (UserTypeReferenceAbstractMany) current
										.getType()));
				// Many and map fields receive the many getter instead of the setter and getter
				// pair.
				if (typeRef.isMany() || typeRef.isMap()) {
					Operation operation = Operation.getObserverGetterMany(current);
					clss.addOperation(operation, false);
				}
				observers.add(observer);
			}
		}
	}

	private void generateActivePatterns() throws CheckerException {
		// The command and invoker interfaces are added even when the model has no active
		// operations.
		addCommandInterface();
		addInvokerInterface();
		// With active operations: date class, invoker implementations, checker pass, command
		// classes and call operations, coordinator and executer, then a final checker pass.
		if (model.hasActiveOperations()) {
			addCommonDateClass();
			addInvokerImplementations();
			identifyAndCheck();
			addCommandClassesAndAdditionalOperations();
			addCommandCoordinator();
			addCommandExecuter();
			identifyAndCheck();
		}
	}

	private void addCommandExecuter() throws CheckerException {
		Type executer = ModelConstants.getCommandExecuter();
		model.add(executer);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + executer.getName(), conflict
					.getFile(), conflict.getStartPosition());
		}
	}

	private void addCommandCoordinator() throws CheckerException {
		Type coordinator = ModelConstants.getCommandCoordinator();
		model.add(coordinator);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + coordinator.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void addInvokerInterface() throws CheckerException {
		SystemType interfce = ModelConstants.getInvokerInterface(withErrorService);
		model.add(interfce);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + interfce.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void addCommandClassesAndAdditionalOperations() throws CheckerException {
		Vector<Type> additions = new Vector<Type>();
		// Interfaces are processed before classes; all generated types are queued and added to the
		// model after both loops, so neither iterator sees changes.
		Iterator<Type> types = model.iteratorOnInterfaces();
		while (types.hasNext()) {
			Type current = types.next();
			if (current.hasActiveParts()) {
				generateCommandClassesAndAdditionalOperations(current, additions);
			}
		}
		types = model.iteratorOnClasses();
		while (types.hasNext()) {
			Type current = types.next();
			if (current.hasActiveParts()) {
				generateCommandClassesAndAdditionalOperations(current, additions);
			}
		}
		Iterator<Type> newTypes = additions.iterator();
		while (newTypes.hasNext()) {
			SystemType current = newTypes.next();
			model.add(current);
			if (!model.isLastUpdateOk()) {
				SystemType conflict = model.getLastUpdateConflict();
				throw new CheckerException("Name of this element is reserved for patterns: " + current.getName(),
						conflict.getFile(), conflict.getStartPosition());
			}
		}
	}

	private void generateCommandClassesAndAdditionalOperations(Type type, Vector<Type> additions) {
		// Each type with active parts gets its own command interface, queued first.
		additions.add(ModelConstants.getCommandInterface(type));
		Iterator<Operation> operations = type.iteratorOnOperations();
		Vector<Operation> newOperations = new Vector<Operation>();
		while (operations.hasNext()) {
			Operation current = operations.next();
			// Event implementations are skipped; an operation qualifies when it or its containing
			// type is active, and each one yields a command call operation.
			if (!current.isEventImplementation() && current.isSelfOrContainingTypeActive()) {
				Type commandClass = ModelConstants.getCommandClass(current, type);
				newOperations.add(Operation.getCommandCall(current, commandClass));
				// The command class is queued only when this type is the operation's containing
				// type; for any other operation only the call operation is added.
				if (current.getContainingType().equals(type)) {
					additions.add(commandClass);
				}
			}
		}
		Iterator<Operation> newOps = newOperations.iterator();
		while (newOps.hasNext()) {
			final Operation currentOperation = newOps.next();
			// Call operations are added after the iteration. On an interface, each one is also
			// copied to the interface's direct sub classes through the visitor below.
			type.addOperation(currentOperation, false);
			class InterfaceToDirectSubClassesCompletor implements ClassOrInterfaceVisitor {

				private final Operation operation;

				/**
				 * Constructor
				 *
				 * @param operation
				 *            The operation to add to the direct subclasses of a visited interface
				 */
				public InterfaceToDirectSubClassesCompletor(Operation operation) {
					this.operation = operation;
				}

				@Override
				public void handleClass(Class clss) {}

				@Override
				public void handleInterface(Interface interfce) {
					Iterator<Type> directSubclasses = interfce.iteratorOnFirstLevelSubClasses(false);
					while (directSubclasses.hasNext()) {
						Type currentClass = directSubclasses.next();
						currentClass.addOperation(operation, false);
					}

				}
			}
			type.accept(new InterfaceToDirectSubClassesCompletor(currentOperation));
		}
	}

	private void addCommandInterface() throws CheckerException {
		Type commandInterface = ModelConstants.getCommandInterface();
		model.add(commandInterface);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + commandInterface.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void addCommonDateClass() throws CheckerException {
		Type commonDateClass = ModelConstants.getCommonDateClass();
		model.add(commonDateClass);
		if (!model.isLastUpdateOk()) {
			SystemType conflict = model.getLastUpdateConflict();
			throw new CheckerException("Name of this element is reserved for patterns: " + commonDateClass.getName(),
					conflict.getFile(), conflict.getStartPosition());
		}
	}

	private void addInvokerImplementations() {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			// Only root classes that are invokers and not transient implement the invoker
			// interface.
			if (current.isRootClass() && current.isInvoker() && !current.isTransient()) {
				current.getImplementations().add(new InterfaceReference(ModelConstants.InvokerInterfaceName, false));
				// The handle result operation depends on whether the class is a server and on the
				// current withErrorService setting.
				current.addOperation(Operation.getInvokerHandleResultOperation(current.isServer(), withErrorService),
						false);
				current.addOperation(Operation.getInvokerHandleExceptionOperation(), false);
			}
		}
	}

}
