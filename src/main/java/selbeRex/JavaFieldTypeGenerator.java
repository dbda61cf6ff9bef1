/*
 * Visitor that works out the Java type name of a field for the persistence or the view variant.
 * generate returns String at once for view fields shown as strings and redirects view observer
 * fields to the observee field's type. It then dispatches on the type reference, so exactly one
 * handler stores the answer in result. forTheField separates the persistent field itself from
 * other uses, which matters only for decorated fields.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

public class JavaFieldTypeGenerator implements TypeReferenceVisitor {
	private Field field;
	/**
	 * Starts as the field's own type, but generate may replace it with the observee field's type
	 * before dispatch.
	 */
	private TypeReference type;
	private NameStructure result;
	private boolean forPersistence;
	private boolean forTheField;

	public JavaFieldTypeGenerator(Field field, boolean forPersistence,
			boolean forTheField) {
		this.field = field;
		this.type = this.field.getType();
		this.forPersistence = forPersistence;
		this.forTheField = forTheField;
	}

	protected NameStructure generate() {
		if (this.field.isClientAsString() && !this.forPersistence) {
			return JavaFacadeGenerator.JavaString;
		}
		if (this.field.isObserver() && !this.forPersistence) {
			// It is the field of the observer class (views only) which is
			// pointing to the observee
			this.type = ((model.Class) this.type.getDefinition())
					.getField(
							ModelConstants.ObserverClassObserveeFieldName
									.getLongName()).getType();
		}
		this.type.accept(this);
		return this.result;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		this.result = JavaFacadeGenerator.JavaString;
	}

	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		this.result = JavaFacadeGenerator.JavaText;
	}

	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		this.result = this.forPersistence ? ModelConstants.JavaServerDate
				: ModelConstants.JavaClientDate;
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = this.forPersistence ? ModelConstants.JavaServerTimestamp
				: ModelConstants.JavaClientTimestamp;
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = JavaFacadeGenerator.JavaInteger;
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		this.result = JavaFacadeGenerator.JavaFraction;
	}

	/**
	 * Traced by case: persistence with forTheField uses the referenced definition. Persistence
	 * without forTheField, or any view use, takes the decorator type when the field is a
	 * decorator.
	 */
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		SystemType type = this.type.getDefinition();
		// Decorated fields use the decorator type except for the persistent field itself
		if ((!this.forPersistence || !this.forTheField)
				&& this.field.isDecorator()) {
			type = this.field.getDecoratorType().getDefinition();
		}
		this.result = JavaTypesGenerator.generateAbstractName(type,
				this.forPersistence);
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}

	/**
	 * Persistence needs a concrete holder type. Inside an exception type that is the element
	 * type's search list name; elsewhere it is a many-proxy name built from the containing class
	 * and field names. Views use the generic view many-type name of the reference.
	 */
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		Type containingClass = this.field.getContainingType();
		this.result = this.forPersistence ? (containingClass.isException() ? JavaTypesGenerator
				.generateSearchListName(this.field.getType().getDefinition())
				: JavaTypesGenerator.generateManyProxiName(
						containingClass.getName(), this.field.getName()))
				: JavaTypesGenerator
						.generateViewManyTypeNameGeneric(userTypeReferenceMany);
	}

	public void handleUserTypeReferenceMap(
			UserTypeReferenceMap userTypeReferenceMap) {
		// Same as the many case, but with no exception branch.
		NameStructure containingClass = this.field.getContainingType().getName();
		this.result = this.forPersistence ? JavaTypesGenerator
				.generateManyProxiName(containingClass, this.field.getName())
				: JavaTypesGenerator
						.generateViewManyTypeNameGeneric(userTypeReferenceMap);
	}

}
