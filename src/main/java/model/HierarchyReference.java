/*
 * Named, positioned reference to a hierarchy; its definition stays null until setDefinition binds
 * it.
 */
package model;

import java.io.File;

public class HierarchyReference extends AbstractReference {
	private Hierarchy definition;

	public HierarchyReference(NameStructure name, int begin, int end, File file) {
		super(name, begin, end, file);
	}

	public void setDefinition(Hierarchy hierarchy) {
		this.definition = hierarchy;
	}

	public Hierarchy getDefinition() {
		return this.definition;
	}

	@Override
	public void accept(AbstractTypeReferenceVisitor visitor) {
		visitor.handleHierarchyReference(this);
	}
}
