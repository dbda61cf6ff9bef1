/*
 * Regular expression atom standing for a use of a named variable, whose meaning comes from a
 * definition expression attached later through setDefinition.
 */
package expressions;

import automaton.Automaton;

import rGType.Type;

public class VariableApplication<E, T extends Type<E>> extends AtomarRegularExpression<E, T> {
	private String name; 
	private RegularExpression<E,T> definition;

	public VariableApplication(String name, int startPosition) {
		super(startPosition);
		this.name = name;
	}
	/**
	 * Used by copy to keep the bound definition, so the copy and the original refer to the same
	 * definition object.
	 */
	private VariableApplication(String name, RegularExpression<E,T> definition, int startPosition){
		this(name, startPosition);
		this.definition=definition;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName() {
		return this.name;
	}

	/**
	 * Delegates to the bound definition, so setDefinition must have been called before an
	 * automaton is built.
	 */
	protected Automaton<E, T> getAutomatonWithoutIterationAndOptional() {
		return definition.getAutomatonWithoutIterationAndOptional();
	}
	protected RegularExpression<E, T> copy() {
		return new VariableApplication<E, T>(this.name,this.definition,this.getStartPosition());
	}
	public void accept(RegularExpressionVisitor<E, T> visitor) {
		visitor.handleVariableApplication(this);
	}

	public void setDefinition(RegularExpression<E, T> definition) {
		this.definition =definition;
	}
	/**
	 * True when this use has the given variable's name, or when its definition, followed
	 * recursively through nested uses, contains such a use; variables are matched by name only.
	 */
	public boolean containsVariableApplication(VariableApplication<E,T> variable){
		if (this.getName().equals(variable.getName())){
			return true;
		}
		if(this.hasDefinition()){
			return this.getDefinition().containsVariableApplication(variable);
		}
		return false;
	}
	private RegularExpression<E, T> getDefinition() {
		return this.definition;
	}
	private boolean hasDefinition(){
		if(definition!=null){
			return true;
		}else{
			return false;
		}
	}
}
