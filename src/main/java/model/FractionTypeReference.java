/*
 * Reference to the Fraction base type, bound to the shared instance when constructed. The
 * positioned constructor sets the end to start plus the length of "Fraction", so start 10 gives
 * end 18. copy returns a reference without positions.
 */
package model;

import java.io.File;

public class FractionTypeReference extends BaseTypeReference {

	private static final NameStructure FractionTypeReferenceName = 
		new NameStructure("Fraction");
	
	public FractionTypeReference(int startPosition, File file) {
		super(FractionTypeReference.FractionTypeReferenceName, startPosition, 
				startPosition + "Fraction".length(), file);
		this.setDefinition(FractionType.getTheFractionType());
	}
	
	public FractionTypeReference() {
		super(FractionTypeReference.FractionTypeReferenceName);
		this.setDefinition(FractionType.getTheFractionType());
	}
	
	@Override
	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleFractionTypeReference(this);
	}

	@Override
	public FractionTypeReference copy() {
		return new FractionTypeReference();
	}

}
