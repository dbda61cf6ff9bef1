/*
 * Writes Java method signatures for the getters, setters and mapped getters of one model class
 * into a shared Printer. Subclasses override the protected hooks and add either ";" or a method
 * body after the signature that super has printed. generate(boolean) stores the mode flag and then
 * runs three passes. The first pass covers the class's own fields. The second adds getters for
 * specialized fields. The third covers fields of covered classes that are not yet handled, and
 * passes that class as delegatee. Each field goes through generate(Field, Type), which picks
 * persistence getters and setters or view getters and setters depending on forPersistence.
 */
package selbeRex;

import java.util.Iterator;

import model.ClassReference;
import model.Field;
import model.FieldList;
import model.Model;
import model.ModelConstants;
import model.NameStructure;
import model.Type;

/**
* This class is used by the proxi-, interface- and real-generator.
* 
* It defines all methods used for the generation of getters and setters.
**/
public class GetterSetterGenerator {
	/**
	 * The name builders below join these prefixes to the field name after firstToUpperCase() has
	 * been applied to it.
	 */
	public static final NameStructure GetPrefix = new NameStructure("get");	
	public static final NameStructure FilterPrefix = new NameStructure("filterFor");
	public static final NameStructure SetPrefix = new NameStructure("set");
	/**
	 * generateSetter declares its parameter with this name. The view setter signature and the
	 * proxy and real bodies write the literal "newValue", so these must stay equal.
	 */
	protected static final NameStructure NewValueName = new NameStructure("newValue");

	protected Printer printer;
	protected model.Class clss;
	/**
	 * The constructor does not set this, so it stays false until generate(boolean) is called.
	 * Every hook reads it to choose between persistence output and view output.
	 */
	protected boolean forPersistence;
	protected boolean forDebug;
	protected Model domainModel;

	public static NameStructure generateSetterName(NameStructure fieldName) {
		return SetPrefix.concat(fieldName.firstToUpperCase());
	}

	public static NameStructure generateGetterName(NameStructure fieldName) {
		return GetPrefix.concat(fieldName.firstToUpperCase());
	}
	
	public static NameStructure generateFilterName(NameStructure fieldName) {
		return FilterPrefix.concat(fieldName.firstToUpperCase());
	}

	public GetterSetterGenerator(Printer printer, Model model, model.Class clss, boolean forDebug) {

		this.printer = printer;
		this.clss = clss;
		this.domainModel = model;
		this.forDebug = forDebug;
	}

	protected void append(String text) {

		this.printer.append(text);
	}
	
	protected void pushStandardTabAndNewline() {
		
		this.printer.pushStandardTabAndNewline();
	}
	
	/**
	 * Emits exactly number newlines. Zero or a negative number emits nothing.
	 */
	protected void newline(int number) {

		for (int i = 0; i < number; i++) {
			this.printer.newline();
		}
	}
	
	protected void popTab() {
		
		this.printer.popTab();
	}

	public void generate(boolean forPersistence) {

		this.forPersistence = forPersistence; // Save for later use.

		// The order of the passes fixes the order of methods in the output: own fields, then
		// specialized getters, then covered-class fields.
		generateOwnFields();
		generateGetterForSpecializedFields();
		generateCoveredFields();
	}
	
	/**
	 * Specialized fields only get a getter here, never a setter. A field is skipped unless its
	 * name appears in the full field list for the current mode: all fields when persisting, client
	 * fields otherwise.
	 */
	private void generateGetterForSpecializedFields() {
		FieldList allFields = this.forPersistence ? this.clss.getAllTheFields() : this.clss.getAllClientFields();
		for(Field current : this.clss.getSpecialFields()) {
			if(allFields.contains(current.getName())) {
				this.generateGetterForSpecializedFields(current);
			}
		}
	}

	/**
	* Generate a getter for the given field. The given field is a specialization of another field.
	**/
	private void generateGetterForSpecializedFields(Field field) {
		// A null delegatee makes subclasses treat the field as owned by this class, so it is read
		// directly instead of being forwarded.
		if(this.forPersistence) {
			this.generateGetter(field, null);
		} else {
			this.generateViewGetter(field, null);
		}
	}

	private void generateCoveredFields() {
		// This list is seeded with every field of the class, so a covered-class field with the
		// same name as an own field is skipped. Additions go to the list returned by copy() rather
		// than to getAllTheFields() directly. The list is shared across all covered classes, so a
		// field offered by two of them is generated only for the first in iteration order.
		FieldList done = this.clss.getAllTheFields().copy();
		Iterator<ClassReference> coveredClasses = this.clss.getCoveredClasses().iterator();
		while (coveredClasses.hasNext()) {
			ClassReference current = coveredClasses.next();
			model.Class currentClass = current.getDefinition();
			this.generateCoveredFields(currentClass, done);
		}
	}
	
