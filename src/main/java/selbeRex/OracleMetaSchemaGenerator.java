/*
 * Produces the Oracle script for the meta schema in one of two modes. In incremental mode it
 * writes into the inherited result buffer and returns it. It first rebuilds the specialization
 * table and its sequence, then adds the inherited type table updates, then one association script
 * per created field of each non-transient class. Otherwise it returns one half of the
 * MetaSchema.txt resource, split at the --DROPEND marker: the part after it when create is set,
 * the part before it otherwise.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.IOException;
import java.util.Iterator;

import model.Field;
import model.Model;
import model.NameStructure;
import model.Type;

class OracleMetaSchemaGenerator extends OracleSchemaGenerator {
	@Override
	public String generate() throws IOException {
		if(incrementalGeneration) {
			this.generateClearSpecialization();
			this.generateTypeTableUpdates();
			this.generateFieldUpdates();
			return this.result.toString();
		} else {
			String result = FileManagement
					.openResourceFile(MetaSchemaFileName + ".txt");
			// The resource must contain the marker, because if indexOf returns -1 the drop branch
			// calls substring(0, -1) and throws.
			if (create) {
				return result.substring(result.indexOf(DropEndIndicator) + DropEndIndicator.length(), result.length());
			} else {
				return result.substring(0, result.indexOf(DropEndIndicator));
			}
		}
	}
	
	private void generateFieldUpdates() {
		Iterator<Type> classes = model.iteratorOnClasses();
		
		while(classes.hasNext()) {
			// The cast assumes every element from iteratorOnClasses is a model.Class, and classes
			// in a transient hierarchy get no field scripts at all.
			model.Class current = (model.Class)classes.next();
			if(!current.isTransientHierarchy()) {
				this.generateFieldUpdates(current);
			}
		}
	}
	
	private void generateFieldUpdates(model.Class clss) {
		Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
		
		while(fields.hasNext()) {
			Field current = fields.next();
			// Only fields flagged as created get an association script, and the create flag is
			// handed to that generator unchanged.
			if(current.isCreated()) {
				this.generateFieldUpdates(current);
			}
		}
	}
	
	private void generateFieldUpdates(Field field) {
		IncrementalAssociationGenerator associationGenerator = new IncrementalAssociationGenerator(field, create);
		append(associationGenerator.generate());
		newline();
	}
	
	private void generateClearSpecialization() {
		// The sequence and the table are dropped before they are recreated, so the specialization
		// table starts empty on every incremental run. Cascade constraints lets the drop go
		// through even when other tables hold foreign keys to it.
		append("drop sequence " + generateSequencerName(SpecializationTableName) + ";");
		newline();
		append("create sequence " + generateSequencerName(SpecializationTableName) + " nocache;");
		newline();
		newline();
		append("drop table " + SpecializationTableName + " cascade constraints;");
		newline();
		append("create table " + SpecializationTableName + " (");
		pushStandardTabAndNewline();
		append(PrimaryKeyName + " " + OracleSchemaKeyType + " primary key,");
		newline();
		append(SpecializationTableAncestorFieldName + " " + OracleSchemaKeyType + ",");
		newline();
		NameStructure constraintName = generateForeignKeyName(
				SpecializationTableName,
				SpecializationTableAncestorFieldName);
		// The ancestor and descendant columns are both foreign keys to the class table's primary
		// key. The second constraint has no trailing comma because it closes the column list.
		append(
			"constraint " + constraintName +
			" foreign key (" + SpecializationTableAncestorFieldName + ") references " + 
			ClassTableName + "(" + PrimaryKeyName + "),");
		newline();
		append(SpecializationTableDescendantFieldName + " " + OracleSchemaKeyType + ",");
		newline();
		constraintName = generateForeignKeyName(
				SpecializationTableName,
				SpecializationTableDescendantFieldName);
		append(
				"constraint " + constraintName +
				" foreign key (" + SpecializationTableDescendantFieldName + ") references " + 
				ClassTableName + "(" + PrimaryKeyName + ")");
		popTab();
		newline();
		append(");");
		newline();
		newline();
	}
	
	private static final String MetaSchemaFileName = "MetaSchema";

	private static final String DropEndIndicator = "--DROPEND";
	
	public OracleMetaSchemaGenerator(Model model, boolean create, boolean oldScriptExists, boolean incrementalGeneration) {
		super(model, create, oldScriptExists, incrementalGeneration);
	}
}
