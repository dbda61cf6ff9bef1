package model;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.operation.Operation;
import model.operation.OperationList;

import selbeRex.GeneratorConstants;

/**
 * Stores our classes.
 */
public class Class extends Type {

    /**
     * The fields of this class per {@link Hierarchy}.
     */
    private Hashtable<Hierarchy, FieldList> hierarchies;

    /**
     * Holds the list / {@link InterfaceReferenceList}) of the interfaces we
     * implement.
     */
    private InterfaceReferenceList implementations;

    /**
     * If null, this is a root class.
     */
    private ClassReference extension;

    /**
     * Null unless setDecoratee was called. isDecorator() depends on this being null or not.
     */
    private ClassReference decoratee;

    /**
     * The classes covered by this class.
     */
    private ClassReferenceList coveredClasses;

    /**
     * The own fields of this class.
     */
    private FieldList attributes;
    /**
     * these fields are not in the description of a class but are needed for
     * implementation purposes. They will be counted as parameter in create.
     */
    private FieldList specialFields;

    /**
     * Does this {@link Class} have an observer field?
     */
    private boolean observer;

    /**
     * Is this class a real class, i.e., defined by the user?
     */
    private boolean real;

    /**
     * Only ever switched on, by setSingleton().
     */
    private boolean singleton;

    /**
     * Also written by setCommand, which can switch it back off.
     */
    private boolean belongsToTransactionOrMetaSystem;

    private boolean command;

    /**
     * Operations that have been found to be implemented in this class.
     */
    private Vector<Operation> methodsFound;

    /**
     * The name of the Oracle table the class is associated with. Set only for
     * root classes.
     */
    private NameStructure oracleTableName;

    /**
     * The name of the Oracle sequence used to generate unique identifiers for
     * instances of that class.
     */
    private NameStructure sequencerName;

    private boolean observerAdapter;

    /**
     * Set only through setIsPartOfTheTransactionSystem. It makes setNumbers negate the number.
     */
    private boolean isTransactionSystemPart;

    /**
     * Read by getDelegateeClass only when this class is abstract.
     */
    private Class delegateeClass;

    private boolean concreteShadowForDelegation;

    /**
     * Lazy cache for hasStringRestriction. Null means not computed.
     */
    private Boolean restriction;

    /**
     * Starts as an empty list and is replaced as a whole by setToStringDependents.
     */
    private ProviderPathList toStringDependents;

    private ClassShortDefinitionList singletonImplementors;

    /**
     * @return the classes that are always part of the model
     */
    public static TypeList getInitialClasses() {
        // The classes every model starts with. At present this is only the error display class.
        TypeList result = new TypeList();

        TypeModifier modifier = new TypeModifier();
        modifier.setTransient(0);
        // No extension is given, so the error display class is a root class. It implements no
        // interfaces, covers no classes and is not real.
        Class errorDisplay = new Class(
                modifier,
                GeneratorConstants.ErrorDisplayName,
                null, // extension
                new InterfaceReferenceList(),
                new ClassReferenceList(),
                false);

        Modifier fieldModifier = new Modifier();
        fieldModifier.setParameterInCreate(0);
        Field messageField = new Field(
                fieldModifier,
                GeneratorConstants.ErrorDisplayMessageFieldName,
                new StringTypeReference(),
                new HierarchyReferenceList());

        errorDisplay.add(messageField);

        // The class gets its toString through the protected part, and the generated toString is
        // switched off by the next line.
        errorDisplay.setProtectedPart(
                Operation.getToStringForErrorDisplay());
        errorDisplay.setNeedsNoToString();

        result.add(errorDisplay);

        return result;
    }

    /**
     * 
     * @return ClassShortDefinitionList
     */
    public ClassShortDefinitionList getSingletonImplementors() {
        return singletonImplementors;
    }

    /**
     * @param modifier
     * @param name
     * @param endPosition
     * @param file
     * @param implementations
     * @param extension
     * @param coveredClasses
     */
    public Class(
            TypeModifier modifier, NameStructure name,
            int endPosition,
            File file,
            ClassReference extension,
            InterfaceReferenceList implementations,
            ClassReferenceList coveredClasses,
            ClassShortDefinitionList singletonImplementors) {

        super(modifier, name, endPosition, file);
        this.initialize(extension, implementations, coveredClasses,
                singletonImplementors);

    }

    /**
     * @param modifier
     * @param name
     * @param extension
     * @param implementations
     * @param real
     * @param coveredClasses
     */
    public Class(
            TypeModifier modifier, NameStructure name,
            ClassReference extension,
            InterfaceReferenceList implementations,
            ClassReferenceList coveredClasses,
            boolean real) {
        super(modifier, name);
        this.initialize(extension, implementations, coveredClasses,
                new ClassShortDefinitionList());
        this.real = real;

    }

    /**
     * Private initializer for the constructors.
     * 
     * @param extension
     * @param implementations
     * @param coveredClasses
     */
    private void initialize(ClassReference extension,
            InterfaceReferenceList implementations,
            ClassReferenceList coveredClasses,
            ClassShortDefinitionList singletonImplementors) {
        // Null means the string-restriction answer has not been computed yet.
        this.restriction = null;
        this.toStringDependents = new ProviderPathList();

        this.implementations = implementations;
        this.extension = extension;
        this.coveredClasses = coveredClasses;
        this.singletonImplementors = singletonImplementors;
        this.attributes = new FieldList();
        this.specialFields = new FieldList();
        this.hierarchies = new Hashtable<>();
        this.observer = false;
        // Both constructors reset real here. The second constructor sets it only after this call,
        // so the two steps must keep that order.
        this.real = false;
        this.concreteShadowForDelegation = false;
        this.singleton = false;
        this.belongsToTransactionOrMetaSystem = false;
        // Fields not set here (decoratee, command, observer adapter, transaction-system part,
        // invoker) keep Java's defaults of null and false.
        this.privateInverseFields = new Vector<>();

        this.resetMethodsFound();
    }

    public FieldList getSpecialFields() {
        return this.specialFields;
    }

    /**
     * When comparing class(definition)s for equality, we compare the names of
     * them.
     * 
     * @param object
     *            to compare with
     * @return are they equal?
     */
    @Override
    public boolean equals(Object object) {
        // Equality depends only on the name. A non-Class Type with the same name is never equal.
        if (!(object instanceof Class)) {
            return false;
        }
        else {
            return this.getName().equals(((Type) object).getName());
        }
    }

    /**
     * Recursivly set the typenumbers.
     * 
     * @param table
     *            table to use
     */
    @Override
    public void setNumbers(TypeNumberTable table) {
        // The superclass assigns the number first; the negation must come after it. Example: a
        // transient class numbered 7 ends up with -7.
        super.setNumbers(table);

        /*
         * Invert number if it is transient:
         */
        if (this.isTransient() || this.hasRealTransientAttribute()
                || this.isTransactionSystem()) {
            this.setNumber(this.getNumber() * -1L);
        }

        // Only own attributes are numbered here. Inherited fields are numbered by their own
        // classes.
        Iterator<Field> attributes = this.attributes.iterator();
        while (attributes.hasNext()) {
            attributes.next().setNumbers(table);
        }
    }

