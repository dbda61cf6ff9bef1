/*
 * Configures the shared special-visitor generator for exception visitors by overriding its naming
 * and generic-type methods. The visitor is named from the type's exception visitor name. It is
 * declared generic as "<E extends user exception> " and referred to as "<E>", and extended
 * visitors carry "<E>" as well. ", E" is supplied as the exceptional type, and the user exception
 * import depends on forPersistence.
 */
package selbeRex;

import model.NameStructure;
import model.SystemType;
import model.Type;

public class ExceptionVisitorGenerator extends AbstractSpecialVisitorGenerator {

	static String getGenericType() {
		StringBuilder result = new StringBuilder()
				.append("<E extends ")
				.append(GeneratorConstants.UserExceptionName)
				.append(">")
				.append(" ");
		return result.toString();
	}
	
	public ExceptionVisitorGenerator(Type type, boolean forPersistence){
		super(type, forPersistence);
	}

	public static String generateActualGenericType() {
		return "<E>";
	}

	@Override
	protected String generateExtendedVisitorTypeName(SystemType type) {
		return JavaTypesGenerator.generateExceptionVisitorName(type) + this.generateActualType();
	}

	@Override
	protected String generateActualType() {
		return ExceptionVisitorGenerator.generateActualGenericType();
	}

	@Override
	protected String generateFormalType() {
		return ExceptionVisitorGenerator.getGenericType();
	}

	@Override
	protected NameStructure generateVisitorTypeName() {
		return JavaTypesGenerator.generateExceptionVisitorName(this.type);
	}

	@Override
	protected String generateExceptionalType() {
		return ", E";
	}

	@Override
	protected void generateImportOfUserException() {
		this.append(new StringBuilder()
						.append("import ")
						.append(GeneratorConstants.getCompleteUserExceptionName(this.forPersistence))
						.append(";")
						.toString());
	}

}
