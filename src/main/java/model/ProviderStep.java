/*
 * One named step of a provider path, holding its source position and, once resolved, the parameter
 * or field it denotes.
 */
package model;

import model.operation.Parameter;

public class ProviderStep {
	
	private NameStructure name;
	private ParameterOrField definition;
	private int position;
	
	
	protected ProviderStep(NameStructure name, int position) {
		this.name = name;
		this.position = position;
	}
	
	
	public NameStructure getName() {
		return name;
	}
	
	public void setDefinition(ParameterOrField definition) {
		this.definition = definition;
	}
	
	
	public ParameterOrField getDefinition() {
		return definition;
	}
	
	
	public int getPosition() {
		return position;
	}
	
	
	/**
	 * Requires setDefinition to have been called first.
	 */
	public TypeReference getResultType() {
		return getDefinition().getType();
	}
	
	
	/**
	 * Returns the suffix text for this step. Parameters and derived fields get none, many fields
	 * get ".getList()", and other fields get ".getValues()".
	 */
	public String getManyAdjustment() {
		return getDefinition().accept(new ParameterOrFieldVisitor<String>() {

			@Override
			public String handleField(Field field) {
				return field.isDerived() ? 
					"" :
					field.isMany() ? ".getList()" : ".getValues()";		
			}

			@Override
			public String handleParameter(Parameter parameter) {
				return "";
			}
			
		});
	}
	

}
