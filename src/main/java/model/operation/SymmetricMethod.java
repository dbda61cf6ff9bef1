/*
 * Generates the getter for the inverse side of a field. When the field is cached, the result
 * starts from the private inverse field; otherwise it starts as null. Only when that value is null
 * does the body query the connection handler's facade for the source type with this object's id
 * and class id.
 */
package model.operation;

import model.Field;
import model.NameStructure;
import model.Type;

import selbeRex.JavaFacadeGenerator;
import selbeRex.JavaTypesGenerator;
import selbeRex.OraclePackageGenerator;

public class SymmetricMethod extends AbstractMethod {
	private Field field; 
	private Type source;
	
	public SymmetricMethod(Field field, Type source) {
		this.field = field;
		this.source = source;
	}

	public String getMethod() {
		NameStructure abstractName = JavaTypesGenerator.generateAbstractName(source, true);
		NameStructure abstractManyName = JavaTypesGenerator.generateSearchListName(source);
		String privateInverseFieldName = field.generatePrivateInverseFieldName(field);
		
		// Uncached fields always start from null, so every call goes to the facade.
		String resultProvider = field.isCached()? privateInverseFieldName : "null";
		String resultDeclaration = (field.isComponent()? abstractName : abstractManyName) + " result = " + resultProvider + ";\n\t\t";
		String resultActualizer = (field.isCached()?privateInverseFieldName + " = result;\n\t\t" : "");
		String returnResult = "return result;";
		// A component field keeps only the first element of the query. When the query is empty,
		// the caught NoSuchElementException leaves result null, and a cached field writes that
		// result back before returning.
		return resultDeclaration + (field.isComponent()? "try {\n\t\t\t" : "") +
				"if (result == null) result = " + 
				(field.isComponent()? "(" + JavaTypesGenerator.generateAbstractName(source, true) + ")" : "") + 
				"ConnectionHandler.getTheConnectionHandler().the" + source.getName() + JavaFacadeGenerator.FacadeSuffix + "\n" +
				"\t\t\t\t\t\t\t." + OraclePackageGenerator.generateSymmetricGetterName(field) + "(" + "this.getId(), this.getClassId())" + (field.isComponent()? ".iterator().next()"  : "") + ";" +
				(field.isComponent()?"\n\t\t} catch (java.util.NoSuchElementException nsee){}" : "") +
				"\n\t\t" + resultActualizer + returnResult;
	}

}
