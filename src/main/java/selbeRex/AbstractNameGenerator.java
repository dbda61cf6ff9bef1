/*
 * Visitor that maps a type to its abstract name for the persistence or the view side. Classes get
 * a flavour-dependent prefix or suffix, interfaces keep their name, and exception classes ask the
 * model for their complete name. generate calls accept and returns whatever the handler stored in
 * result.
 */
package selbeRex;

import model.Class;
import model.ExceptionClass;
import model.Field;
import model.Interface;
import model.ModelConstants;
import model.NameStructure;
import model.Type;
import model.TypeVisitor;

class AbstractNameGenerator implements TypeVisitor {

	private Type type;
	private NameStructure result;
	private boolean forPersistence;
	
	protected AbstractNameGenerator(Type type, boolean forPersistence) {
		this.type = type;
		this.forPersistence = forPersistence;
	}
	
	protected NameStructure generate() {
		this.type.accept(this);
		return this.result;
	}

	@Override
	public void handleClass(Class clss) {
		// On the view side an observer adapter takes the name of its observee field's type: the
		// visitor re-enters itself on that type and overwrites result.
		if (clss.isObserverAdapter() && !forPersistence) {
			Field field = clss.getField(ModelConstants.ObserverClassObserveeFieldName.getLongName());
			Type type = ((Type)field.getType().getDefinition());
			type.accept(this);
		} else {
			// For persistence the result is AbstractExtension followed by the class name, and for
			// the view it is the class name followed by ViewExtension; the empty NameStructure
			// fills the unused side.
			this.result = (this.forPersistence ? JavaTypesGenerator.AbstractExtension : new NameStructure("")).concat(
					clss.getName()).concat(this.forPersistence ? new NameStructure("") : JavaTypesGenerator.ViewExtension);
		}
	}

	@Override
	public void handleInterface(Interface interfce) {
		this.result = interfce.getName();
	}

	@Override
	public void handleException(ExceptionClass e) {
		this.result = e.getCompleteNameInModelPackageOrForTransactionParts(this.forPersistence);
	}
}
