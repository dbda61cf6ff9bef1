/*
 * Builds the Java source of a method body that follows a provider path and returns its end value.
 * getMethod emits the start of the path, and generateRestPath appends one step at a time by
 * recursion. Once any step is many- or map-valued, each later step is wrapped by generateMany in a
 * product-function call. The firstMany field is shared between these calls, so getMethod resets it
 * before each run.
 */
package model.operation;

import model.NameStructure;
import model.ProviderPath;
import model.ProviderStep;
import model.SystemType;
import model.TypeReference;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class PathProviderMethod extends AbstractMethod {
	private static final String ProductFunctionName = "productFunction";
	private static final String ProductMultiValuedFunctionName  = "productMultiValuedFunction";
	private static final String FunctionClassName = "Fnction";
	private static final String ApplyName = "apply";
	private ProviderPath path;
	/**
	 * True until the first step is wrapped by generateMany; while true, a map-typed previous step
	 * is ended with ".getValues()".
	 */
	private boolean firstMany;
	
	public PathProviderMethod(ProviderPath path) {
		this.path = path;
	}

	/**
	 * Produces "return [new SearchList(]start rest[adjustment][)];". The search-list wrapper and
	 * the closing parenthesis appear only when the whole path has a many result. The last step's
	 * many adjustment is added only when no inner step is many.
	 */
	public String getMethod() {
		// Must be reset here, because a previous call may have left it false and the first map
		// step would then lose its ".getValues()".
		firstMany = true;
		
		StringBuffer result = new StringBuffer("\t\treturn ");
		
		boolean many = path.hasManyResult();
		boolean onlyLastMany = many && !path.hasInnerMany();
		if (many) result.append("new " + JavaTypesGenerator.generateSearchListName(path.getResultType().getDefinition()) + "(");
		if (path.isDependent()) {
			result.append(GeneratorConstants.generatePathParameterName(path.getFirst()));
		} else {
			result.append("getThis()." + GetterSetterGenerator.generateGetterName(path.getFirst().getName()) + "()");
		}
		
		TypeReference type = path.getFirst().getResultType();
		// The many flag starts true when the first step already yields a collection or map, so
		// every following step is wrapped.
		result.append(generateRestPath(type, type.isMany() || type.isMap(), path.getRest()));
		
		if (onlyLastMany) result.append(path.getLastStep().getManyAdjustment());
		
		if (many) result.append(")");
		result.append(";");
		
		return result.toString();
	}

	/**
	 * Returns "" for an empty rest. Otherwise it emits the first step and recurses on the
	 * remainder, carrying many forward once it is true. Example path a.b.c with only b many: b is
	 * a plain getter and c goes through generateMany, because many becomes true after b.
	 */
	private String generateRestPath(TypeReference lastType, boolean many, ProviderPath rest) {
		if (rest.isEmpty()) {
			return "";
		} else {
			ProviderStep step = rest.getFirst();
			TypeReference type = step.getResultType();
			
			// Computed before firstMany is cleared, so only the step right after the first many
			// step can get ".getValues()".
			String lastTypeFinish = (lastType.isMap() && isFirstMany()? ".getValues()" : "");
			
			if (many && isFirstMany()) setFirstMany(false);
			String prefix = lastTypeFinish + ".\n\t\t\t\t" + (many? generateMany(lastType, step) : GetterSetterGenerator.generateGetterName(step.getName()) + "()");
			String suffix = generateRestPath(type, many || type.isMany() || type.isMap(), rest.getRest());
				
			return prefix + suffix;
		}
	}
	
	private void setFirstMany(boolean bool) {
		firstMany = bool;
	}
	
	private boolean isFirstMany() {
		return firstMany;
	}

	/**
	 * Emits an anonymous Fnction from the source abstract type to the target type that calls the
	 * step's getter on d. A many or map target switches to productMultiValuedFunction with a
	 * SearchListRoot result, and a map target also has ".getValues()" appended.
	 */
	private String generateMany(TypeReference lastType, ProviderStep step) {
		TypeReference targetTypeReference = step.getDefinition().getType();
		SystemType targetType = targetTypeReference.getDefinition();
		NameStructure abstractTargetTypeName = JavaTypesGenerator.generateAbstractName(targetType, true);
		NameStructure abstractSourceTypeName = JavaTypesGenerator.generateAbstractName(lastType.getDefinition(), true);
		boolean many = targetTypeReference.isMany() || targetTypeReference.isMap();
		String functionName = (many? ProductMultiValuedFunctionName : ProductFunctionName);
		String parameterTypeName = (many? "SearchListRoot<" + abstractTargetTypeName + ">" : abstractTargetTypeName.toString());
		return functionName + "(new " + FunctionClassName + "<" + abstractSourceTypeName + "," + parameterTypeName + ">(){\n\t\t\t\t\t" +
				"public " + parameterTypeName + " " + ApplyName + "(" + abstractSourceTypeName + " d) throws " + GeneratorConstants.PersistenceExceptionName + "," + GeneratorConstants.UserExceptionName + "{\n\t\t\t\t\t\t" +
					"return d." + GetterSetterGenerator.generateGetterName(step.getName()) + "()" + (targetTypeReference.isMap()? ".getValues()" : "") + ";\n\t\t\t\t\t" +
				"}\n\t\t\t\t" +
			"}, true)";
	}

}
