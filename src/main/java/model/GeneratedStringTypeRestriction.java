/*
 * Builds a string restriction for a type whose pattern offers the view names of the type's
 * subclasses as alternatives. produceFinalExpressionText sets that pattern: each name goes in
 * parentheses, the names are separated by line breaks, and the whole is wrapped in square
 * brackets, so subtypes A and B give "[(A)", a line break, then "(B)]".
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class GeneratedStringTypeRestriction extends StringTypeRestriction {
	
	static final String CHOICE_OPEN="[";
	static final String CHOICE_CLOSE="]";
	
	static final String SEQUENCE_OPEN="(";
	static final String SEQUENCE_CLOSE=")";
	
	private Type tpe;

	public GeneratedStringTypeRestriction(Type tpe) {
		super(new TypeModifier(tpe.getStringFactoryModifierPosition()), ModelConstants.produceStringFactorySubtypeName(tpe), 
				"()", tpe.getStringFactoryModifierPosition(), tpe.getFile());
		this.tpe=tpe;
	}
	
	public Type getType() {
		return this.tpe;
	}

	@Override
	public void accept(StringTypeRestrictionVisitor visitor) {
		visitor.handleGeneratedStringTypeRestriction(this);
	}
	
	public void produceFinalExpressionText() throws CheckerException {
		this.setRegExp(this.produceSubtypeNamesRegExp());
	}
	
	private String produceSubtypeNamesRegExp() throws CheckerException {
		return new StringBuilder(CHOICE_OPEN).append(this.produceChoices()).
		       append(CHOICE_CLOSE).toString();
	}

	private String produceChoices() throws CheckerException {
		Vector<String> oldChoices = new Vector<String>();
		StringBuffer result=new StringBuffer("");
		Iterator<Type> subtypes=this.getType().iteratorOnAllSubClasses(true, true);
		while(subtypes.hasNext()) {
			Type current = subtypes.next();
			String currentViewName = current.getName().getViewName();
			// Two subtypes with the same view name would be ambiguous, so the second one raises a
			// CheckerException at its own position.
			if(oldChoices.contains(currentViewName)) {
				throw new CheckerException(new StringBuilder(
						"Name clash for view name: ").append(currentViewName).toString(),
						current.getFile(),current.getStartPosition());
			} 
			oldChoices.add(currentViewName);
			result.append(GeneratedStringTypeRestriction.SEQUENCE_OPEN);
			result.append(currentViewName);
			result.append(GeneratedStringTypeRestriction.SEQUENCE_CLOSE);
			// No line break goes after the last choice.
			if(subtypes.hasNext()) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * Returns true as soon as any subtype is not a singleton, and false when all of them are
	 * singletons.
	 */
	public boolean needsParameter() {
		Iterator<Type> iterator = this.getType().getAllSubClasses(true, true).iterator();
		while(iterator.hasNext()) {
			Type current = iterator.next();
			if(!current.isSingleton()) {
				return true;
			}
		}
		return false;
	}
}
