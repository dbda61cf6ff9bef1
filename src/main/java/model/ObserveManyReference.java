/*
 * A type reference that wraps a set-valued reference for observation. It always reports itself as
 * client-many, and its copy also copies the wrapped reference.
 */
package model;

public class ObserveManyReference extends UserTypeReference {
	
	private UserTypeReferenceAbstractMany originalReference;
	
	public ObserveManyReference(NameStructure name, boolean extern, UserTypeReferenceAbstractMany originalReference) {
		super(name, extern);
		this.originalReference=originalReference;
	}
	
	public void accept(TypeReferenceVisitor visitor) {
		 visitor.handleObserveManyReference(this);
	}

	public UserTypeReferenceAbstractMany getManyReference() {
		return originalReference;
	}
	
	/**
	 * The name and extern flag are passed on as the getters return them; only the wrapped
	 * reference gets its own copy.
	 */
	public ObserveManyReference copy() {
		return new ObserveManyReference(getName(), isExtern(), (UserTypeReferenceAbstractMany) originalReference.copy());
	}

	public boolean isClientMany() {
		return true;
	}

}
