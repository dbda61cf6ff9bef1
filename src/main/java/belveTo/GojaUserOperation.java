/*
 * Named leaf operation with a fixed function type.
 */
package belveTo;

public class GojaUserOperation implements GojaBaseOperation{

	private String name;
	
	private GojaFunctionType type;

	public GojaUserOperation(String name, GojaFunctionType type) {
		this.name = name;
		this.type = type;
	}

	public GojaFunctionType getType() {
		return type;
	}
	
	/**
	 * Equality compares the name and the argument type only, so two operations differing only in
	 * result type are equal.
	 */
	public boolean equals(Object object) {
		if(object instanceof GojaUserOperation) {
			GojaUserOperation objectAsUserOperation = (GojaUserOperation) object;
			if(name.equals(objectAsUserOperation.name) && type.getFromType().equals(objectAsUserOperation.getType().getFromType())) {
				return true;
			}
			return false;
		}
		return false;
	}
}