	/**
	 * The clss parameter shadows the field of the same name. It is the covered class, and it is
	 * passed on as the delegatee.
	 */
	private void generateCoveredFields(model.Class clss, FieldList done) {
		Iterator<Field> fields = clss.getAllAccessibleFields(true).iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			
			// The check is by name, so a same-named field with a different type is still treated
			// as done.
			if(!done.contains(current.getName())) {
				this.generateCoveredField(current, clss);
				done.add(current);
			}
		}
	}

	/**
	 * Hook for covered fields. By default it runs the normal per-field dispatch with the covered
	 * class as delegatee.
	 */
	protected void generateCoveredField(Field field, Type delegatee) {
		this.generate(field, delegatee);
	}

	/**
	 * In persistence mode it iterates getTheFields(true), otherwise getClientFields(). The THIS
	 * getter is added afterwards, and only when persisting for a class that is neither an
	 * exception nor part of the transaction or meta system.
	 */
	private void generateOwnFields() {
		Iterator<Field> fields = (this.forPersistence ? this.clss.getTheFields(true) : this.clss.getClientFields()).iterator();
		
		while (fields.hasNext()) {
			Field current = fields.next();
			this.generate(current, null);
		}

		if(!this.clss.isException() && !this.clss.belongsToTransactionOrMetaSystem() && this.forPersistence) {			
			this.generateThisField();
		}
	}

	/**
	 * In persistence mode observer, THIS and derived fields get no getter, and a mapped field gets
	 * a second, map-taking getter. A setter is always attempted, and generateSingleSetter filters
	 * it. In view mode a getter is always attempted, and a setter is attempted unless the class is
	 * an exception or the field is derived.
	 */
	protected void generate(Field field, Type delegatee) {
		
		if(this.forPersistence) {
			if(!field.isObserver() && !field.isThis() && !field.isDerived()) {
				this.generateGetter(field, delegatee);
				
				if(field.isMapped()) {
					this.generateMappedGetter(field);
				}
			}
				
			this.generateSingleSetter(field, delegatee);
		} else {
			this.generateViewGetter(field, delegatee);
			
			if(!this.clss.isException() && !field.isDerived()) {
				this.generateViewSetter(field, delegatee);
			}
		}
	}
	
	/**
	 * Prints only the signature of the THIS getter. It is marked abstract when the class is
	 * abstract, and its return type is the class's abstract name.
	 */
	protected void generateThisField() {
		this.append("public " + ((this.clss.isAbstract()) ? "abstract " : "") + JavaTypesGenerator.generateAbstractName(this.clss, true) + " " + GetterSetterGenerator.generateGetterName(ModelConstants.THISFieldName) + "() throws PersistenceException ");
	}

	/**
	 * For a specialization root the return type comes from the generalization's field for this
	 * class, so it is narrowed to this class's type. Exception classes get no throws clause. The
	 * trailing space separates the signature from whatever a subclass appends.
	 */
	protected void generateGetter(Field field, Type delegatee) {
		
		this.append("public ");
		
		JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field.isSpecializationRoot() ? field.getGeneralization().getFieldForSpecializedField(this.clss) : field, this.forPersistence, false);
		this.append(generator.generate() + " ");
		
		this.append(generateGetterName(field.getName()) +
				((clss.isException()) ? "()" : "() throws PersistenceException "));
	}

	/**
	 * The extra parameter is always named "map". Its type is the mapping-object class that the
	 * domain model resolves for this field, and the bodies written by subclasses refer to it by
	 * that name.
	 */
	protected void generateMappedGetter(Field field) {
		this.append("public ");
		
		JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field, this.forPersistence, false);
		this.append(generator.generate() + " ");
		
		Type parameterClass = this.domainModel.getClass(ModelConstants.getMappingObjectClassName(field));
		
		this.append(generateGetterName(field.getName()) +
					"("+JavaTypesGenerator.generateAbstractName(parameterClass, this.forPersistence) + " map)" +
					((clss.isException()) ? "" : " throws PersistenceException "));
	}

	/**
	 * Nothing is printed for a non-observer field whose type is server-only. The return type uses
	 * the generalization's field when the field is specializable. View accessors throw
	 * ModelException instead of PersistenceException.
	 */
	protected void generateViewGetter(Field field, Type delegatee) {
		
		if(field.isObserver() || !field.getType().isServerOnly()) {
			this.append("public ");
			
			JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field.isSpecializable() ? field.getGeneralization().getFieldForSpecializedField(this.clss) : field, this.forPersistence, false);
			this.append(generator.generate() + " ");
			
			this.append(generateGetterName(field.getName()) +
					"() throws ModelException ");
		}
	}

	protected void generateViewSetter(Field field, Type delegatee) {					
		
		if(field.isObserver() || !field.getType().isServerOnly()) {
			this.append("public void ");
			
			JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field, this.forPersistence, false);
			
			this.append(generateSetterName(field.getName()) +
					"(" + generator.generate() + " " + "newValue) throws ModelException ");
		}		
	}

	/**
	 * A setter is produced only when three things hold. The type must be single-valued or the
	 * field's containing type an exception. A delegated observer is skipped. The field must not be
	 * derived.
	 */
	protected void generateSingleSetter(Field field, Type delegatee) {

		if ((field.getType().isNotManyOrMap() || field.getContainingType().isException())
			&& (delegatee == null || !field.isObserver())
			&& !field.isDerived()) {

			this.generateSetter(field, delegatee);
		}
	}

	/**
	 * Observer and THIS setters are protected and all others are public. The parameter type is
	 * always built in persistence form (true) whatever the mode. The throws list gains the cycle
	 * exception when the field has hierarchies, and the restriction exception when its type is a
	 * string restriction.
	 */
	protected void generateSetter(Field field, Type delegatee) {
		
		this.append((((field.isObserver() || field.isThis()) ? "protected" : "public") + " void "));
		this.append(generateSetterName(field.getName()) + "(");

		JavaFieldTypeGenerator generator = new JavaFieldTypeGenerator(field, true, false);
		this.append(generator.generate() + " " + NewValueName + ") throws PersistenceException ");
		
		this.append((!field.getHierarchies().isEmpty() ? ", " + GeneratorConstants.CompleteCycleExceptionName : ""));
		this.append((field.getType().getDefinition().isStringRestriction() ? ", " + GeneratorConstants.CompleteRestrictionExceptionName : ""));
	}
}
