/*
 * Validates modifier combinations on interfaces, classes, exceptions, attributes and operations.
 * It stops at the first illegal combination by throwing a CheckerException that carries the model
 * file and the source position of the offending modifier. check() drives three passes in a fixed
 * order, and the class and exception passes share checkClassModifier and checkOperations.
 * Attribute checks run only in the class pass, and they also record each mapped String field in
 * the model, so a run changes model state as well as validating it. Because each rule throws, the
 * order of the tests decides which message a user sees when several rules are broken.
 */
package model;

import java.util.Iterator;

import model.operation.Operation;

public class ModifierChecker {
	
	/**
	 * Supplies the type iterators and the file used in error positions, and receives the
	 * mapped-field registrations.
	 */
	private Model model;
	
	public ModifierChecker (Model model) {
		this.model = model;
	}
	
	/**
	 * Interfaces are checked first, then classes, then exceptions; the first violation aborts the
	 * whole run, so later groups are not examined.
	 */
	public void check() throws CheckerException {
		checkInterfaces();
		checkClasses();
		checkExceptions();
	}
	
	private void checkExceptions() throws CheckerException {
		Iterator<Type> exceptions = model.iteratorOnExceptions();
		while (exceptions.hasNext()) {
			// The cast relies on the exception iterator yielding ExceptionClass objects, which
			// checkClassModifier then accepts as a Class.
			ExceptionClass current = (ExceptionClass) exceptions.next();
			// Exceptions get the class-level rules, the active rule below and the operation
			// checks, but checkAttributes is not called in this pass.
			checkClassModifier(current);
			if (current.modifier.isActive())
				throw new CheckerException("Exceptions cannot be active!", model.getFile(), current.modifier.getPosition(Modifier.ActiveIndex));
			checkOperations(current);
		}
	}

