/*
 * Emits the body of a hierarchy contains check for a class. The generated method returns true if
 * the object equals part, or if any field along the class's complete hierarchy contains part
 * through the hierarchy's contains operation. Otherwise it returns false. Single-valued fields are
 * checked directly when non-null, and many and map fields are iterated.
 */
package model.operation;

import java.util.Iterator;

import model.Field;
import model.Hierarchy;

import selbeRex.GetterSetterGenerator;
import selbeRex.JavaTypesGenerator;

public class ContainsMethod extends AbstractMethod {
	
	private Hierarchy hierarchy;
	private model.Class clss;
	
	public ContainsMethod(Hierarchy hierarchy, model.Class clss) {
		this.hierarchy = hierarchy;
		this.clss = clss;
	}
	
	@Override
	public String getMethod() {
		String reflexive = this.getReflexive();
		String finalResult = "return false;"; //$NON-NLS-1$
		return new StringBuilder(reflexive).append("\n\t\t").append(this.getFields()).append( //$NON-NLS-1$ 
				finalResult).toString();
	}

	private String getFields() {
		String result = ""; //$NON-NLS-1$
		// The counter i gives each collection field its own iterator variable, such as iterator0
		// or iterator2, so several loops can share one generated method.
		Iterator<Field> fields = clss.iteratorOnCompleteHierarchy(this.hierarchy);
		int i = 0;
		while (fields.hasNext()) {
			Field current = fields.next();
			result = result + this.getFields(current, i++);
		}
		return result;
	}
	
	private String getFields(Field field, int i) {
		if (field.isNotMapOrMany()) {
			// A single-valued field is null-checked first, so an unset field is skipped instead of
			// being called on.
			return new StringBuilder("if(getThis().").append(GetterSetterGenerator.generateGetterName(field.getName())) //$NON-NLS-1$
				.append("() != null && getThis().").append(GetterSetterGenerator.generateGetterName(field.getName())) //$NON-NLS-1$ 
				.append("().").append(Operation.getHierarchyContainsOperationName(hierarchy)).append("(").append //$NON-NLS-1$ //$NON-NLS-2$ 
					("part").append(")) return true;\n\t\t").toString(); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
		// Map fields are iterated over their values. Elements are cast to the hierarchy type
		// because the generated iterator is raw.
		return new StringBuilder("java.util.Iterator iterator").append(i).append(" = getThis().") //$NON-NLS-1$ //$NON-NLS-2$ 
			.append(GetterSetterGenerator.generateGetterName(field.getName())).append("()").append //$NON-NLS-1$ 
					(field.isMap() ? ".getValues()" : "").append(".iterator();\n\t\t").append("while(iterator") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			.append(i).append(".hasNext())\n\t\t\t").append("if((("). //$NON-NLS-1$ 
			append(JavaTypesGenerator.generateHierarchyName(hierarchy)).append(")iterator").append(i) //$NON-NLS-1$ 
			.append(".next()).").append(Operation.getHierarchyContainsOperationName(hierarchy)).append("(") //$NON-NLS-1$ 
			.append("part").append(")) return true; \n\t\t").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private String getReflexive() {
		return "if(getThis().equals(part)) return true;";
	}
	
}
