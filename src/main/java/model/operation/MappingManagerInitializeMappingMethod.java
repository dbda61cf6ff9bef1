/*
 * Generates the Java source text of a method body that turns a serialized string of mappings into
 * mapping objects added to getThis().getMaps(). The constructor stores the name of the String
 * parameter to parse, the field that selects the mapping class and the model that resolves that
 * class; getMethod only assembles text from them. The generated code takes one mapping at a time
 * up to the mapping-end marker, reads the name before the name-end marker and creates the mapping
 * through the mapping class's create operation. It then reads key/value pairs until no maps-to
 * marker is left, and wraps each value before putting it in the mapping's map. A missing
 * mapping-end, name-end or value-end marker makes the generated code throw the persistence
 * exception.
 */
package model.operation;

import model.Field;
import model.Model;
import model.ModelConstants;
import model.NameStructure;

import selbeRex.GeneratorConstants;
import selbeRex.JavaTypesGenerator;
import selbeRex.RealClassGenerator;

public class MappingManagerInitializeMappingMethod extends AbstractMethod {
	
	private Model model;
	private Field field;
	/**
	 * Spliced verbatim into the generated code as the string being parsed, so it must name a
	 * String variable in scope where the generated body is placed.
	 */
	private NameStructure stringParameterName;
	
	public MappingManagerInitializeMappingMethod(NameStructure stringParameterName, Field field, Model model){
		super();
		this.model = model;
		this.field = field;
		this.stringParameterName = stringParameterName;
	}
	
	@Override
	public String getMethod() {
		// The generated code calls a static create operation on this class.
		NameStructure mappingClassName = ModelConstants.getMappingObjectClassName(field);
		// The declared type of the local variable that holds each created mapping in the generated
		// code.
		NameStructure abstractMappingClassName = JavaTypesGenerator.generateAbstractName(this.model.getClass(mappingClassName), true);
		// Name of the static factory that the generated code calls with the trimmed mapping name.
		NameStructure createMappingObjectOperationName = RealClassGenerator.generateCreateName(mappingClassName);
		// Exception type that the generated code throws, with a second argument of 0, when a
		// marker is missing.
		NameStructure persistenceExceptionName = GeneratorConstants.PersistenceExceptionName;
		
		/*
		 * The generated code parses mappings of the form
		 * name #####EON##### key #####MAPSTO##### value #####EOV##### ... #####EOM#####
		 * where each mapping may contain any number of key/value pairs.
		 */
		
		return "final String MappingEndLine = \"#####EOM#####\";\n" +
			"		final String MapsToLine = \"#####MAPSTO#####\";\n" +
			"		final String ValueEndLine = \"#####EOV#####\";\n" +
			"		final String NameEndLine = \"#####EON#####\";\n" +
			"		String mappingsLeft = " + this.stringParameterName + ";\n" +
			"		int mappingEndPosition = " + this.stringParameterName + ".indexOf(MappingEndLine);" +
			"\n		if (mappingEndPosition < 0)throw new " + persistenceExceptionName + "(\"Mapping end missing: \" + " + this.stringParameterName + ", 0);" +
			"\n		while (mappingEndPosition > 0) {" +
			"\n			String mappingAsString = mappingsLeft.substring(0,mappingEndPosition);" +
			"\n			int endOfNamePosition = mappingAsString.indexOf(NameEndLine);" +
			"\n			if (endOfNamePosition < 0)throw new " + persistenceExceptionName + "(\"Name for mapping missing: \" + mappingAsString, 0);" +
			"\n			String name = mappingAsString.substring(0, endOfNamePosition).trim();" +
			"\n			" + abstractMappingClassName + " mapping = " + mappingClassName + "." + createMappingObjectOperationName + "(name);" +
			"\n			getThis().getMaps().add(mapping);" +
			"\n			mappingAsString = mappingAsString.substring(endOfNamePosition + NameEndLine.length(), mappingAsString.length());" +

			"\n			int currentMapsToLine = mappingAsString.indexOf(MapsToLine);" +
			"\n			while (currentMapsToLine > 0) {" +

			"\n				String key = mappingAsString.substring(0, currentMapsToLine).trim();" +
			"\n				mappingAsString = mappingAsString.substring(currentMapsToLine + MapsToLine.length(), mappingAsString.length());" +
			
			"\n				int valueEndPosition = mappingAsString.indexOf(ValueEndLine);" +
			"\n				if (valueEndPosition < 0) throw new " + persistenceExceptionName + "(\"Value end missing: \" + mappingAsString, 0);" +
			"\n				String value = mappingAsString.substring(0, valueEndPosition).trim();" +
			"\n				mappingAsString = mappingAsString.substring(valueEndPosition + ValueEndLine.length(), mappingAsString.length());" +
			
			"\n				PersistentStringWrppr wrappedValue = StringWrppr.createStringWrppr(value);" +
			"\n				mapping.getMap().put(key, wrappedValue);" +
			
			"\n				currentMapsToLine = mappingAsString.indexOf(MapsToLine);" +
			"\n			}" +
			
			"\n			mappingsLeft = mappingsLeft.substring(mappingEndPosition + MappingEndLine.length(), mappingsLeft.length());" +
			"\n			mappingEndPosition = mappingsLeft.indexOf(MappingEndLine);" +
			"\n		}";
	}
}
