package selbeRex;

import java.util.Iterator;

import model.ClassReference;
import model.DateType;
import model.DateTypeReference;
import model.Field;
import model.FractionType;
import model.FractionTypeReference;
import model.IntegerType;
import model.IntegerTypeReference;
import model.Interface;
import model.InterfaceReference;
import model.Model;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringType;
import model.StringTypeReference;
import model.SystemType;
import model.TextType;
import model.TextTypeReference;
import model.TimeStampType;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

/**
 * Writes the statements that fill the type tables. Each emitted line is one statement, built only
 * from numbers and names taken from the model.
 */
class TypeTableGenerator extends Printer {
	private Model model;

	public TypeTableGenerator(Model model) {
		this.model = model;
		// Four pushes, so every emitted line is indented four tab levels.
		pushStandardTab(); pushStandardTab(); pushStandardTab();
		pushStandardTabAndNewline();
	}

	/**
	 * True emits only the specialization rows. False emits the types, then the fields. Fields
	 * refer to type numbers.
	 */
	public String generate(boolean extnds) {
		if (extnds) {
			// Each type gets a row naming itself as both ancestor and descendant. Classes come
			// before interfaces.
			generateBaseTypeReflexiveExtends();
			generateReflexiveClassExtends();
			generateReflexiveInterfaceExtends();
			generateClassExtends();
			generateInterfaceExtends();
		} else {
			generateBaseTypes();
			generateClasses();
			generateInterfaces();
			generateAllFields();
		}
		return result.toString();
	}
	
	private void generateBaseTypeReflexiveExtends() {
		generateReflexiveTypeExtends(IntegerType.getTheIntegerType());
		generateReflexiveTypeExtends(StringType.getTheStringType());
		generateReflexiveTypeExtends(DateType.getTheDateType());
		generateReflexiveTypeExtends(TimeStampType.getTheTimeStampType());
		generateReflexiveTypeExtends(TextType.getTheTextType());
		generateReflexiveTypeExtends(FractionType.getTheFractionType());
	}

	private void generateReflexiveInterfaceExtends() {
		Iterator<Type> interfaces = model.iteratorOnPersistentInterfaces();
		while (interfaces.hasNext()) {
			Type current = interfaces.next();
			// The iterator is already limited to persistent interfaces, but transient ones are
			// still skipped here.
			if (!current.isTransient()) {
				generateReflexiveTypeExtends(current);
			}
		}
	}
	
