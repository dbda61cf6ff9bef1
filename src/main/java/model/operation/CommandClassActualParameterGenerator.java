/*
 * Builds the argument list for a command's create call by visiting the type of each operation
 * parameter in order. A base-typed parameter contributes its name followed by ", ". Object and
 * many-valued parameters add nothing here, since setter statements cover them. A map parameter
 * raises an Error. After the parameters, the default value produced for the operation's return
 * type is appended.
 */
package model.operation;

import java.util.Iterator;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class CommandClassActualParameterGenerator implements TypeReferenceVisitor {

	private Operation operation;
	/**
	 * Accumulated text; it starts empty and every piece ends with ", ", so it is always empty or
	 * comma-terminated.
	 */
	private String result;
	/**
	 * The parameter being visited. The visit methods read its name, so it must be set before
	 * accept is called.
	 */
	private Parameter current;
	
	protected CommandClassActualParameterGenerator(Operation operation) {
		this.operation = operation;
		this.result = ""; //$NON-NLS-1$
	}
	
	/**
	 * Example: parameters name (String) and owner (user type) with an Integer result give "name, "
	 * then nothing then "0, ", that is "name, 0, ".
	 */
	protected String generate() {
		Iterator<Parameter> pars = this.operation.getParameters().iterator();
		while (pars.hasNext()) {
			this.current = pars.next();
			this.current.getType().accept(this);
		}
		this.result = this.result + new CommandReturnTypeGenerator(operation.getType()).generate();
		return this.result;
	}
	
	@Override
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		this.doBaseTypeStandard();
	}

	@Override
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		this.doBaseTypeStandard();
	}

	@Override
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		this.doBaseTypeStandard();
	}

	@Override
	public void handleDateTypeReference(DateTypeReference reference) {
		this.doBaseTypeStandard();
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.doBaseTypeStandard();
	}

	@Override
	public void handleTextTypeReference(TextTypeReference reference) {
		this.doBaseTypeStandard();
	}

	private void doBaseTypeStandard() {
		this.result = this.result + this.current.getName() + ", "; //$NON-NLS-1$
	}
	
	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {}
	
	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}

	@Override
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Map types are not allowed as operation parameter types or return types");
	}

}
