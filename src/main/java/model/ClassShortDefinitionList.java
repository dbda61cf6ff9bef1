/*
 * Set of short class definitions keyed by long name: the first definition under a name is kept and
 * a later one with the same name makes add return false. Unlike ClassReferenceList it does not
 * shift its entries when text changes, and iteration follows HashMap order.
 */
package model;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class ClassShortDefinitionList extends SyntaxObject implements Iterable<ClassShortDefinition> {

	private static final NameStructure ClassShortDefinitionListName = new NameStructure(
			"CLASSSHORTDEFINITION LIST");
	private HashMap<String, ClassShortDefinition> definitions;

	public ClassShortDefinitionList(int position, File file) {
		super(ClassShortDefinitionListName, position, position, file);
		definitions = new HashMap<String, ClassShortDefinition>();
	}

	public ClassShortDefinitionList() {
		super(ClassShortDefinitionListName);
		definitions = new HashMap<String, ClassShortDefinition>();
	}

	public boolean add(ClassShortDefinition definition) {
		if (!definitions.containsKey(definition.getName().getLongName())) {
			definitions.put(definition.getName().getLongName(), definition);
			return true;
		}
		return false;
	}

	public Iterator<ClassShortDefinition> iterator() {
		return definitions.values().iterator();
	}

}
