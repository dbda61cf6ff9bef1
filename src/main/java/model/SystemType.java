package model;

import java.io.File;

import selbeRex.GeneratorConstants;

/**
 * Equality and hashing use only the name, so any two SystemTypes with equal names are equal,
 * whatever their subclass.
 */
public abstract class SystemType extends SyntaxObject implements SystemTypeOrFragment {

	public SystemType(NameStructure name, int startPosition, int endPosition,
			File file) {
		super(name, startPosition, endPosition, file);
	}

	public SystemType(NameStructure name) {
		super(name);
	}

	public abstract void accept(SystemTypeVisitor visitor);

	/**
	 * By default, all SystemType s do not represent Java
	 * interfaces, and thus this method will be overwritten
	 * for interfaces only.
	 */
	public boolean isInterface() {
		return false;
	}
	
	/**
	 * By default, all SystemType s do not have active 
	 * parts, and thus this method will be overwritten
	 * for classes with active parts only.
	 */
	public boolean hasActiveParts() {
		return false;
	}
	
	/**
	 * By default, all SystemType s are no exceptions, and thus this method 
	 * will be overwritten for Java exceptions only.
	 */
	public boolean isException() {
		return false;
	}
	
	public boolean isSingleton() {
		return false;
	}
	
	public boolean isTransient() {
		return false;
	}
	
	/**
	 * Return the number of system types
	 * corresponding to this one in
	 * the model transformation.
	 */
	public abstract String getNo();
	
	public abstract String getAbstractNo();
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object argument) {
		if (argument == null)
			return false;
		// Any argument that is not a SystemType ends up here as a ClassCastException and yields
		// false.
		try {
			return getName().equals(((SystemType) argument).getName());
		} catch (ClassCastException cce) {
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return getName().hashCode();
	}
	
	public boolean isServerOnly() {
		return false;
	}
	
	public boolean isStringRestriction() {
		return false;
	}
	
	public abstract ResultTypeReference provideReference();

	/**
	 * Null means no part, and the complete server name then has no part segment.
	 */
	private Part part;
	
	public void setPart(Part part) {
		this.part = part;
	}

	public Part getPart() {
		return part;
	}

	public boolean isTransactionSystem() {
		return false;
	}

	public NameStructure getCompleteNameInModelPackageOrForTransactionParts(boolean forServer) {
		if (! forServer) {
			return getName();
		}

		// Result is package, optional part name, then type name. Example: package P, part Q, type
		// T gives "P.Q.T".
		NameStructure packageName = 
			isTransactionSystem() ?
				GeneratorConstants.CompleteMetaPackageName :
			 		GeneratorConstants.ModelPackageName;

		if (getPart() != null) {
			packageName = new NameStructure(
				packageName + "." + getPart().getName());
		}

		return new NameStructure(
				packageName + "." + getName());
	}
	
	public void accept(SystemTypeOrFragmentVisitor visitor) {
		visitor.handleSystemType(this);
	}
	
	public boolean isDecorator() {
		return false;
	}

	/**
	 * isDecorator is false here, so this equals isTransient.
	 */
	public boolean isTransientAndNotDecorator() {
		return isTransient();
	}
}
