/*
 * Generates a body that folds a hierarchy strategy over every field of the class's complete
 * hierarchy. For each field, getFields declares a result variable from the strategy's
 * initialization operation. It then updates that variable from the field's value or, for many and
 * map fields, from each element followed by a consolidation call. getFinalize passes all these
 * variables to the strategy's finalization operation. Both walks use the same iterator method, so
 * the argument order matches the declaration order.
 */
package model.operation;

import java.util.Iterator;

import model.Field;
import model.Hierarchy;
import model.ModelConstants;
import model.NameStructure;
import model.Type;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class StrategyMethod extends AbstractMethod {
	private static final String StrategyResultName = "result$$";
	private static final String StrategyCurrentFieldName = "current$$Field";
	private static final String StrategyCurrentName = "current$$";
	
	private Hierarchy hierarchy;
	private model.Class clss;
	/**
	 * Set only in the constructor, so the shared iterator$$ variable is declared once; a second
	 * getMethod call on the same instance emits no declaration.
	 */
	private boolean firstSetValuedField;
	
	public StrategyMethod(Hierarchy hierarchy, model.Class clss) {
		this.hierarchy = hierarchy;
		this.clss = clss;
		firstSetValuedField = true;
	}

	public String getMethod() {
		String finalize = getFinalize();
		return getFields() + finalize;
	}

	private String getFinalize() {
		return "return " + model.operation.Operation.HierarchyStrategyParameterName + "." + model.operation.Operation.generateHierarchyFinalizationOperationName(clss) + "(getThis(), " + model.operation.Operation.HierarchyParameterParameterName + generateFinalizeParameters() + ");";
	}

	private String generateFinalizeParameters() {
		String result = ""; 
		Iterator<Field> hierarchyFields = clss.iteratorOnCompleteHierarchy(hierarchy);
		while (hierarchyFields.hasNext()){
			Field current = hierarchyFields.next();
			result += "," + generateStrategyResultName(current, clss);
		}
		return result;
	}

	/**
	 * Example: field x in class C gives "result$$x$$C", which is unique per field within one
	 * generated body.
	 */
	private static String generateStrategyResultName(Field current, Type clss) {
		return StrategyResultName + current.getName() + "$$" + clss.getName();
	}

	private String getFields() {
		String result = "";
		Iterator<Field> fields = clss.iteratorOnCompleteHierarchy(hierarchy);
		while(fields.hasNext()){
			Field current = fields.next();
			result += initializeField(current);
			result += getFields(current) + "\n\t\t";
		}
		return result;
	}

	private String initializeField(Field field) {
		NameStructure initOperationName = model.operation.Operation.generateHierarchyInitializationOperationName(clss, field);
		return ModelConstants.StandardGenericTypeName + " " + generateStrategyResultName(field, clss) + 
					" = " + model.operation.Operation.HierarchyStrategyParameterName + "." + initOperationName + "(getThis(), " + model.operation.Operation.HierarchyParameterParameterName + ");\n\t\t";
	}

	/**
	 * A single-valued field is handled in one statement that passes the running result to the
	 * field's own strategy operation. A many field is iterated directly, and a map field through
	 * its values; each element is cast to the abstract type, processed, and merged into the result
	 * by the consolidate operation.
	 */
	private String getFields(Field field) {
		NameStructure operationName = model.operation.Operation.getHierarchyStrategyOperationName(hierarchy);
		String resultName = generateStrategyResultName(field, clss);
		
		if (field.isNotMapOrMany()){
			return resultName + " = this." + GetterSetterGenerator.generateGetterName(field.getName()) + "()." + operationName + "(" +  generateStrategyResultName(field, clss) + ", " + model.operation.Operation.HierarchyStrategyParameterName + ");";
		} else {
			NameStructure fieldTypeName = JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), true);
			NameStructure consolidateOperationName = model.operation.Operation.generateHierarchyConsolidateOperationName(clss, field);
			StringBuffer result = new StringBuffer();
			// Later set-valued fields only reassign iterator$$, because a second declaration in
			// the same body would not compile.
			if (firstSetValuedField){
				result.append("java.util.Iterator ");
				firstSetValuedField = false;
			}
			result.append("iterator$$ = getThis()." + GetterSetterGenerator.generateGetterName(field.getName()) + "()" + (field.isMap()? ".getValues()" : "") + ".iterator();\n\t\t");
			result.append("while (iterator$$.hasNext()){\n\t\t\t");
			result.append(fieldTypeName + " " + StrategyCurrentFieldName + " = ");
			result.append("(" + fieldTypeName + ")iterator$$.next();\n\t\t\t");
			result.append(ModelConstants.StandardGenericTypeName + " " + StrategyCurrentName + " = ");
			result.append(StrategyCurrentFieldName + "." + operationName + "(" + generateStrategyResultName(field, clss) + ", " + model.operation.Operation.HierarchyStrategyParameterName + ");\n\t\t\t");
			result.append(resultName + " = " + model.operation.Operation.HierarchyStrategyParameterName + "." + consolidateOperationName);
			result.append("(getThis(), " + resultName + ", " + StrategyCurrentName + ");\n\t\t");
			result.append("}");
			return result.toString();
		}
	}
}
