/*
 * Abstract base for references to result types. Every kind predicate defaults to false for
 * subclasses to override, and the extern flag decides how the reference prints.
 */
package model;

import java.io.File;

import selbeRex.ResultTypeReferenceVisitor;

public abstract class ResultTypeReference extends AbstractReference {
	
	private boolean extern;
	
	public ResultTypeReference(NameStructure name, int startPosition, int endPosition, File file, boolean extern) {
		super(name, startPosition, endPosition, file);
		this.extern = extern;
	}

	public ResultTypeReference(NameStructure name, boolean extern) {
		super(name);
		this.extern = extern;
	}

	public boolean isBaseTypeReference() {
		return false;
	}

	public boolean isUserTypeReferenceBeforeIdentifcation() {
		return false;
	}

	public boolean isUserTypeReferenceAfterIdentifcation() {
		return false;
	}
	
	public boolean isMany() {
		return false;
	}
	
	public boolean isMap() {
		return false;
	}

	public boolean isExtern() {
		return extern;
	}

	public boolean isVoidTypeReference() {
		return false;
	}
	
	/**
	 * Extern references print their long name; others print their definition, which must already
	 * be set.
	 */
	public String toString() {
		return isExtern() ? 
				getName().getLongName() :
				getDefinition().toString();
	}
	

	public abstract void accept(ResultTypeReferenceVisitor visitor);
	
}