	private void checkClasses() throws CheckerException {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) {
			Class current = (Class) classes.next();
			checkClassModifier(current);
			checkAttributes(current);
			checkOperations(current);
		}
	}
	
	/**
	 * Applies the class-level rules in order: server versus server-only, then singleton versus
	 * abstract, then server-only inheritance from the super class and from every covered class.
	 */
	private void checkClassModifier(Class clss) throws CheckerException {
		if (clss.isServer() && clss.isServerOnly()) 
			throw new CheckerException("Server cannot be server-only!", model.getFile(), clss.modifier.getPosition(Modifier.ServerOnlyIndex));
		if (clss.isAbstract() && clss.isSingleton()) 
			throw new CheckerException("Singleton cannot be abstract!", model.getFile(), clss.modifier.getPosition(Modifier.AbstractIndex));				
		// The root-class test comes before getExtension, so the extension is only followed for
		// non-root classes, and a class already marked server-only skips the rule. Example: a
		// non-root class that is not server-only, with a server-only super class, throws at the
		// position of its extension reference.
		if (!clss.isServerOnly() && !clss.isRootClass() && clss.getExtension().getDefinition().isServerOnly()) 
			throw new CheckerException("Class must be server-only if the super class is!", model.getFile(), clss.getExtension().getStartPosition());
		// Covered classes follow the same inheritance rule: if the class is not server-only, any
		// server-only covered class fails, reported at that covered reference.
		if (!clss.isServerOnly()) {
			Iterator<ClassReference> covered = clss.getCoveredClasses().iterator();
			while (covered.hasNext()) {
				ClassReference current = covered.next();
				if (current.getDefinition().isServerOnly()) throw new CheckerException("Class must be server-only if the super class is!", model.getFile(), current.getStartPosition());
			}
		}
	}
	
	/**
	 * Each field from getTheFields(true) is checked on its own; only the index and inverse-name
	 * lookups inside checkAttribute look at other fields.
	 */
	private void checkAttributes(Type clss) throws CheckerException {
		Iterator<Field> attributes = clss.getTheFields(true).iterator();
		while (attributes.hasNext()) 
			checkAttribute(attributes.next());
	}
	
	private void checkAttribute(Field field) throws CheckerException {
		// A cached attribute passes only if it is symmetric or a component; for example, cached
		// plus symmetric is accepted, while cached alone throws.
		if (field.isCached() && !field.isSymmetric() && !field.isComponent()) throw new CheckerException("Cached attributes must be symmetric or one-to-one!", model.getFile(), field.modifier.getPosition(Modifier.CachedIndex));
		if (field.isFiltered() && field.getType().isNotManyOrMap()) throw new CheckerException("Filter are possible for set-valued fields only!", model.getFile(), field.modifier.getPosition(Modifier.FilteredIndex));
		if (field.isDerived() && field.getContainingType().isException()) throw new CheckerException("Exceptions cannot have deribved attributes!", model.getFile(), field.modifier.getPosition(Modifier.DerivedIndex));
		if (field.modifier.isFinal() && (field.isMap() || field.isMany())) throw new CheckerException("Set-valued fields cannot be final!", model.getFile(), field.modifier.getPosition(Modifier.FinalIndex));
		if (field.modifier.isParameterInCreate() && (field.isMap() || field.isMany())) throw new CheckerException("Set-valued fields cannot be prior!", model.getFile(), field.modifier.getPosition(Modifier.ParameterInCreateIndex));
		if (field.modifier.isFinal() && field.getType().isBaseTypeReference()) throw new CheckerException("Base-typed fields cannot be final!", model.getFile(), field.modifier.getPosition(Modifier.FinalIndex));
		if (field.modifier.isFinal() && field.isTransient()) throw new CheckerException("Transient fields cannot be final!", model.getFile(), field.modifier.getPosition(Modifier.FinalIndex));		
		// A mapped attribute must be a single String. Once it passes, it is added to the model at
		// once, before the remaining rules, so a field that fails a later check has already been
		// registered.
		if (field.modifier.isMapped()) {
			if (field.getType().isMany() || !field.getType().getDefinition().equals(StringType.getTheStringType())) throw new CheckerException("Useless for non String typed attributes!", model.getFile(), field.modifier.getPosition(Modifier.MappedIndex));				
			model.addMappedField(field);
		}
		if (field.modifier.isSorted() && field.getType().isNotManyOrMap()) throw new CheckerException("Useless for non set-valued attributes!", model.getFile(), field.modifier.getPosition(Modifier.SortedIndex));
		if (field.modifier.isClientAsString() && field.getType().isBaseTypeReference()) throw new CheckerException("Useless for base types!", model.getFile(), field.modifier.getPosition(Modifier.ClientAsStringIndex));
		if (field.modifier.isActive()) throw new CheckerException("Attributes cannot be active!", model.getFile(), field.modifier.getPosition(Modifier.ActiveIndex));
		if (field.modifier.isSynchronized()) throw new CheckerException("Attributes cannot be synchronized!", model.getFile(), field.modifier.getPosition(Modifier.SynchronizedIndex));
		if (field.modifier.isChecked()) throw new CheckerException("Attributes cannot be checked!", model.getFile(), field.modifier.getPosition(Modifier.CheckedIndex));
		if (field.modifier.isAbstract()) throw new CheckerException("Attributes cannot be abstract!", model.getFile(), field.modifier.getPosition(Modifier.AbstractIndex));
		if (field.modifier.isDatabase()) throw new CheckerException("Invalid modifier!", model.getFile(), field.modifier.getPosition(Modifier.DatabaseIndex));
		// Transient attributes cannot be indexed, observer or symmetric; all three cases are
		// reported at the transient modifier's position.
		if (field.isTransient() && (field.isIndexed() || field.isObserver() || field.isSymmetric()))
			throw new CheckerException("Transient attributes cannot be indexed, observer or symmetric!", model.getFile(), field.modifier.getPosition(Modifier.TransientIndex));
		// Indexed requires a base type. A named index also links to a secondary field, which must
		// be reachable from the containing type under its long name and must be base-typed, and
		// the index's own ModifierModifier must stay empty.
		if (field.modifier.isIndexed()) {
			if (!field.getType().isBaseTypeReference()) throw new CheckerException("Indexed fields must have base type!", model.getFile(), field.modifier.getPosition(Modifier.IndexedIndex));
			if (field.getModifier().hasName(Modifier.IndexedIndex)) {
				if (!field.getModifier().getModifierModifier(Modifier.IndexedIndex).isEmpty()) throw new CheckerException("Multi-indexed fields must not have modifiers in secondary index fields!", model.getFile(), field.modifier.getPosition(Modifier.IndexedIndex));
				NameStructure name = field.getModifier().getName(Modifier.IndexedIndex);
				// The lookup is by long name in the map from getAllReachableFields(true, false); a
				// null result means no such field, and it gets the same message as a field that is
				// not base-typed.
				Field indexField = field.getContainingType().getAllReachableFields(true, false).get(name.getLongName());
				if (indexField == null || !indexField.getType().isBaseTypeReference()) throw new CheckerException("Indexed fields must exist and must have base type!", model.getFile(), field.modifier.getPosition(Modifier.IndexedIndex));
			}
		}
		if (field.modifier.isObserver() && field.getType().isBaseTypeReference()) throw new CheckerException("Observed fields cannot have base type!", model.getFile(), field.modifier.getPosition(Modifier.ObserverIndex));
		// Symmetric fields need a non-base type. A named inverse may carry skip-view only when the
		// field is one-to-one, and its long name must not match an existing field of the
		// containing type, where it would clash with the inverse getter.
		if (field.modifier.isSymmetric()) {
			if (field.getType().isBaseTypeReference()) throw new CheckerException("Symmetric fields cannot have base type! Use 'indexed' instead!", model.getFile(), field.modifier.getPosition(Modifier.SymmetricIndex));
			if (field.modifier.hasName(Modifier.SymmetricIndex)) {
				if (!field.modifier.isOneToOne() && field.modifier.getModifierModifier(Modifier.SymmetricIndex).isSkipView()) throw new CheckerException("Set-valued fields cannot be skipped!", model.getFile(), field.modifier.getPosition(Modifier.SymmetricIndex));
				NameStructure name = field.modifier.getName(Modifier.SymmetricIndex);
				if (field.getContainingType().getField(name.getLongName()) != null) throw new CheckerException("Name for inverse getter clashes with attribute name!", model.getFile(), field.modifier.getPosition(Modifier.SymmetricIndex));
			}
		}
		// Last rule: attributes of exceptions cannot be indexed, observer, symmetric or active.
		Type clss = field.getContainingType();
		if (clss.isException() &&  
			(field.modifier.isIndexed() || field.modifier.isObserver() || field.modifier.isSymmetric() || field.modifier.isActive()))
			throw new CheckerException("Attributes in exceptions cannot possess this property!", model.getFile(), field.modifier.getPosition(field.modifier.getStartPosition()));
	}
	
	private void checkInterfaces() throws CheckerException {
		Iterator<Type> interfaces = model.iteratorOnInterfaces();
		while (interfaces.hasNext())
			checkInterface(interfaces.next());
	}
	
	private void checkInterface(Type interfce) throws CheckerException {
		// Interfaces may not be final; unlike the other errors, this one takes its file from the
		// interface itself rather than from the model.
		if (interfce.isFinal()) throw new CheckerException("Interfaces cannot be final!", interfce.getFile(), interfce.getModifier().getPosition(Modifier.FinalIndex));
		checkOperations(interfce);
	}
	
	/**
	 * Each operation is checked together with the type that declares it, because several operation
	 * rules depend on whether that type is a server, transient or an exception.
	 */
	private void checkOperations(Type type) throws CheckerException {
		Iterator<Operation> ops = type.iteratorOnOperations();
		while (ops.hasNext())
			checkOperation(ops.next(), type);
	}
	
	private void checkOperation(Operation operation, Type type) throws CheckerException {
		Modifier modifier = operation.modifier;
		if (modifier.isPreInitialize())
			throw new CheckerException("Modifier \"pre-initialize\" cannot be used for operations!", model.getFile(), modifier.getPosition(Modifier.PreInitializeIndex));
		// checked needs both a server type and at least two parameters; for example, a checked
		// operation with one parameter in a server class fails on the second test.
		if (modifier.isChecked() && !type.isServer()) throw new CheckerException("Modifier \"checked\" useful in server classes only!", model.getFile(), modifier.getPosition(Modifier.CheckedIndex));
		if (modifier.isChecked() && operation.getParameters().getLength()<2) throw new CheckerException("Modifier \"checked\" requires at least two parameters!", model.getFile(), modifier.getPosition(Modifier.CheckedIndex));
		// skip-view, derived and mapped are always rejected on operations; no-view is accepted
		// only when the type is in the server.
		if (modifier.isSkipView()) throw new CheckerException("Modifier useless!", model.getFile(), modifier.getPosition(Modifier.SkipViewIndex));
		if (modifier.isDerived()) throw new CheckerException("Modifier useless!", model.getFile(), modifier.getPosition(Modifier.DerivedIndex));
		if (modifier.isMapped()) throw new CheckerException("Modifier useless!", model.getFile(), modifier.getPosition(Modifier.MappedIndex));
		if (modifier.isNoView() && !type.isInServer()) throw new CheckerException("Modifier useless!", model.getFile(), modifier.getPosition(Modifier.NoViewIndex));
		if (modifier.isIndexed()) throw new CheckerException("Operations cannot be indexed!", model.getFile(), modifier.getPosition(Modifier.IndexedIndex));
		if (modifier.isObserver()) throw new CheckerException("Operations cannot be observer", model.getFile(), modifier.getPosition(Modifier.ObserverIndex));
		if (modifier.isSymmetric()) throw new CheckerException("Operations cannot be symmetric", model.getFile(), modifier.getPosition(Modifier.SymmetricIndex));
		if (modifier.isTransient()) throw new CheckerException("Operations cannot be transient", model.getFile(), modifier.getPosition(Modifier.TransientIndex));
		// Operations of transient types may not be marked database; no other operation modifier
		// depends on transience.
		if (type.isTransient() && type.isTransient()) {
			if (modifier.isDatabase()) throw new CheckerException("Operations in transient classes cannot access the database!", model.getFile(), modifier.getPosition(Modifier.DatabaseIndex));
		}
		// Operations of exceptions cannot be active, mirroring the rule that an exception class
		// itself cannot be active.
		if (type.isException() && modifier.isActive())
			throw new CheckerException("Operations in exceptions cannot be active!", model.getFile(), modifier.getPosition(Modifier.ActiveIndex));
	}
}
