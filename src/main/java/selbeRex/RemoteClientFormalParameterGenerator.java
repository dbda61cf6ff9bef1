package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Parameter;

/**
 * Yes, in the RemoteClient, the parameter are similar to the local case.
 * The user has to obey the rules for static typing.
 */
class RemoteClientFormalParameterGenerator implements TypeReferenceVisitor {
	/**
	 * Holds the declaration for this one parameter. It stays null until generate runs.
	 */
	private Parameter parameter;
	private String result;

	public RemoteClientFormalParameterGenerator(Parameter parameter) {
		this.parameter = parameter;
	}

	/**
	 * Generates the declaration of the formal parameter.
	 */
	protected String generate() {
		// String.valueOf turns a type that has no client name into the text "null" instead of
		// throwing. Example: an int parameter x becomes "Integer x".
		if (this.parameter.getType().isExtern())
			// an extern type (e.g. int, boolean, String, Date): this one is well formed.
			this.result = new StringBuilder(String.valueOf(RPCTypeHandler.getRPCClientType(this.parameter.getType().getName().getLongName()))).
				append(" ").append(this.parameter.getName()).toString();
		else
			parameter.getType().accept(this);
		return result;
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		handleStringTypes();
	}

	@Override
	public void handleTextTypeReference(TextTypeReference reference) {
		handleStringTypes();
	}

	private void handleStringTypes() {
		this.result = JavaFacadeGenerator.JavaString + " " + parameter.getName();
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		this.result = ModelConstants.JavaClientDate + " " + parameter.getName();
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = ModelConstants.JavaClientTimestamp + " " + parameter.getName();
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		this.result = JavaFacadeGenerator.JavaInteger + " " + parameter.getName();
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		this.result = JavaFacadeGenerator.JavaFraction + " " + parameter.getName();
	}

	/**
	 * The *real* classes for every 'accessor' type in the model are hidden from the client. This automatically means
	 * that the abstract view type has to be used.
	 */
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// Uses the parameter's own type definition, not the visited reference. The abstract name
		// is used because the real classes are hidden from the client.
		result = JavaTypesGenerator.generateAbstractName(this.parameter.getType().getDefinition(), false) + " " + parameter.getName();
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		// Observe-many parameters are declared like a single user type reference.
		this.handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
		// Example: a parameter ps of type P becomes ViewManyTypeNameNotGeneric<abstract name of P>
		// ps.
		this.result = JavaTypesGenerator.ViewManyTypeNameNotGeneric +
				"<" + JavaTypesGenerator.generateAbstractName(userReferenceTypeMany.getDefinition(), false) +
				"> " + parameter.getName();
	}
	@Override
	 public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
	   // An Error, not a checked exception, so generation stops on the first map parameter.
	   throw new Error("Map types are not allowed in operations!");
	 }
}
