/*
 * Builds the statements that put object-valued operation parameters onto a freshly created
 * command, complementing the argument list built for base types. Each parameter's type is visited
 * in order. Base types add nothing, and a single object reference adds a setter call. A
 * many-valued reference adds a loop that adds each element to the command's own collection. A map
 * raises an Error. Each emitted statement begins with two tabs and ends with a newline.
 */
package model.operation;

import java.util.Iterator;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

class CommandClassSetterGenerator implements TypeReferenceVisitor {

	private Operation operation;
	private String result;
	private Parameter current;
	
	protected CommandClassSetterGenerator(Operation operation) {
		this.operation = operation;
		this.result = ""; //$NON-NLS-1$
	}
	/**
	 * Returns only the text gathered from the parameters; unlike the argument-list generator, it
	 * appends no return-type part.
	 */
	protected String generate() {
		Iterator<Parameter> pars = this.operation.getParameters().iterator();
		while (pars.hasNext()) {
			this.current = pars.next();
			this.current.getType().accept(this);
		}
		return this.result;
	}
	
	@Override
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {}

	@Override
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

	@Override
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {}

	@Override
	public void handleDateTypeReference(DateTypeReference reference) {}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}

	@Override
	public void handleTextTypeReference(TextTypeReference reference) {}

	/**
	 * Example: a parameter owner emits "command.<setter for owner>(owner);" on its own line,
	 * indented by two tabs.
	 */
	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		this.result = this.result + "\t\t" + "command." + GetterSetterGenerator.generateSetterName //$NON-NLS-1$ //$NON-NLS-2$ 
			(this.current.getName()) + "(" + this.current.getName() + ");\n"; //$NON-NLS-1$ //$NON-NLS-2$ 
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}

	@Override
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
		// For a parameter items, this emits an itemsIterator over items and a while loop. The loop
		// adds each next element to the collection obtained from the command's getter for items.
		NameStructure parameterName = this.current.getName();
		String iteratorName = parameterName + "Iterator"; //$NON-NLS-1$
		StringBuffer copyEntryString = new StringBuffer();
		copyEntryString.append(new StringBuilder("\t\tjava.util.Iterator<").append(JavaTypesGenerator. //$NON-NLS-1$
				generateAbstractName(userReferenceTypeMany.getDefinition(), true)).append("> ") //$NON-NLS-1$
				.append(iteratorName).append(" = ").append(parameterName).append(".iterator();\n\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.toString());
		copyEntryString.append(new StringBuilder("while(").append(iteratorName).append(".hasNext()){\n\t\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.toString());
		// For a decorator element type, each element is unwrapped through its decoratee getter
		// before being added, so the command's collection receives the decoratee rather than the
		// decorator.
		String decoratorInfix; 
		if (userReferenceTypeMany.getDefinition().isDecorator())
			decoratorInfix = new StringBuilder(".").append(GetterSetterGenerator.generateGetterName //$NON-NLS-1$
					(ModelConstants.DecorateeFieldName)).append("()").toString(); //$NON-NLS-1$
		else
			decoratorInfix = ""; //$NON-NLS-1$
		copyEntryString.append(new StringBuilder("command.").append(GetterSetterGenerator.generateGetterName //$NON-NLS-1$
				(parameterName)).append("().add(").toString()); //$NON-NLS-1$
		copyEntryString.append(new StringBuilder(iteratorName).append(".next()").append //$NON-NLS-1$ //$NON-NLS-2$
				(decoratorInfix).append(");\n\t\t").toString()); //$NON-NLS-1$
		// The closing brace is followed by a newline, as in the single-reference case, so the next
		// emitted statement starts on its own line.
		copyEntryString.append("}\n"); //$NON-NLS-1$
		this.result = this.result + copyEntryString.toString();
	}
	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Map types are not allowd in operations!");
	}

}