	private void generateReflexiveClassExtends() {
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			if (!current.isTransient()) {
				generateReflexiveTypeExtends(current);
			}
		}
	}

	/**
	 * For a type whose number is 7 this emits "insert into <table>(<key>, <ancestor>,
	 * <descendant>) values (<sequencer>.nextVal, 7, 7);". The key comes from the sequencer, not
	 * from the type.
	 */
	private void generateReflexiveTypeExtends(SystemType type) {
		append(
			new StringBuilder("insert into ").
				append(OracleSchemaGenerator.SpecializationTableName).
				append("(").append(OracleSchemaGenerator.PrimaryKeyName).append(", ").
					append(OracleSchemaGenerator.SpecializationTableAncestorFieldName).append(", ").
					append(OracleSchemaGenerator.SpecializationTableDescendantFieldName).
				append(") values (").
					append(OracleSchemaGenerator.generateSequencerName(OracleSchemaGenerator.SpecializationTableName)).
						append(".nextVal, ").
					append(type.getNo()).append(", ").
					append(type.getNo()).
				append(");").
			toString()
		);
		newline();
	}

	/**
	 * Only classes contribute fields. Interfaces never do.
	 */
	private void generateAllFields() {
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()) {
			// The cast relies on the persistent-class iterator yielding only model.Class
			// instances.
			model.Class current = (model.Class)classes.next();
			if (!current.isTransient()) {
				generateFields(current);
			}
		}
	}

	private void generateClasses() {
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()) {
			Type current = classes.next();
			if (!current.isTransient()) {
				generateType(current);
			}
		}
	}
	
	private void generateFields(model.Class clss) {
		Iterator<Field> attributes = clss.getOwnReachableFields(true, false).iterator();
		while (attributes.hasNext()) {
			Field current = attributes.next();
			generateField(current);
		}
	}
	
	private void generateInterfaces() {
		Iterator<Type> interfaces = model.iteratorOnPersistentInterfaces();
		while (interfaces.hasNext()) {
			Type current = interfaces.next();
			if (!current.isTransient()) {
				generateType(current);
			}
		}
	}

	private void generateBaseTypes() {
		generateType(IntegerType.getTheIntegerType());
		generateType(StringType.getTheStringType());
		generateType(DateType.getTheDateType());
		generateType(TextType.getTheTextType());
		generateType(TimeStampType.getTheTimeStampType());
		generateType(FractionType.getTheFractionType());
	}
	
	/**
	 * The name goes inside single quotes as a literal. Its number representation is derived from
	 * that name.
	 */
	private void generateType(SystemType type) {
		append(
			new StringBuilder("insertType(").
				append(GeneratorConstants.generateNumberRepForType(type.getName())).append(", '").
				append(type.getName()).append("', ").
				append(type.getAbstractNo()).
			append(");").
			toString()
		);
		newline();
	}

	/**
	 * Every reference kind except a map becomes insertAssociation(rep, 'name', owner, target,
	 * complexity). The target is the referenced definition's number, including the base types.
	 */
	private void generateField(Field field) {
		final NameStructure fieldName = OracleSchemaGenerator.generateFieldName(field);
		field.getType().accept(
			new TypeReferenceVisitor() {
				@Override
				public void handleObserveManyReference(ObserveManyReference reference) {
					handleAssociation();
				}

				private void handleAssociation() {
					append(
						new StringBuilder("insertAssociation(").
							append(GeneratorConstants.generateNumberRepForAttribute(fieldName)).append(", '").
							append(fieldName).append("', ").
							append(field.getContainingType().getNo()).append(", ").
							append(field.getType().getDefinition().getNo()).append(", ").
							append(field.getCompexityRepresentation()).
						append(");").
						toString()
					);
					newline();
				}

				@Override
				public void handleUserTypeReference(UserTypeReference userTypeReference) {
					handleAssociation();
				}

				@Override
				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleAssociation();
				}

				// A map has no complexity argument. Its fifth value is the key type's number,
				// while the target is the type of the field itself.
				@Override
				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					append(
						new StringBuilder("insertAssociation3(").
							append(GeneratorConstants.generateNumberRepForAttribute(fieldName)).append(", '").
							append(fieldName).append("', ").
							append(field.getContainingType().getNo()).append(", ").
							append(field.getType().getDefinition().getNo()).append(", ").
							append(map.getKeyType().getDefinition().getNo()).
						append(");").
						toString()
					);
					newline();
				}

				@Override
				public void handleDateTypeReference(DateTypeReference reference) {
					handleAssociation();
				}

				@Override
				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					handleAssociation();
				}

				@Override
				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					handleAssociation();
				}

				@Override
				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					handleAssociation();
				}

				@Override
				public void handleTextTypeReference(TextTypeReference reference) {
					handleAssociation();
				}

				@Override
				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					handleAssociation();
				}
			}
		);
	}
	
	private void generateClassExtends() {
		Iterator<Type> classes = model.iteratorOnPersistentClasses();
		while (classes.hasNext()) {
			model.Class current = (model.Class)classes.next();
			if (!current.isTransient()) {
				generateClassExtends(current);
			}
		}
	}

	private void generateInterfaceExtends() {
		Iterator<Type> interfaces = model.iteratorOnPersistentInterfaces();
		while (interfaces.hasNext()) {
			Interface current = (Interface)interfaces.next();
			if (!current.isTransient()) {
				generateInterfaceExtends(current);
			}
		}
	}

	/**
	 * Rows are always written ancestor first, descendant second. A root class has no extension
	 * row. Extern interfaces get no row.
	 */
	private void generateClassExtends(model.Class clss) {
		if (!clss.isRootClass()) {
			generateSpecialization(clss.getExtension().getDefinition(), clss);
		}
		Iterator<ClassReference> covers = clss.getCoveredClasses().iterator();
		while (covers.hasNext()) {
			ClassReference current = covers.next();
			SystemType currentType = current.getDefinition();
			generateSpecialization(currentType, clss);
		}
		Iterator<InterfaceReference> implementations = clss.getImplementations().iterator();
		while (implementations.hasNext()) {
			InterfaceReference current = implementations.next();
			if (!current.isExtern()) {
				SystemType currentType = current.getDefinition();
				generateSpecialization(currentType, clss);
			}
		}
	}

	private void generateInterfaceExtends(Interface interfce) {
		Iterator<InterfaceReference> extensions = interfce.getExtensions(true).iterator();
		while (extensions.hasNext()) {
			InterfaceReference current = extensions.next();
			if (!current.isExtern()) {
				SystemType currentType = current.getDefinition();
				generateSpecialization(currentType, interfce);
			}
		}
	}

	/**
	 * These rows identify both types by the number representation of their names, not by getNo as
	 * the reflexive rows do.
	 */
	private void generateSpecialization(SystemType ancestor, SystemType descendant) {
		append(
			new StringBuilder("insertSpecialization(").
				append(GeneratorConstants.generateNumberRepForType(ancestor.getName())).
				append(", ").
				append(GeneratorConstants.generateNumberRepForType(descendant.getName())).
				append(");").
				toString()
		);
		newline();
	}
}
