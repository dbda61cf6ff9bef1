/*
 * Produces proxy methods. Each signature from the base class is followed by a body that casts
 * this.getTheObject() to the class type and calls the method of the same name with the same
 * argument. In persistence mode the cast uses the abstract name, and in view mode the plain class
 * name. Covered-class fields are still emitted, because every call goes to the object behind the
 * proxy. The THIS getter is left abstract for abstract classes and delegated otherwise.
 */
package selbeRex;

import model.Field;
import model.HierarchyReferenceList;
import model.Model;
import model.ModelConstants;
import model.Modifier;
import model.Type;
import model.UserTypeReference;

/**
* The proxy objects implement the interface define by the user. Most of the methods will forward their
* arguments to their real counterpart. For more information on this see the real-generator.
**/
public class GetterSetterProxiGenerator extends GetterSetterGenerator {

	public GetterSetterProxiGenerator(Printer printer, model.Class clss, Model model) {

		super(printer, model, clss, false);
	}

	@Override
	protected void generate(Field field, Type delegatee) {
		
		if(this.forPersistence) {
			// Observer and derived fields get neither a getter nor a setter when persisting. THIS
			// fields skip only the getter, and generateSetter drops their setter.
			if(!field.isObserver() && !field.isDerived()) {
				if(!field.isThis()) {
					this.generateGetter(field, delegatee);
					
					if(field.isMapped()) {
						this.generateMappedGetter(field);
					}
				}
				this.generateSingleSetter(field, delegatee);
			}
		} else {
			this.generateViewGetter(field, delegatee);
			
			if(!this.clss.isException() && !field.isDerived()) {
				this.generateViewSetter(field, delegatee);
			}
		}
	}

	@Override
	protected void generateGetter(Field field, Type delegatee) {

		super.generateGetter(field, delegatee);
		this.generateGetterDelegation(field);
	}

	@Override
	protected void generateMappedGetter(Field field) {

		super.generateMappedGetter(field);
		this.generateMappedGetterDelegation(field);
	}

	@Override
	protected void generateThisField() {

		super.generateThisField();

		// An abstract class gets only a declaration ending in ";" because there is no body to
		// forward to.
		if(this.clss.isAbstract()) {
			this.append(";");
			this.newline(1);
		} else {
			// Builds a temporary field that carries the THIS name and this class's type, so the
			// shared delegation writer can produce a call to the THIS getter of the object behind
			// the proxy.
			this.generateGetterDelegation(new Field(new Modifier(0), ModelConstants.THISFieldName, new UserTypeReference(this.clss.getName(), false), new HierarchyReferenceList()));
		}
	}

	@Override
	protected void generateViewGetter(Field field, Type delegatee) {
		
		// The check is repeated so that no body is appended when the base method printed no
		// signature.
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewGetter(field, delegatee);
			this.generateGetterDelegation(field);
		}
	}

	@Override
	protected void generateViewSetter(Field field, Type delegatee) {
		
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewSetter(field, delegatee);
			this.generateViewSetterDelegation(field);
		}
	}
	
	private void generateGetterDelegation(Field field) {

		// For a specialization root, the result of the forwarded call is cast to this class's
		// narrowed type, which matches the signature printed by the base generateGetter.
		String cast = (field.isSpecializationRoot() ? "(" + JavaTypesGenerator.generateAbstractName(field.getTypeForSpecializedField(this.clss), this.forPersistence) + ")" : ""); 
		
		this.append("{");
		this.pushStandardTabAndNewline();
		this.append("return " + cast + "((" + (this.forPersistence ? JavaTypesGenerator.generateAbstractName(clss, true) : clss.getName()) + ")this.getTheObject())." + GetterSetterGenerator.generateGetterName(field.getName()) + "();");
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
	}

	private void generateMappedGetterDelegation(Field field) {
		
		this.append("{");
		this.pushStandardTabAndNewline();
		// Always casts to the abstract name in persistence form. This matches generate, which only
		// calls generateMappedGetter while persisting. The "map" argument is the parameter
		// declared in the signature.
		this.append("return ((" + JavaTypesGenerator.generateAbstractName(clss, true) + ")this.getTheObject())." + GetterSetterGenerator.generateGetterName(field.getName()) + "("+"map);");
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
	}

	private void generateViewSetterDelegation(Field field) {
		
		this.append("{");
		this.pushStandardTabAndNewline();
		// View setters cast to the plain class name and pass on the "newValue" parameter from the
		// view setter signature.
		this.append("((" + this.clss.getName() + ")this.getTheObject())." + GetterSetterGenerator.generateSetterName(field.getName()) + "(newValue);");
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
	}
	
	@Override
	protected void generateSetter(Field field, Type delegatee) {
		
		if(!field.isThis()) {
			super.generateSetter(field, delegatee);
			this.append("{");
			this.pushStandardTabAndNewline();

			this.generateSetterBody(field, delegatee);

			this.popTab();
			this.newline(1);
			this.append("}");
			this.newline(1);
		}
	}

	/**
	 * Protected so that subclasses can replace only the forwarding line while this class keeps the
	 * braces and indentation.
	 */
	protected void generateSetterBody(Field field, Type delegatee) {

		this.append("((" + (this.forPersistence ? JavaTypesGenerator.generateAbstractName(clss, true) : clss.getName()) + ")this.getTheObject())." + GetterSetterGenerator.generateSetterName(field.getName()) + "(newValue);");
	}
}
