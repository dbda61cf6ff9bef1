/*
 * A by-name reference to an interface, flagged extern for entries the hierarchy walks skip. Its
 * definition is read back as an Interface.
 */
package model;

import java.io.File;

public class InterfaceReference extends AbstractReference implements ClassOrInterfaceReference {

	private boolean extern;
	
	public InterfaceReference(NameStructure name, int startPosition, int endPosition,
			File file, boolean extern) {
		super(name, startPosition, endPosition, file);
		this.extern = extern;
	}

	public InterfaceReference(NameStructure name, boolean extern) {
		super(name);
		this.extern = extern;
	}

	/**
	 * This constructor sets the definition directly and does not register this reference with the
	 * type, unlike setDefinition.
	 */
	public InterfaceReference(Type interfce) {
		super(interfce.getName());
		this.definition = interfce;
		this.extern = false;
	}

	/**
	 * Binding also registers this reference with the type.
	 */
	public void setDefinition(Type type) {
		this.definition = type;
		type.register(this);
	}

	/**
	 * The cast throws ClassCastException if a Type that is not an Interface was bound.
	 */
	public Interface getDefinition() {
		return (Interface) definition;
	}
	
	public boolean isExtern() {
		return extern;
	}
	
	public void accept(AbstractTypeReferenceVisitor visitor) {
		visitor.handleInterfaceReference(this);
	}

	
	
}
