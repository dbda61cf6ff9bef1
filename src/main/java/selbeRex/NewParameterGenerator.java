/*
 * Builds a list of formal parameters for a model class, one "Type name," per chosen field, in the
 * Printer's current line. generate stores purpose and the two flags in fields.
 * generateNewParameters then picks the field set, generatePossibleParameter filters each field by
 * purpose, and generateParameter writes it. The helpers read that shared state, so generate must
 * set it first. If anything was written and withoutLastSeparator is set, the final comma is cut
 * off.
 */
package selbeRex;

import java.util.Collection;

import model.Field;
import model.ModelConstants;
import model.NameStructure;
import model.SystemType;
import model.TypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;

/***
 * Provides formal parameters for operations.
 * 
 */
public class NewParameterGenerator extends Printer {

	/**
	 * Set by generate and compared with the For* constants below; any other value makes
	 * generatePossibleParameter reject every field.
	 */
	protected int purpose;
	private model.Class clss;
	private boolean withoutLastSeparator;
	private boolean forPersistence;
	private boolean persistentException;
	public static int ForJavaFacade = 0;
	public static int ForCreateFormalParameters = 1;
	public static final int ForConstructorFormalParameters = 2;

	public NewParameterGenerator(model.Class clss, boolean withoutLastSeparator) {
		this.clss = clss;
		this.withoutLastSeparator = withoutLastSeparator;
	}

	public String generate(boolean forPersistence, boolean persistentException, int purpose) {
		this.purpose = purpose;
		this.forPersistence = forPersistence;
		this.persistentException = persistentException;
		// The last character is removed only when a parameter was appended, so an empty field set
		// never eats a character that belongs to earlier text in the line.
		if (generateNewParameters(clss)) {
			if (withoutLastSeparator) {
				removeLastCharacter();
			}
		}
		return currentLine.toString();
	}

	private boolean generateNewParameters(model.Class clss) {
		// Facade and constructor purposes gather only persistent fields, and only create
		// parameters include fields of covered classes. Without forPersistence the client fields
		// are used and both flags have no effect.
		boolean persistentOnly = purpose == ForJavaFacade
				|| purpose == NewParameterGenerator.ForConstructorFormalParameters;
		boolean withFieldsOfCoveredClasses = purpose == ForCreateFormalParameters;
		boolean somethingGenerated = false;
		Iterable<Field> fields = forPersistence
				? clss.getAllReachableFields(persistentOnly, withFieldsOfCoveredClasses)
				: clss.getAllClientFields();
		for (Field currentField : fields) {
			// The compound |= always evaluates its right side, so every field is visited even
			// after one has produced output.
			somethingGenerated |= generatePossibleParameter(currentField);
		}
		return somethingGenerated;
	}

	protected boolean generatePossibleParameter(Field field) {
		if (purpose == NewParameterGenerator.ForConstructorFormalParameters) {
			// With persistentException, many-valued fields are accepted here, before the exclusion
			// test below could reject them for persistence.
			if (persistentException && field.getType().isMany()) {
				generateParameter(field);
				return true;
			}
			else if ((forPersistence && !field.getType().isNotManyOrMap()) || (!forPersistence
					&& !field.isObserver() && field.getType().isServerOnly())) {
				return false;
			}
			// else
			generateParameter(field);
			return true;
		}
		// else
		if (purpose == NewParameterGenerator.ForJavaFacade) {
			if (field.getType().isBaseTypeReference()) {
				generateParameter(field);
				return true;
			}
			// else
			return false;
		}
		// else
		if (purpose == NewParameterGenerator.ForCreateFormalParameters) {
			if (field.isParameterInConstructor()) {
				generateParameter(field);
				return true;
			}
			// else
			return false;
		}
		// else
		return false;
	}

	protected void generateParameter(Field field) {
		if (field.isClientAsString() && !forPersistence) {
			append(JavaFacadeGenerator.JavaString.toString());
		}
		else {
			TypeReference type = field.getType();
			// An observer field is typed by the observee field of the observer class. Only
			// persistent generation for a purpose other than create keeps the declared type.
			if (field.isObserver() && (!forPersistence || purpose == ForCreateFormalParameters)) {
				type = ((model.Class) type.getDefinition())
						.getField(ModelConstants.ObserverClassObserveeFieldName.getLongName()).getType();
			}
			// Single-valued types go through JavaTypeGenerator, first being narrowed to the
			// specialized type or, for the client side, to the decorator type.
			if (type.isNotManyOrMap()) {
				if (field.isSpecializationRoot()) {
					SystemType fieldType = field.getTypeForSpecializedField(clss);
					type = new UserTypeReference(fieldType.getName(), false);
					type.setDefinition(fieldType);
				}
				if (!forPersistence && field.isDecorator()) {
					type = field.getDecoratorType();
				}
				append(getJavaType(type).getLongName());
			}
			else {
				// Many-valued types use the search-list name in persistent-exception mode and the
				// generic view-many name otherwise; the latter path casts the type to
				// UserTypeReferenceAbstractMany.
				if (forPersistence && persistentException) {
					append(JavaTypesGenerator.generateSearchListName(field.getType().getDefinition()).getLongName());
				}
				else {
					append(JavaTypesGenerator
							.generateViewManyTypeNameGeneric((UserTypeReferenceAbstractMany) type).toString());
				}
			}
		}
		// Each parameter ends with a comma; generate removes the final one when asked to.
		append(" " + field.getName() + ",");
	}

	private NameStructure getJavaType(TypeReference type) {
		JavaTypeGenerator generator = new JavaTypeGenerator(type);
		return generator.generate(forPersistence);
	}
}