    public void resetMethodsFound() {
        this.methodsFound = new Vector<Operation>();
    }

    /**
     * 
     * @param operation
     *            is found to be implemented
     */
    public void addMethodFound(Operation operation) {
        this.methodsFound.add(operation);
    }

    /**
     * 
     * @param operation
     *            to check
     * @return has this operation been found?
     */
    private boolean methodHasBeenFound(Operation operation) {
        return this.methodsFound.contains(operation);
    }

    /**
     * 
     * @return has this {@link Class} any real transient attributes? i.e.
     *         transient attributes that are not derived.
     */
    private boolean hasRealTransientAttribute() {
        // Inherited fields count too, because getAllTheFields walks the whole superclass chain.
        Iterator<Field> fields = this.getAllTheFields().iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            if (current.isTransient() && !current.isDerived()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return whether this class is part of the transaction system
     */
    @Override
    public boolean isTransactionSystem() {
        return this.isTransactionSystemPart;
    }

    /**
     * 
     * @param offset
     * @param length
     * @param file
     */
    @Override
    public void adaptToInsert(int offset, int length, File file) {
        super.adaptToInsert(offset, length, file);
        // The extension and the decoratee may be null; the lists are always present.
        this.implementations.adaptToInsert(offset, length, file);
        // Is null for root classes:
        if (this.extension != null) {
            this.extension.adaptToInsert(offset, length, file);
        }
        if (this.decoratee != null) {
            this.decoratee.adaptToInsert(offset, length, file);
        }
        this.coveredClasses.adaptToInsert(offset, length, file);
        this.attributes.adaptToInsert(offset, length, file);
    }

    /**
     * 
     * @param offset
     * @param length
     * @param file
     */
    @Override
    public void adaptToRemove(int offset, int length, File file) {
        super.adaptToRemove(offset, length, file);
        // Same null rules as in adaptToInsert.
        this.implementations.adaptToRemove(offset, length, file);
        // Is null for root classes:
        if (this.extension != null) {
            this.extension.adaptToRemove(offset, length, file);
        }
        if (this.decoratee != null) {
            this.decoratee.adaptToRemove(offset, length, file);
        }
        this.coveredClasses.adaptToRemove(offset, length, file);
        this.attributes.adaptToRemove(offset, length, file);
    }

    /**
     * 
     * @return Server or null
     */
    public Server getParentServer() {
        // Returns the nearest server among the proper superclasses. This class itself is never
        // returned, even when it is a server.
        if (this.isRootClass()) {
            return null;
        }
        else {
            Class parent = this.getExtension().getDefinition();
            if (parent.isServer()) {
                return (Server) parent;
            }
            else {
                return parent.getParentServer();
            }
        }
    }

    /**
     * 
     * @param operation
     *            to delegate
     * @param letConcreteOperationsBeUnimplemented
     *            for the search
     * @return list of implementors
     */
    public ClassReferenceList getDelegatees(Operation operation,
            boolean letConcreteOperationsBeUnimplemented) {
        ClassReferenceList result = new ClassReferenceList();

        Iterator<ClassReference> coveredClasses = this.getCoveredClasses()
                .iterator();
        while (coveredClasses.hasNext()) {
            ClassReference current = coveredClasses.next();
            Class currentClass = current.getDefinition();
            if (currentClass.provides(operation, letConcreteOperationsBeUnimplemented)) {
                result.add(current);
            }
        }

        return result;
    }

    /**
     * 
     * @param operation
     *            to check
     * @param letConcreteOperationsBeUnimplemented
     *            is this operation implemented?
     * @return provides
     */
    private boolean provides(Operation operation,
            boolean letConcreteOperationsBeUnimplemented) {
        return (this.getImplementedOperations(letConcreteOperationsBeUnimplemented)).contains(operation);
    }

    /**
     * 
     * @return does this class have any operation that has an exception
     *         specification?
     */
    public boolean hasExceptionalOperations() {
        Iterator<Operation> operations = this.iteratorOnCompleteInterface(false);
        while (operations.hasNext()) {
            Operation current = operations.next();
            if (current.hasExceptions()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return does this class have any own operation that has an exception
     *         specification?
     */
    public boolean hasOwnExceptionalOperations() {
        Iterator<Operation> operations = this.iteratorOnOperations();
        while (operations.hasNext()) {
            Operation current = operations.next();
            if (current.hasExceptions()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return has this network element either an operation with an object valued
     *         parameter or an operation with a setValued return type
     */
    protected boolean hasOperationWithObjectParametersOrManyReturnType() {
        Iterator<Operation> operations = this.iteratorOnCompleteInterface(false);
        while (operations.hasNext()) {
            Operation current = operations.next();
            if (current.hasObjectParameter()
                    || current.getType().isMany()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return has this network element either an external operation with an object valued
     *         parameter or an external operation with a setValued return type
     */
    protected boolean hasExternalOperationWithObjectParametersOrManyReturnType() {
        Iterator<Operation> operations = this.iteratorOnCompleteInterface(false);
        while (operations.hasNext()) {
            Operation current = operations.next();
            if (!current.isInternal() && (current.hasObjectParameter()
                    || current.getType().isMany())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return does this {@link Class} or its root class contain any
     *         {@link Field}s?
     */
    protected boolean hasFields() {
        // Only this class and the root class are checked. Fields declared only in an intermediate
        // superclass are not found.
        if (this.hasDirectFields()) {
            return true;
        }
        else if (this.isRootClass()) {
            return false;
        }
        else {
            return this.getRootClass().hasFields();
        }
    }

    /**
     * 
     * @return directly own attributes?
     */
    protected boolean hasDirectFields() {
        return !this.attributes.isEmpty();
    }

    /**
     * 
     * @return does the class or super classes extend the Type Server
     */
    protected boolean extendsOrIsServer() {
        if (this.isServer()) {
            return true;
        }
        else if (this.isRootClass()) {
            return false;
        }
        else {
            return this.getExtension().getDefinition().extendsOrIsServer();
        }
    }

    /**
     * 
     * @return does this class extend another class or implement any
     *         interface?
     */
    @Override
    public boolean hasSuperTypes() {
        // Covered classes do not count as supertypes here.
        return (this.extension != null || !this.implementations.isEmpty());
    }

    /**
     * 
     * @return an internal class is always server only, otherwise the
     *         inherited decision applies.
     */
    @Override
    public boolean isServerOnly() {
        if (this.isInternal()) {
            return true;
        }
        else {
            return super.isServerOnly();
        }
    }

    /**
     * 
     * @return singleton?
     */
    @Override
    public boolean isSingleton() {
        return this.singleton;
    }

    public void setSingleton() {
        this.singleton = true;
    }

    /**
     * 
     * @return real?
     */
    @Override
    public boolean isReal() {
        return this.real;
    }

    /**
     * 
     * @return abstract?
     */
    @Override 
    public boolean isAbstract() {
        return this.modifier.isAbstract();
    }

    /**
     * 
     * @return observer?
     */
    public boolean isObserver() {
        return this.observer;
    }

    /**
     * Note that we don't mind subjects not having other properties but being
     * subjects, as these are error conditions which will be checked later and
     * shall not disturb here.
     * 
     * @return is this class a proper subclass of a subject?
     */
    private boolean isUnderSubject() {
        if (this.isRootClass()) {
            return false;
        }

        // isRootClass() was checked above, so the extension is not null here.
        Class fatherClass = this.extension.getDefinition();
        return (fatherClass.isSubject()) || fatherClass.isUnderSubject();
    }

    /**
     * Note that we don't mind subjects not having other properties but being
     * subjects, as these are error conditions which will be checked later and
     * shall not disturb here.
     * 
     * @return if this class is a subject but no proper subclass of a subject is
     */
    public boolean isRootSubject() {
        // The class named SubjectClassName never counts as a root subject, even though it is a
        // subject with nothing above it.
        if (!this.getName().equals(ModelConstants.SubjectClassName)) {
            return this.isSubject() && !this.isUnderSubject();
        }
        else {
            return false;
        }
    }

    /**
     * Add a field to this classes field list.
     * 
     * @param field
     *            to add
     * @return has an add been executed successfully?
     */
    public boolean add(Field field) {
        // The observer flag is only ever set to true. Removing the field later does not clear it.
        if (field.isObserver()) {
            this.observer = true;
        }
        field.setContainingClass(this);
        return this.attributes.add(field);
    }

    /**
     * 
     * @return does this class or any superclass has at least one essential
     *         field
     */
    public boolean hasEssentialFields() {
        if ((this.attributes).containsEssentialFields()) {
            return true;
        }
        else if (this.isRootClass()) {
            return false;
        }
        else {
            return this.getExtension().getDefinition().hasEssentialFields();
        }
    }

    /**
     * 
     * @param name
     *            to lookup
     * @return the field with that name or null
     */
    public Field getField(String name) {
        return this.attributes.get(name);
    }

    /**
     * 
     * @param field
     *            to test
     * @return does this {@link Class} definition containing this field or are
     *         its superclasses defining one with the same name?
     */
    public boolean provides(Field field) {
        // Matching is by name, against every accessible field, including those of superclasses and
        // covered classes.
        return (this.getAllAccessibleFields(true)).contains(field.getName());
    }

    /**
     * Adds an implementation of a {@link model.types.Interface}.
     * 
     * @param typeName
     *            of the {@link model.types.Interface} to add
     * @param extern
     */
    @Override
    public void tryAddImplementation(NameStructure typeName, boolean extern) {
        this.implementations.add(new InterfaceReference(typeName, extern));
    }

    /**
     * Accept for a {@link TypeVisitor}.
     * 
     * @param visitor
     *            to be processed by
     */
    @Override
    public void accept(TypeVisitor visitor) {
        visitor.handleClass(this);
    }

    /*
     * Convenience methods, starting here:
     * ================================================================
     */

    /**
     * @return is this {@link Class} abstract and without fields?
     */
    public boolean isCompletelyEmpty() {
        if (!this.isAbstract()) {
            return false;
        }
        else {
            return this.noFields();
        }
    }

    /**
     * Is this class abstract and are all fields in it and in the superclasses transient?
     * 
     * @return
     */
    public boolean isCompletelyPersistentEmpty() {
        if (!this.isAbstract()) {
            return false;
        }
        else {
            return this.noPersistentFields();
        }
    }

    /**
     * 
     * @return has this or any super class a non-setvalued field?
     */
    public boolean hasAtLeastOneNonSetValuedField() {
        if (this.isRootClass()) {
            return this.hasAtLeastOneNonSetValuedDirectField();
        }
        else {
            if (this.hasAtLeastOneNonSetValuedDirectField()
                    || this.getExtension().getDefinition().hasAtLeastOneNonSetValuedField()) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * 
     * @return does this {@link Class} has a non-setValued {@link Field}?
     */
    private boolean hasAtLeastOneNonSetValuedDirectField() {
        Iterator<Field> fields = this.attributes.iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            if (!current.isMany()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return does this {@link Class} and its superclasses have no fields?
     */
    public boolean noFields() {
        if (this.isRootClass()) {
            // Delegatee fields are ignored here, because getTheFields(false) leaves them out.
            return this.getTheFields(false).isEmpty();
        }
        else {
            if (this.getTheFields(false).isEmpty()
                    && this.getExtension().getDefinition().noFields()) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * @return does this {@link Class} haven't persistent fields?
     */
    private boolean noPersistentFields() {
        if (this.isRootClass()) {
            // Transient fields are skipped, and so are the fields of covered classes.
            return this.getOwnReachableFields(true, false).isEmpty();
        }
        else {
            if (this.getOwnReachableFields(true, false).isEmpty()
                    && this.getExtension().getDefinition().noPersistentFields()) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * 
     * @param baseOnly
     *            are multi typed values allowed in the sense of
     *            isPersistentEmpty=true?
     * @return no transitive fields of a base classs
     */
    public boolean isPersistentEmpty(boolean baseOnly) {
        // With baseOnly true, only base-typed persistent fields spoil emptiness. With false,
        // single-valued fields do too. Example: one persistent set-valued user-typed field gives
        // true for both; one single-valued user-typed field gives true only for baseOnly.
        if (this.isRootClass()) {
            return this.isDirectPersistentEmpty(baseOnly);
        }
        else {
            if (this.getExtension().getDefinition().isPersistentEmpty(baseOnly)
                    && this.isDirectPersistentEmpty(baseOnly)) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * 
     * @param baseOnly
     *            are multi typed values allowed in the sense of
     *            isPersistentEmpty=true?
     * @return has no base typed persistent fields and, if baseOnly=false,
     *         only setvalued ones
     */
    protected boolean isDirectPersistentEmpty(boolean baseOnly) {
        Iterator<Field> fields = this.getOwnReachableFields(true, false).iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            TypeReference currentType = current.getType();
            if (currentType.isBaseTypeReference()) {
                return false;
            }
            else if (!baseOnly && !currentType.isMany()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the class references of the implementated interfaces
     */
    public InterfaceReferenceList getImplementations() {
        return this.implementations;
    }

    /**
     * @return the list of covered classes
     */
    public ClassReferenceList getCoveredClasses() {
        return this.coveredClasses;
    }

    /**
     * @return is this classs covering others?
     */
    public boolean hasCoveredClasses() {
        return !this.coveredClasses.isEmpty();
    }

    /**
     * @return all ancestor coveredClasses of this classs without doubles
     */
    public ClassReferenceList getAllCoveredClasses() {

        if (this.isRootClass()) {
            // The root returns a copy, so the add() calls made by subclasses on the way back down
            // never change a class's own list.
            return this.getCoveredClasses().copy();
        }
        else {
            return this.getExtension().getDefinition().getAllCoveredClasses().add(this.getCoveredClasses());
        }
    }

    /**
     * @return all ancestor and transitive coveredClasses of this classs without doubles
     */
    public ClassReferenceList getAllTransitiveCoveredClasses() {

        if (this.isRootClass()) {
            return this.getTransitiveCoveredClasses().copy();
        }
        else {
            return this.getExtension()
                    .getDefinition()
                    .getAllTransitiveCoveredClasses()
                    .add(this.getTransitiveCoveredClasses());
        }
    }

    /**
     * @return the coveredClasses of this classs and, transitively, theirs
     */
    private ClassReferenceList getTransitiveCoveredClasses() {
        // Recurses through the covered classes' whole chains and covers. Cover relations must not
        // form a cycle, or this recursion never ends; the same holds for extension chains in the
        // upward walks.
        ClassReferenceList result = this.coveredClasses.copy();

        Iterator<ClassReference> covered = this.coveredClasses.iterator();
        while (covered.hasNext()) {
            ClassReference current = covered.next();
            result.add(current.getDefinition().getAllTransitiveCoveredClasses());
        }

        return result;
    }

    /**
     * @return the superclass
     */
    public ClassReference getExtension() {
        return this.extension;
    }

    /**
     * @param withGetterOfCoverHelper
     * @return all the definitions in this class, without inherited thoses
     */
    @Override
    public FieldList getTheFields(boolean withGetterOfCoverHelper) {
        // With true, the live attribute list is returned, so changes made by the caller change
        // this class. With false, callers get a copy without delegatee fields.
        if (withGetterOfCoverHelper) {
            return this.attributes;
        }
        else {
            FieldList result = this.attributes.copy();

            Iterator<Field> fields = result.iterator();
            while (fields.hasNext()) {
                Field current = fields.next();
                if (current.isDelegateeField()) {
                    fields.remove();
                }
            }

            return result;
        }
    }

    /**
     * @param withGetterOfCoverHelper
     * @return the fields of this class together with those of the
     *         superclasses and the covered classes
     */
    public FieldList getAllAccessibleFields(boolean withGetterOfCoverHelper) {
        // Order of the result: superclass chain first, then covered classes, then own fields.
        FieldList result = new FieldList();

        if (!this.isRootClass()) {
            result.add(this.getExtension().getDefinition().getAllAccessibleFields(withGetterOfCoverHelper));
        }

        Iterator<ClassReference> coveredClasses = this.getCoveredClasses().iterator();
        while (coveredClasses.hasNext()) {
            Class current = coveredClasses.next().getDefinition();

            result.add(current.getAllAccessibleFields(withGetterOfCoverHelper));
        }

        for (Field current : this.getTheFields(withGetterOfCoverHelper)) {
            result.add(current);
        }

        return result;
    }

    /**
     * 
     * @return the accessible fields without the no view fields
     */
    public FieldList getAllAccessibleViewFields() {
        // Works on a copy, so removing no-view fields does not touch any class's own list.
        FieldList result = this.getAllAccessibleFields(false).copy();

        // do not consider < no view > fields
        Iterator<Field> filter = result.iterator();
        while (filter.hasNext()) {
            Field current = filter.next();
            if (current.isNoView()) {
                filter.remove();
            }
        }

        return result;
    }

    /**
     * 
     * @return all fields of this class and its superclasses
     */
    public FieldList getAllTheFields() {
        if (this.isRootClass()) {
            return this.getTheFields(true).copy();
        }
        else {
            FieldList result = this.getExtension().getDefinition().getAllTheFields().copy();
            result.add(this.getTheFields(true));
            return result;
        }

    }

    /**
     * The reachable fields of this class and its superclasses.
     * 
     * @param persistentOnly
     * @param withFieldsOfCoveredClasses
     * @return FieldList
     */
    public FieldList getAllReachableFields(
            boolean persistentOnly, boolean withFieldsOfCoveredClasses) {
        if (this.isRootClass()) {
            return this.getOwnReachableFields(persistentOnly, withFieldsOfCoveredClasses).copy();
        }
        else {
            FieldList result = this.getExtension()
                    .getDefinition()
                    .getAllReachableFields(persistentOnly, withFieldsOfCoveredClasses).copy();

            result.add(this.getOwnReachableFields(
                    persistentOnly, withFieldsOfCoveredClasses));

            return result;
        }

    }

    /**
     * The own fields of this class. If persistentOnly, transient fields are
     * left out unless they belong to an exception.
     * 
     * @param persistentOnly
     * @param withFieldsOfCoveredClasses
     * @return FieldList
     */
    public FieldList getOwnReachableFields(
            boolean persistentOnly, boolean withFieldsOfCoveredClasses) {
        FieldList result = new FieldList();

        Iterator<Field> fields = this.attributes.iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            // With persistentOnly, a transient field is still kept when its containing type is an
            // exception.
            if (!current.isTransient() || !persistentOnly
                    || current.getContainingType().isException()) {
                result.add(current);
            }
        }

        if (withFieldsOfCoveredClasses) {
            Iterator<ClassReference> covers = this.getCoveredClasses().iterator();
            while (covers.hasNext()) {
                ClassReference current = covers.next();
                // Covered classes contribute their whole chain of reachable fields, and their own
                // covers as well, with the same flags.
                result.add(current.getDefinition().getAllReachableFields(
                        persistentOnly, withFieldsOfCoveredClasses));
            }
        }

        return result;
    }

    /**
     * 
     * @return all fields of this class and its superclasses from the
     *         client's point of view
     */
    public FieldList getAllClientFields() {
        if (this.isRootClass()) {
            return this.getClientFields().copy();
        }
        else {
            FieldList result = this.getExtension().getDefinition().getAllClientFields().copy();

            result.add(this.getClientFields());
            return result;
        }
    }

    /**
     * 
     * @return the own fields from the client's point of view
     */
    public FieldList getClientFields() {
        FieldList result = new FieldList();

        Iterator<Field> fields = this.attributes.iterator();
        while (fields.hasNext()) {
            Field current = fields.next();

            if (!current.isPersistentOnly()) {
                result.add(current);
            }
        }

        return result;
    }

    /**
     * 
     * @return is this {@link Class} the root of an classchain with persistet
     *         classfields?
     */
    public boolean isPersistentRootClass() {
        // True only for the root class of a chain in which at least one class is persistent.
        if (this.isRootClass() && !this.allExtensionsAreTransient()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @return are the root class and all its extensions transient?
     */
    @Override
    public boolean isTransientHierarchy() {
        // Always evaluated from the root, so every class in one chain gives the same answer.
        return this.getRootClass().allExtensionsAreTransient();
    }

    /**
     * 
     * @return do all extensions of this {@link Class} are transient?
     */
    public boolean allExtensionsAreTransient() {
        // A transient class with any non-transient descendant makes the answer false. The walk
        // goes down through extending subtypes.
        if (!this.isTransient()) {
            return false;
        }
        else {
            Iterator<Class> extensions = this.iteratorOnExtendingSubtypes();
            while (extensions.hasNext()) {
                if (!extensions.next().allExtensionsAreTransient()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 
     * @return are we the root of a class chain?
     */
    public boolean isRootClass() {
        if (this.extension == null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @return are we the root of a class chain and cover no classes?
     */
    public boolean isRootClassInclCovers() {
        // Unlike isRootClass(), a class that covers others is not counted as a root here.
        if (this.extension == null
                && this.getCoveredClasses().isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @return the top-most superClass, which may be this type (see
     *         {@link #isRootClass()}).
     */
    public Class getRootClass() {
        if (this.isRootClass()) {
            return this;
        }
        else {
            return this.extension.getDefinition().getRootClass();
        }
    }

    /**
     * @return the oracle table name of this class or null
     */
    public NameStructure getOracleTableName() {
        // Table and sequencer names live only on the root class. Every class in a chain reads and
        // writes the same value, and a setter called on a subclass changes the root.
        return this.getRootClass().oracleTableName;
    }

    /**
     * Sets the table name associated with the class.
     * 
     * @param name
     *            of the table
     */
    public void setOracleTableName(NameStructure name) {
        this.getRootClass().oracleTableName = name;
    }

    /**
     * @return the name of the sequence used to generate object identifiers for
     *         instances of this class
     */
    public NameStructure getSequencerName() {
        return this.getRootClass().sequencerName;
    }

    /**
     * Sets the name of the sequence associated with the class.
     * 
     * @param name
     *            of the sequence
     */
    public void setSequencerName(NameStructure name) {
        this.getRootClass().sequencerName = name;
    }

    /**
     * 
     * @return the abstract number
     */
    @Override
    public String getAbstractNo() {
        return this.isAbstract() ? AbstractRepresentation : ConcreteRepresentation;
    }

    /**
     * 
     * @return this will give the operations for which stubs have to be
     *         generated for {@link Class}es.
     */
    public OperationList getOperationsToImplement(
            boolean letConcreteOperationsBeUnimplemented) {
        OperationList result = new OperationList();

        // For a concrete class: every operation of the complete interface that the superclass
        // chain does not already implement. For an abstract class: only its own operations that
        // are internal and implemented, or path operations.
        if (!this.isAbstract()) {
            OperationList inherited = (this.isRootClass()) ? new OperationList()
                    : this.getExtension().getDefinition().getImplementedOperations(
                            letConcreteOperationsBeUnimplemented);
            Iterator<Operation> ops = this.getCompleteInterface().iterator(false);
            while (ops.hasNext()) {
                Operation current = ops.next();

                /*
                 * do not add operations that have been inherited from
                 * superClasses:
                 */
                if (!inherited.contains(current)) {
                    result.addOperation(current, false);
                }
            }
        }
        else {
            Iterator<Operation> ops = this.operations.iterator(false);
            while (ops.hasNext()) {
                Operation current = ops.next();

                // Reads as (internal and implemented) or path operation.
                if (current.isInternal() && current.isImplemented()
                        || current.isPathOperation()) {
                    result.addOperation(current, false);
                }
            }
        }

        // Implemented own operations are appended in both cases, even if the branch above already
        // added them.
        result.addOperationList(this.getOverriddenOperations(), false);

        return result;
    }

    /**
     * Gives the implemented own operations. An event operation is only
     * included if it is defined by this class.
     * 
     * @return overridenOperations
     */
    private OperationList getOverriddenOperations() {
        OperationList result = new OperationList();

        Iterator<Operation> operations = this.operations.iterator(false);
        while (operations.hasNext()) {
            Operation current = operations.next();
            // An implemented event operation is only kept when this class itself defines it.
            if (current.isImplemented()
                    && (!current.isEvent() || this.defines(current))) {
                result.addOperation(current, false);
            }
        }

        return result;
    }

    /**
     * 
     * @return this will gives the operations for which stubs already exist.
     */
    public OperationList getImplementedOperations(
            boolean letConcreteOperationsBeUnimplemented) {
        if (this.isAbstract()) {
            if (this.isRootClass()) {
                return this.getConcreteOperations(
                        letConcreteOperationsBeUnimplemented);
            }
            else {
                // The parent's result is always a new list, either a copy or a freshly built one,
                // so appending to it does not alter the parent.
                OperationList inheritedImplementations = this.getExtension().getDefinition().getImplementedOperations(
                        letConcreteOperationsBeUnimplemented);
                inheritedImplementations.addOperationList(this.getConcreteOperations(
                        letConcreteOperationsBeUnimplemented), false);
                return inheritedImplementations;
            }
        }
        else {
            // A concrete class is treated as implementing its whole complete interface.
            return this.getCompleteInterface().copy();
        }
    }

    /**
     * This will give all the concrete {@link Operation}s of a abstract class.
     * 
     * @param letConcreteOperationsBeUnimplemented
     * @return concrete operations
     */
    public OperationList getConcreteOperations(
            boolean letConcreteOperationsBeUnimplemented) {
        OperationList result = new OperationList();

        Iterator<Operation> ops = this.iteratorOnOperations();
        while (ops.hasNext()) {
            Operation current = ops.next();

            // Reads as (concrete and letConcreteOperationsBeUnimplemented is false) or
            // implemented. An implemented abstract operation is therefore always included.
            if (!current.isAbstract() && !letConcreteOperationsBeUnimplemented
                    || current.isImplemented()) {
                result.addOperation(current, false);
            }
        }

        // does there exists for this operation a stub:
        ops = this.iteratorOnCompleteInterface(false);
        while (ops.hasNext()) {
            Operation current = ops.next();

            if (this.methodHasBeenFound(current)) {
                result.addOperation(current, false);
            }
        }

        return result;
    }

    /**
     * 
     * @param withGetterOfCoverHelper
     * @return has this class own object valued fields of non extern types?
     */
    public boolean hasDirectObjectValuedFields(boolean withGetterOfCoverHelper) {
        Iterator<Field> fields = this.getTheFields(withGetterOfCoverHelper).iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            // The cast is guarded by the user-type check on the same type.
            if (current.getType().isUserTypeReferenceAfterIdentifcation()
                    && !((UserTypeReference) current.getType()).isExtern()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return has one of the accessible fields of this class an object valued
     *         client type?
     */
    public boolean hasObjectValuedFields() {
        Iterator<Field> fields = this.getAllAccessibleFields(false).iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            // The THIS field and no-view fields never count. External user types are excluded.
            if (!current.getName().equals(ModelConstants.THISFieldName)
                    && current.getClientType().isUserTypeReferenceAfterIdentifcation()
                    && !((UserTypeReference) current.getType()).isExtern()
                    && !current.isNoView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @return has one of the fields of this class a set value
     */
    public boolean hasSetValuedField() {
        Iterator<Field> fields = this.getTheFields(false).iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            if (current.getType().isMany()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the complete implementations of the non extern interfaces of
     * this class.
     * 
     * @return InterfaceReferenceList
     */
    public InterfaceReferenceList getCompleteImplementations() {
        InterfaceReferenceList result = new InterfaceReferenceList();

        Iterator<InterfaceReference> implementations = this.getImplementations().iterator();
        while (implementations.hasNext()) {
            InterfaceReference current = implementations.next();

            // Extern interfaces are skipped and contribute nothing.
            if (!current.isExtern()) {
                result.add(current.getDefinition().getCompleteImplementations());
            }
        }

        return result;
    }

    /**
     * @param forPersistence
     *            are server-only types included?
     * @return Iterator over all direct Supertypes of this one, including
     *         implementations
     */
    @Override
    public Iterator<Type> iteratorOnDirectSuperTypes(boolean forPersistence) {
        // Order: extension, then covered classes, then non-extern interfaces. Server-only
        // interfaces are included only when forPersistence is true.
        Vector<Type> result = new Vector<Type>();
        if (this.getExtension() != null) {
            result.add(this.getExtension().getDefinition());
        }

        Iterator<ClassReference> coveredClasses = this.getCoveredClasses().iterator();
        while (coveredClasses.hasNext()) {
            result.add(coveredClasses.next().getDefinition());
        }

        Iterator<InterfaceReference> implementations = this.getImplementations().iterator();
        while (implementations.hasNext()) {
            InterfaceReference current = implementations.next();
            if (!current.isExtern()
                    && (forPersistence || !current.getDefinition().isServerOnly())) {
                result.add(current.getDefinition());
            }
        }

        return result.iterator();
    }

    /**
     * 
     * @return does there exists a viewable field with user type?
     */
    public boolean hasViewableUserFields() {
        Iterator<Field> fields = this.getAllAccessibleViewFields().iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            if (current.getType().isUserTypeReferenceAfterIdentifcation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return does this class belongs to the meta- or transaction system?
     */
    @Override
    public boolean belongsToTransactionOrMetaSystem() {
        return this.belongsToTransactionOrMetaSystem;
    }

    public void setBelongsToTransactionOrMetaSystem() {

        this.belongsToTransactionOrMetaSystem = true;

    }

    /**
     * Being part of the transaction system always implies belonging to the transaction or meta
     * system.
     */
    public void setIsPartOfTheTransactionSystem() {
        this.isTransactionSystemPart = true;
        this.setBelongsToTransactionOrMetaSystem();
    }

    /**
     * 
     * @return all concrete (that means, no abstract classes in the list)
     *         extending subclasses of this class, including this class if it
     *         is concrete
     */
    public List<Class> getAllConcreteExtendingClassesInclThis() {
        Vector<Class> result = new Vector<Class>();

        // Subclasses are collected before this class, so the deepest concrete classes come first
        // and this class comes last.
        Iterator<Class> extending = this.extendingSubTypes.iterator();
        while (extending.hasNext()) {
            result.addAll(extending.next().getAllConcreteExtendingClassesInclThis());
        }
        if (!this.isAbstract()) {
            result.add(this);
        }
        return result;
    }

    /**
     * We know that we contain a position in this.file. Returns the
     * corresponding {@link Field}object or null.
     * 
     * @param position
     * @return InTypeObject
     */
    @Override
    protected InTypeObject getConcreteInTypeObject(int position, File file) {
        Iterator<Field> fields = this.attributes.iterator();
        while (fields.hasNext()) {
            Field current = fields.next();

            if (current.containsPosition(position, file)) {
                return current;
            }
        }
        return null;
    }

    /**
     * 
     * @param command
     */
    public void setCommand(boolean command) {
        // The meta/transaction flag is overwritten with the same value. setCommand(false)
        // therefore clears it, even after setIsPartOfTheTransactionSystem or
        // setBelongsToTransactionOrMetaSystem. isTransactionSystemPart is left as it was.
        this.command = command;
        this.belongsToTransactionOrMetaSystem = command;
    }

    /**
     * 
     * @return is this class a command
     */
    public boolean isCommand() {
        return this.command;
    }

    /**
     * 
     * @param position
     *            to search for
     * @return the reference on this position or null
     */
    @Override
    public AbstractReference getCurrentReference(int position, File file) {
        // The first matching reference wins, checked in the order interfaces, covered classes,
        // decoratee, extension.
        if (this.getImplementations().containsPosition(position, file)) {
            return this.getImplementations().getCurrentReference(position, file);
        }
        else if (this.getCoveredClasses().containsPosition(position, file)) {
            return this.getCoveredClasses().getCurrentReference(position, file);
        }
        else if (this.getDecoratee() != null
                && this.getDecoratee().containsPosition(position, file)) {
            return this.getDecoratee();
        }
        else if (this.getExtension() != null
                && this.getExtension().containsPosition(position, file)) {
            return this.getExtension();
        }
        else {
            return null;
        }
    }

    /**
     * Called on instances of this class.
     * 
     * @param visitor
     */
    @Override
    public void accept(ClassOrInterfaceVisitor visitor) {
        visitor.handleClass(this);
    }

    /**
     * Called on instances of this class.
     * 
     * @param visitor
     */
    @Override
    public void accept(SystemTypeVisitor visitor) {
        visitor.handleClass(this);
    }

    /**
     * Adds the field to the fields of the hierarchy.
     * 
     * @param hierarchy
     * @param field
     */
    public void addHierarchy(Hierarchy hierarchy, Field field) {
        // Get-or-create: the list is put back in the table every time, so a newly created list is
        // stored as well.
        FieldList fields = this.hierarchies.get(hierarchy);
        if (fields == null) {
            fields = new FieldList();
        }
        fields.add(field);
        this.hierarchies.put(hierarchy, fields);
    }

    /**
     * 
     * @param hierarchy
     * @return all the {@link Field}s of this {@link Class} and its super types
     *         having the given {@link Hierarchy}
     */
    public Iterator<Field> iteratorOnCompleteHierarchy(
            final Hierarchy hierarchy) {
        // The stored list of this class, if any, is the one that receives the fields of the super
        // types.
        FieldList myFields = this.hierarchies.get(hierarchy);
        final FieldList fields = myFields == null ? new FieldList() : myFields;
        
        Iterator<Type> superTypes = this.iteratorOnAllSuperTypes(true);
        while (superTypes.hasNext()) {
            Type current = superTypes.next();
            current.accept(new ClassOrInterfaceVisitor() {

                @Override
                public void handleClass(Class clss) {
                    FieldList clssFields = clss.hierarchies.get(hierarchy);
                    if (clssFields != null) {
                        fields.add(clssFields);
                    }
                    
                }

                @Override
                public void handleInterface(Interface interfce) {
                    // nothing to do
                    
                }});
        }
        
        return (fields == null ? new FieldList() : fields).iterator();
    }

    /**
     * Marks this class as observer adapter, which is internal.
     */
    public void setObserverAdapter() {
        // Marking the class internal also makes isServerOnly() return true.
        this.observerAdapter = true;
        this.setInternal();
    }

    public boolean isObserverAdapter() {
        return this.observerAdapter;
    }

    /**
     * 
     * @return our corresponding delegatee class if we are an abstract class
     */
    public Class getDelegateeClass() {
        // A concrete class is its own delegatee. An abstract class returns whatever setDelagatee
        // stored, which is null until it is set.
        return this.isAbstract() ? this.delegateeClass : this;
    }

    /**
     * @return has a delegatee class been set?
     */
    public boolean hasDelegateeClass() {
        if (this.delegateeClass != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @return modifier that can be changed without changing the parent
     */
    public TypeModifier getModifierCopy() {
        return this.modifier.copy();
    }

    /**
     * 
     * @param delegateeClass
     */
    public void setDelagatee(Class delegateeClass) {
        this.delegateeClass = delegateeClass;
    }

    public void setConcreteShadowForDelegation() {
        this.concreteShadowForDelegation = true;
    }

    /**
     * @return is this class the concrete shadow of an abstract class for
     *         delegation?
     */
    public boolean isConcreteShadowForDelegation() {
        return this.concreteShadowForDelegation;
    }

    /**
     * 
     * @return does this {@link Class} contain a field with a string restriction
     */
    public boolean hasStringRestriction() {
        // A null restriction means "not yet computed". After the first call the Boolean is cached,
        // so fields added later are not seen.
        if (this.restriction == null) {
            this.restriction = new Boolean(false);
            Iterator<Field> fields = this.getAllAccessibleFields(false).iterator();
            while (fields.hasNext()) {
                Field current = fields.next();
                // Uses the field's declared type, not its client type, and looks through every
                // accessible field, inherited and covered ones included.
                if (current.getType().getDefinition().isStringRestriction()) {
                    this.restriction = new Boolean(true);
                    break;
                }
            }
        }

        return this.restriction;
    }

    /**
     * 
     * @param toStringDependents
     *            list of dependents of the toString function
     */
    public void setToStringDependents(ProviderPathList toStringDependents) {
        this.toStringDependents = toStringDependents;
    }

    /**
     * 
     * @return the dependents of the toString function
     */
    public ProviderPathList getToStringDependentPaths() {
        return this.toStringDependents;
    }

    /**
     * 
     * @param field
     * @return The field with the same name as <b>field</b>, or <b>null</b> if
     *         there is no such field
     */
    public Field getField(Field field) {
        // Matching is done by the field's long name, so it is this class's own field that is
        // returned, not the argument.
        return this.getField(field.getName().getLongName());
    }
    
    private boolean hierarchicalParameterInConstructor = false;
    private boolean hierarchicalAndFinalAttributeAndNotPrior = false;
    private boolean hierarchicalParameterInConstructorOfSubclass = false;
    private boolean hierarchicalAndFinalAttributeAndNotPriorOfSubclass = false;
    /**
     * Guards the lazy, one-time computation in hasCycleExceptionProducingCreate.
     */
    private boolean cycleExceptionInformationForCreateAndInitializeProduced = false;
    /**
     * Returned only for server code; it starts empty.
     */
    private String protectedPart = "";
    /**
     * Once switched off by setNeedsNoToString it cannot be switched back on.
     */
    private boolean needsToString = true;
    /**
     * Created in initialize, and filled only by addPrivateInverseField.
     */
    private Vector<Field> privateInverseFields;
    private boolean isInvoker;

    /**
     * @return private inverse fields
     */
    public Vector<Field> getPrivateInverseFields() {
		return this.privateInverseFields;
	}

    /**
     * Computes whether that class or its subclasses have any attribute that either is
     * parameterInConstructor and hierarchical or final, hierarchical and not parameterInConstructor.
     */
	public void hasCycleExceptionProducingCreate() {
		Iterator<Field> fields = this.getAllReachableFields(false, true).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (!current.getHierarchies().isEmpty()) {
				// A hierarchical field that is both a constructor parameter and final sets only
				// the first flag, because the else branch is skipped.
				if (current.isParameterInConstructor()) {
					this.hierarchicalParameterInConstructor = true;
				}
				else if (current.isFinal()) {
					this.hierarchicalAndFinalAttributeAndNotPrior = true;
				}
			}
		}

		// Every direct subtype is cast to Class, so this assumes only classes extend a class.
		// Asking a subclass recurses down its own subtree, and its flags are cached there as well.
		Iterator<Type> subclasses = this.iteratorOnDirectSubTypes();
		while (subclasses.hasNext()) {
			Class current = (Class) subclasses.next();
			if (current.hasHierachicalAndPriorAttributes()) {
				this.hierarchicalParameterInConstructorOfSubclass = true;
			}
			if (current.hasHierachicalAndFinalAndNotPriorAttributes()) {
				this.hierarchicalAndFinalAttributeAndNotPriorOfSubclass = true;
			}
		}

		// The flags are never recomputed. Fields or subclasses added after the first query do not
		// change the answers.
		this.cycleExceptionInformationForCreateAndInitializeProduced = true;		
	}
	
	/**
	 * 
	 * @return does that class or one of its subclasses have any attribute that is parameterInConstructor and hierarchical ?
	 */
	public boolean hasHierachicalAndPriorAttributes() {
		if (this.hasOwnHierachicalAndPriorAttributes() || this.hasHierachicalAndPriorAttributesInSubclass()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 
	 * @return does that class or one of its subclasses have any attribute that is final, hierarchical and not parameterInConstructor ?
	 */
	public boolean hasHierachicalAndFinalAndNotPriorAttributes() {
		if (this.hasOwnHierachicalAndFinalAndNotPriorAttributes() || this.hasHierachicalAndFinalAndNotPriorAttributesInSubclass()) {
			return true;
		}
		else {
			return false;
		}
	}	

	/**
	 * 
	 * @return does that class have any attribute that is parameterInConstructor and hierarchical ?
	 */
	public boolean hasOwnHierachicalAndPriorAttributes() {
		if (!this.cycleExceptionInformationForCreateAndInitializeProduced) {
			this.hasCycleExceptionProducingCreate();
		}
		return this.hierarchicalParameterInConstructor;
	}

	/**
	 * 
	 * @return does that class have any attribute that is final, hierarchical and not parameterInConstructor ?
	 */
	public boolean hasOwnHierachicalAndFinalAndNotPriorAttributes() {
		if (!this.cycleExceptionInformationForCreateAndInitializeProduced) {
			this.hasCycleExceptionProducingCreate();
		}
		return this.hierarchicalAndFinalAttributeAndNotPrior;
	}
	
	/**
	 * 
	 * @return does one of the subclasses of that class have any attribute that is parameterInConstructor and hierarchical ?
	 */
	public boolean hasHierachicalAndPriorAttributesInSubclass() {
		if (!this.cycleExceptionInformationForCreateAndInitializeProduced) {
			this.hasCycleExceptionProducingCreate();
		}
		return this.hierarchicalParameterInConstructorOfSubclass;
	}
	
	/**
	 * 
	 * @return does any of the subclasses of that class have any attribute that is  final, hierarchical and not parameterInConstructor ?
	 */
	public boolean hasHierachicalAndFinalAndNotPriorAttributesInSubclass() {
		if (!this.cycleExceptionInformationForCreateAndInitializeProduced) {
			this.hasCycleExceptionProducingCreate();
		}
		return this.hierarchicalAndFinalAttributeAndNotPriorOfSubclass;
	}

	/**
	 * 
	 * @return can this class produce a cycle via create and initialize method ?
	 */
	public boolean canCreateProduceCycleWithoutSubclasses() {
		if (this.hasOwnHierachicalAndPriorAttributes()||this.hasOwnHierachicalAndFinalAndNotPriorAttributes()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 
	 * @return can this class or any of its subclasses produce a cycle via create and initialize method ?
	 */
	public boolean canCreateProduceCycle() {
		if (this.canCreateProduceCycleWithoutSubclasses() || this.canCreateProduceCycleInSubclasses()) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * 
	 * @return can any of the subclasses of this class produce a cycle via create and initialize method ?
	 */
	public boolean canCreateProduceCycleInSubclasses() {
		if (this.hasHierachicalAndPriorAttributesInSubclass()||this.hasHierachicalAndFinalAndNotPriorAttributesInSubclass()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return a UserTypeReference to the class 
	 */
	@Override
	public UserTypeReference provideReference() {
		UserTypeReference result = new UserTypeReference(this.getName(), false);
		result.setDefinition( this );
		return result;
	}

	/**
	 * @param field
	 */
	public void removeSpecialField(Field field) {
		// Moves the field from the ordinary attributes to the special fields, so it no longer
		// shows in the field queries that read the attributes list.
		this.attributes.remove(field);
		this.specialFields .add(field);
	}

	/**
	 * @param protectedPart
	 */
	public void setProtectedPart(String protectedPart) {
		this.protectedPart = protectedPart;
	}

	/**
	 * @return the protectedPart
	 * @param server
	 */
	public String getProtectedPart(boolean server) {
		// The protected part only ever reaches server code. For clients it is always empty.
		if (!server){
			return "";
		}
		else {
			String result = protectedPart;
			return result;
		}
	}

    /**
     * @return does this class need a toString?
     */
    public boolean needsToString() {
    	// Even with needsToString set, no toString is needed for server-only, internal,
    	// delegation-shadow or decorator classes.
    	if (this.needsToString && !this.isServerOnly() && !this.isInternal() && !this.isConcreteShadowForDelegation() && !this.isDecorator()) {
    		return true;
    	}
    	else {
    		return false;
    	}
	}

	/**
	 * setNeedsNoToString
	 * set needsToString to false
	 */
	public void setNeedsNoToString() {
		this.needsToString = false;
	}

	/**
	 * @return hasManyClientFields
	 */
	public boolean hasManyClientFields () {
        Iterator<Field> iterator = this.getAllClientFields().iterator();
        while (iterator.hasNext()) {
            Field current = iterator.next();

            if (current.getType().isClientMany()) {
                return true;
            }
        }
        return false;
	}

    /**
     * @param classFragment
     * The fragment whose definitions are added to this class
     * @throws ModelException
	 */
	public void consolidate(Class classFragment) throws ModelException {
        // Merges a later fragment of the same class into this one. The checks run before anything
        // is merged, so a fragment rejected by them leaves this class unchanged. Abstract,
        // transient and active can only come from the first definition: a fragment may repeat them
        // but never add them.
        if (this.isServer() != classFragment.isServer()){
            throw new ModelException("Fragments cannot change servers to classes or vice versa!", 
                    classFragment.getFile(), 
                    classFragment.getStartPosition ());
        }
        
        if (classFragment.modifier.isAbstract() && !this.modifier.isAbstract()){
            throw new ModelException("Concrete class cannot be made abstract a posteriori!", 
                    classFragment.getFile(), 
                    classFragment.modifier.getStartPosition ());
        }
        
        if (classFragment.modifier.isTransient() && !this.modifier.isTransient()){
            throw new ModelException("Persistent class cannot be made transient a posteriori!", 
                    classFragment.getFile(), 
                    classFragment.modifier.getStartPosition ());
        }
        
        if (classFragment.modifier.isActive() && !this.modifier.isActive()){
            throw new ModelException("Non transactional class cannot be made transactional a posteriori!", 
                    classFragment.getFile(), 
                    classFragment.modifier.getStartPosition ());
        }

        // Server-only is the one modifier a fragment may add. The position is taken from the
        // fragment's modifier.
        if (classFragment.modifier.isServerOnly() && !this.modifier.isServerOnly()){
            this.modifier.setServerOnly (classFragment.modifier.getPosition (Modifier.ServerOnlyIndex));
        }

		// inherit if not overwritten:
        if (!classFragment.isRootClass()){
            if (!this.isRootClass()){
                throw new ModelException("Baseclass " + this.getName() + " is not root class!", 
                        classFragment.getFile(), 
                        classFragment.getExtension ().getStartPosition ());
            }
            
            this.extension = classFragment.getExtension();
        }
        
        {
            // Interfaces are matched by name, so an interface already listed is not added a second
            // time.
            Iterator<InterfaceReference> iterator = classFragment.getImplementations ().iterator();
            while(iterator.hasNext()) {
                InterfaceReference currentInterfaceReference = iterator.next();
                
                if (!this.getImplementations().contains (currentInterfaceReference.getName())) {
                    this.getImplementations().add (currentInterfaceReference);
                }
            }
        }
        
        {
            Iterator<ClassReference> iterator = classFragment.getCoveredClasses ().iterator();
            while(iterator.hasNext()) {
                ClassReference currentCoversReference = iterator.next();
                
                if (!this.getCoveredClasses().contains (currentCoversReference.getName())) {
                    this.getCoveredClasses().add (currentCoversReference);
                }
            }
        }
		
        {
            // Fields go through add(), which also sets the containing class to this class and
            // raises the observer flag. A false result from the field list is treated as a
            // duplicate name. An exception here leaves the earlier fields, interfaces and covers
            // already merged.
            Iterator<Field> iterator = classFragment.attributes.iterator();
            while(iterator.hasNext()) {
                Field currentField = iterator.next();
                if (!this.add (currentField)) {
                    throw new ModelException("Ambiguous field definition " + currentField.getName(), 
                            currentField.getFile(), 
                            currentField.getStartPosition());
                }
            }
        }

        {
            // The containing type is reset only after the operation has been added. A duplicate
            // throws before either step, but operations merged before it stay merged.
            for(Operation currentOperation : classFragment.operations) {
                if (this.containsOperation (currentOperation)) {
                    throw new ModelException("Double definition of operation " + currentOperation.getName(), 
                            currentOperation.getFile(), 
                            currentOperation.getStartPosition());
                }
                
                this.addOperation (currentOperation, false);
                currentOperation.setContainingType (this);
            }
        }
    }

	/**
	 * @param decoratee
	 */
	public void setDecoratee(ClassReference decoratee) {
		this.decoratee = decoratee;
	}

	/**
	 * @return elementIsDecorator
	 */
	@Override
	public boolean isDecorator() {
		if (this.decoratee != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return is this class transient and no decorator?
	 */
	@Override
	public boolean isTransientAndNotDecorator() {
		if (this.isTransient() && !this.isDecorator()) {
			return true;
		}
		else {
			return false;
		}
	}
    
    /**
     * 
     * @return the decoratee
     */
    public ClassReference getDecoratee() {
        return this.decoratee;
    }

	/**
	 * @param field
	 */
	public void addPrivateInverseField(Field field) {
		this.privateInverseFields.add(field);
	}

    /**
     * 
     * @return isInvoker
     */
    public boolean isInvoker() {
        // A server is always an invoker, whatever setInvoker was given.
        if (this.isServer() || this.isInvoker){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @param b
     */
    public void setInvoker(boolean b) {
        this.isInvoker=b;
        
    }

    /**
	 * 
	 * @return has this {@link Class} any transient field ?
	 */
	public boolean hasTransientFields() {
	    Iterator<Field> fields = this.getAllAccessibleViewFields().iterator();
	    while (fields.hasNext()) {
	        Field current = fields.next();
	        if (current.isTransient()) {
	            return true;
	        }
	    }
	    
	    return false;
	}

	/**
	 * @param inInterface 
	 * @return hasAccepts
	 */
	public boolean hasAccepts(boolean inInterface) {
		// Outside an interface, an abstract class never has accepts. A class with no subtypes has
		// none either when it has no supertypes or is abstract.
		if (!inInterface && this.isAbstract()){
			return false;
		}
		else if (!this.hasSubTypes() && (!this.hasSuperTypes() || this.isAbstract())) {
				return false;
		}
		else {
			return true;
		}
	}
}
