/*
 * Pairs a variable name with the regular expression bound to it; both fields are package-visible,
 * assigned in the constructor and read through the getters.
 */
package expressions;

import rGType.Type;

public class VariableDefinition<E, T extends Type<E>> {
	String name;
	RegularExpression<E, T> definition;

	public VariableDefinition(String name, RegularExpression<E, T> definition) {
		this.name = name;
		this.definition = definition;
	}

	public RegularExpression<E, T> getDefinition() {
		return this.definition;
	}
	public String getName(){
		return this.name;
	}
}
