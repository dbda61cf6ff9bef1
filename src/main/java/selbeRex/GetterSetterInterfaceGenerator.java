/*
 * Produces interface declarations: the base class writes each signature, and every override here
 * ends it with ";" and a newline. Fields that come with a delegatee are ignored, so covered-class
 * fields add nothing to the interface. Specialized-field getters still pass through the overridden
 * getter hooks.
 */
package selbeRex;

import model.Field;
import model.Model;
import model.Type;

/**
* The interface lists method for getting and setting the fields of the object. 
* These methods correspond to the methods implemented in the real-generator 
* and delegated by the proxy-generator.
**/
public class GetterSetterInterfaceGenerator extends GetterSetterGenerator {

	public GetterSetterInterfaceGenerator(Printer printer, model.Class clss, Model model) {

		super(printer, model, clss, false);
	}

	@Override
	protected void generate(Field field, Type delegatee) {
		
		// A non-null delegatee means a covered-class field, and it produces no declaration at all.
		if(delegatee == null) {
			if(this.forPersistence) {			
				// Unlike the base dispatch, observer and derived fields get neither a getter nor a
				// setter when persisting.
				if(!field.isObserver() && !field.isDerived()) {
					if(!field.isThis()) {
						this.generateGetter(field, null);
						
						if(field.isMapped()) {
							this.generateMappedGetter(field);
						}
					}
					this.generateSingleSetter(field, null);
				}
			} else {
				this.generateViewGetter(field, null);
				
				if(!this.clss.isException() && !field.isDerived()) {
					this.generateViewSetter(field, null);
				}
			}
		}
	}

	@Override
	protected void generateGetter(Field field, Type delegatee) {

		super.generateGetter(field, delegatee);
		this.append(";");
		this.newline(1);
	}

	@Override
	protected void generateMappedGetter(Field field) {

		super.generateMappedGetter(field);
		this.append(";");
		this.newline(1);
	}

	@Override
	protected void generateThisField() {

		super.generateThisField();
		this.append(";");
		this.newline(1);
	}

	@Override
	protected void generateViewGetter(Field field, Type delegatee) {
		
		// The base method already applies the same check, but repeating it keeps the ";" from
		// being printed when no signature was written.
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewGetter(field, delegatee);
			this.append(";");
			newline(1);
		}
	}

	@Override
	protected void generateViewSetter(Field field, Type delegatee) {
		
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewSetter(field, delegatee);
			this.append(";");
			newline(1);
		}
	}

	@Override
	protected void generateSetter(Field field, Type delegatee) {
		
		// THIS fields never get a setter declaration.
		if(!field.isThis()) {
			super.generateSetter(field, delegatee);
			this.append(";");
			newline(1);
		}
	}
}
