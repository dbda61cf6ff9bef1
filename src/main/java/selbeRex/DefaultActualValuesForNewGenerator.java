package selbeRex;

import java.util.Iterator;

import model.Field;

/** Generates the actual value for languages that needs always a value 
 *  (Java for example) if you create a new object and sets all
 *  actual values to its default values.
 */
class DefaultActualValuesForNewGenerator {

	private String result;

	protected DefaultActualValuesForNewGenerator() {
		super();
		this.result = "";
	}

	protected String generate(model.Class clss){
		generateFields(clss);
		return this.result;
	}

	private void generateFields(model.Class clss) {
		// Recurses to the root class first, so superclass fields come before subclass fields.
		if(!clss.isRootClass()) generateFields(clss.getExtension().getDefinition());
		generateDirectFields(clss);
	}

	private void generateDirectFields(model.Class clss) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		while(fields.hasNext()){
			Field currentField = fields.next();
			// Many and map fields get no value.
			if(currentField.getType().isNotManyOrMap()){
				DefaultValueGenerator current = new DefaultValueGenerator();
				currentField.getType().accept(current);
				// Every value is followed by ", ", so the result ends with ", " unless it is
				// empty. Example: two integer fields give "0, 0, ".
				this.result = this.result + current.generate() + ", ";
			}
		}
	}

}
