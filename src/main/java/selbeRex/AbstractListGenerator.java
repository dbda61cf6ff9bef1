/*
 * Writes a Java list class for a many-valued type into the persistence package by filling
 * placeholder markers in the List.txt resource template. Markers 1 and 2 receive the many-name and
 * the element's persistent abstract name, markers 4 to 6 depend on whether a search list source
 * file for the element type already exists there, and marker 7 receives a generated copy method.
 * The finished text is saved to a file named after the many-name.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;

import model.Class;
import model.Field;
import model.NameStructure;
import model.UserTypeReferenceAbstractMany;

public class AbstractListGenerator {

	protected Field field;
	protected Class owner;
	
	public AbstractListGenerator(Field field, Class owner) {
		this.field = field;
		this.owner = owner;
	}
	/**
	 * IOException can come from reading the template or saving the file, and the search list check
	 * reads the file system, so its result depends on which files are already on disk.
	 */
	protected void generateList(UserTypeReferenceAbstractMany type) throws IOException {
		NameStructure manyName = type.getName();
		File listFile = new File(FileManagement.getPersistencePackage().getPath() + File.separator +
				JavaTypesGenerator.generateManyName(manyName) + ".java");
		String listText = FileManagement.openResourceFile("List.txt");
		// replaceAll fills every occurrence of markers 1 and 2, while markers 4 to 6 use
		// replaceFirst and fill only the first one.
		listText = listText.replaceAll("#####1", manyName.getLongName());
		listText = listText.replaceAll("#####2", JavaTypesGenerator.generateAbstractName(type.getDefinition(), true).getLongName());

		File searchList = new File(FileManagement.getPersistencePackage().getPath()
				+ File.separator
				+ JavaTypesGenerator.generateSearchListName(type.getDefinition())
				+ ".java");
		// When a search list exists, the generated list extends it and gets no data field of its
		// own, and its constructor calls super(). Otherwise the list declares its own Vector of
		// proxies and creates it in the constructor.
		if (searchList.exists()) {
			listText = listText.replaceFirst("#####4", " extends " + JavaTypesGenerator.generateSearchListName(type.getDefinition()));
			listText = listText.replaceFirst("#####5", "");
			listText = listText.replaceFirst("#####6", "super()");
		}
		else {
			NameStructure proxyName = JavaTypesGenerator.generateAbstractName(type.getDefinition(), true);
			
			listText = listText.replaceFirst("#####4", "");
			listText = listText.replaceFirst("#####5", "\n\tprotected Vector<" + proxyName + "> data; //List of proxies");
			listText = listText.replaceFirst("#####6", "this.data = new Vector<" + proxyName + ">()");
			
		}
		listText = listText.replace("#####7", this.generateCopyOperation(type));
		FileManagement.saveFile(listFile, listText, false);
	}

	/**
	 * Builds the copy method: a new list whose data is a clone of this list's Vector, cast back to
	 * the proxy element type, which is why the unchecked warning is suppressed.
	 */
	private String generateCopyOperation(UserTypeReferenceAbstractMany type) {
		NameStructure proxiName = JavaTypesGenerator.generateAbstractName(type.getDefinition(), true);
		NameStructure listName = JavaTypesGenerator.generateManyName(this.field.getType().getName());
		
		StringBuffer result = new StringBuffer();
		result.append("@SuppressWarnings(\"unchecked\")\n\t");
		result.append("protected " + listName + " copy() {\n\t\t");
		result.append(listName + " result = new " + listName + "();\n\t\t");
		result.append("result.data = (Vector<" + proxiName + ">)this.data.clone();\n\t\t");
		result.append("return result;\n\t");
		result.append("}\n\n");
		return result.toString();
	}
	
}
