/*
 * Produces the real class's methods with bodies that read and write the actual fields. When a
 * delegatee is given, the bodies forward through that delegatee's getter instead. This class does
 * not override generate, so the base dispatch decides which accessors exist. The THIS getter
 * builds a proxy when the THIS field is null. Own setters are assembled from a string-restriction
 * check and a setter expression.
 */
package selbeRex;

import java.util.Iterator;

import model.BaseType;
import model.ClassReference;
import model.Field;
import model.Model;
import model.ModelConstants;
import model.NameStructure;
import model.SystemType;
import model.Type;
import model.operation.Operation;

public class GetterSetterRealGenerator extends GetterSetterGenerator {

	public GetterSetterRealGenerator(Printer printer, Model model, model.Class clss, boolean forDebug) {
		
		super(printer, model, clss, forDebug);
	}

	@Override
	protected void generateGetter(Field field, Type delegatee) {

		super.generateGetter(field, delegatee);
		this.append("{");
		this.pushStandardTabAndNewline();

		// With a null delegatee the field is read directly. Otherwise the body becomes "return
		// this.get<Delegatee>().get<Field>();".
		if(delegatee == null) {
			generateOwnGetter(field);
		} else {
			this.generateDelegatingGetter(delegatee, field, true);
		}
		
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
	}

	@Override
	protected void generateMappedGetter(Field field) {

		super.generateMappedGetter(field);
		this.append("{");
		this.pushStandardTabAndNewline();
		this.generateOwnMappedGetter(field);
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
	}

	/**
	 * The body copies the field into result. If a map is passed, it looks up a wrapper keyed by
	 * result and returns the wrapper's value when one is found. Otherwise it returns the raw
	 * field. The cast to BaseType requires a mapped field to have a base type, or generation fails
	 * with a ClassCastException.
	 */
	private void generateOwnMappedGetter(Field field) {
		
		SystemType fieldType = field.getType().getDefinition();
		this.append(JavaTypesGenerator.generateAbstractName(fieldType, true) + " result = this."+field.getName()+";");
		this.newline(1);
		this.append("if(map != null){");
		this.pushStandardTabAndNewline();
		this.append(JavaTypesGenerator.generateAbstractName(this.domainModel.getType(ModelConstants.generateWrappingClassName((BaseType) fieldType)),this.forPersistence) + " mappedResultWrapper = map.getMap().get(result);");
		this.newline(1);
		this.append("if(mappedResultWrapper != null)return mappedResultWrapper." + GetterSetterGenerator.generateGetterName(ModelConstants.WrapperValueFieldName) + "();");
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);
		this.append("return result;");
	}

	/**
	 * A pre-initialize call is emitted first when the field asks for one. A single-valued
	 * decorator field is read through its create-decorator operation and cast to the decorator
	 * type. A specializable field is then cast to this class's narrowed type.
	 */
	private void generateOwnGetter(Field field) {
		
		if(field.isPreInitialize()) {
			this.generatePreInitializeCall(field);
		}

		String cast = (field.isSpecializable() ? "(" + JavaTypesGenerator.generateAbstractName(field.getGeneralization().getTypeForSpecializedField(clss), this.forPersistence) + ")" : "");
		String fieldAccess = "this." + field.getName();

		if(field.isDecorator() && field.isNotMapOrMany()) {
			fieldAccess = "(" + JavaTypesGenerator.generateAbstractName(field.getDecoratorType().getDefinition(), this.forPersistence) + ")" + fieldAccess + "." + ModelConstants.CreateDecoratorOperationName + "()";
		}
		this.append("return " + cast + fieldAccess + ";");
	}

	private void generatePreInitializeCall(Field field) {

		this.append("this." + Operation.generatePreInitializeOperationName(field.getName()) + "();");
		this.newline(1);
	}

	/**
	 * This takes its own forPersistence argument instead of the field. The persistence getter
	 * passes true and the view getter passes false.
	 */
	private void generateDelegatingGetter(Type delegatee, Field field, boolean forPersistence) {

		String cast = (field.isSpecializationRoot() ? "(" + JavaTypesGenerator.generateAbstractName(field.getTypeForSpecializedField(clss), forPersistence) + ")" : ""); 
		
		this.append("return " + cast + "this." + GetterSetterGenerator.generateGetterName(ModelConstants.generateDelegateeName(delegatee)) + "()." + GetterSetterGenerator.generateGetterName(field.getName()) + "();");
	}

	/**
	 * This is an overload of the (Field, Type) version below that is used only by view setters.
	 * Its boolean argument does not affect the output.
	 */
	private void generateDelegatingSetter(Type delegatee, Field field, boolean forPersistence) {

		this.append("this." + GetterSetterGenerator.generateGetterName(ModelConstants.generateDelegateeName(delegatee)) + "()." + GetterSetterGenerator.generateSetterName(field.getName()) + "(newValue);");
	}

	@Override
	protected void generateThisField() {

		super.generateThisField();

		// An abstract class only gets ";". For other classes, a non-decorator checks the THIS
		// field first. If that field is null, the body builds a proxy from this.getId(), calls
		// getTheObject() on it, discarding the result, and returns the proxy without storing it.
		if(this.clss.isAbstract()) {
			this.append(";");
		} else {
			NameStructure typeName = JavaTypesGenerator.generateAbstractName(this.clss, true);

			this.append("{");
			this.pushStandardTabAndNewline();
			if(!this.clss.isDecorator()) {
			this.append("if(this." + ModelConstants.THISFieldName + " == null){");
			this.pushStandardTabAndNewline();
			this.append(typeName + " result " + "= new " + JavaTypesGenerator.generateProxiName(this.clss, false) + "(this.getId());");
			this.newline(1);
			this.append("result.getTheObject();");
			this.newline(1);
			this.append("return result;");
			this.popTab();
			this.newline(1);
			this.append("}");
			}
			// When THIS is set, and always for decorators, it returns the THIS field cast to the
			// class's abstract type.
			this.append("return (" + typeName + ")this." + ModelConstants.THISFieldName + ";");
			this.popTab();
			this.newline(1);
			this.append("}");
		}

		this.newline(1);
	}

	@Override
	protected void generateViewGetter(Field field, Type delegatee) {
		
		// The repeated check keeps the braces from being written when the base method printed no
		// signature.
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewGetter(field, delegatee);
			
			this.append("{");
			this.pushStandardTabAndNewline();
			
			if(delegatee == null) {
				this.generateOwnViewGetter(field);
			} else {
				this.generateDelegatingViewGetter(field, delegatee);
			}
			
			this.popTab();
			this.newline(1);
			this.append("}");
			this.newline(1);
		}
	}

	@Override
	protected void generateViewSetter(Field field, Type delegatee) {
		
		if(field.isObserver() || !field.getType().isServerOnly()) {
			super.generateViewSetter(field, delegatee);
			
			this.append("{");
			this.pushStandardTabAndNewline();
			
			if(delegatee == null) {
				this.generateOwnViewSetter(field);
			} else {
				this.generateDelegatingViewSetter(field, delegatee);
			}
			
			this.popTab();
			this.newline(1);
			this.append("}");
			this.newline(1);
		}
	}
	/**
	 * A specializable field is cast to the narrowed type for this class. The read is otherwise a
	 * plain field access.
	 */
	private void generateOwnViewGetter(Field field) {

		String cast = (field.isSpecializable() ? "(" + JavaTypesGenerator.generateAbstractName(field.getGeneralization().getTypeForSpecializedField(clss), this.forPersistence) + ")" : "");
		
		this.append("return " + cast + "this." + field.getName() + ";");
	}
	
	private void generateOwnViewSetter(Field field) {

		this.append("this." + field.getName() + " = newValue;");
	}
	
	private void generateDelegatingViewGetter(Field field, Type delegatee) {
		
		generateDelegatingGetter(delegatee, field, false);
	}
	
	private void generateDelegatingViewSetter(Field field, Type delegatee) {
		
		generateDelegatingSetter(delegatee, field, false);
	}

	@Override
	protected void generateSetter(Field field, Type delegatee) {
		
		super.generateSetter(field, delegatee);
		this.append("{");
		this.pushStandardTabAndNewline();

		if(delegatee == null) {
			this.generateOwnSetter(field);
		} else {
			this.generateDelegatingSetter(field, delegatee);
		}
		
		this.popTab();
		this.newline(1);
		this.append("}");
		this.newline(1);		
	}

	private void generateDelegatingSetter(Field field, Type delegatee) {
		
		if(field.isDelegateeField()) { // The given field is not provided by the delegatee field but rather by all classes covered by the delegatee field.
			this.generateDelegateeSetter(field);

		} else {
			this.generateRealDelegatingSetter(field, delegatee);
		}
	}

	private void generateRealDelegatingSetter(Field field, Type delegatee) {

		this.append("this." + GetterSetterGenerator.generateGetterName(ModelConstants.generateDelegateeName(delegatee)) + "()." + GetterSetterGenerator.generateSetterName(field.getName()) + "(newValue);");
	}

	/**
	 * Writes one setter call for each covered class that provides the field, in iteration order.
	 * The first flag puts a newline between calls but not before the first one. For example, if
	 * two covered classes provide the field, the body gets two lines. If none does, the body stays
	 * empty.
	 */
	private void generateDelegateeSetter(Field field) {
		
		Iterator<ClassReference> coveredClasses = this.clss.getCoveredClasses().iterator();
		boolean first = true;
		
		while(coveredClasses.hasNext()) {
			model.Class delegatee = coveredClasses.next().getDefinition();
			
			if(delegatee.provides(field)) { // If the covered class provides the given field...
				if(!first) {
					this.newline(1);
				}
				
				this.append("this." + GetterSetterGenerator.generateGetterName(ModelConstants.generateDelegateeName(delegatee)) + "()." + GetterSetterGenerator.generateSetterName(field.getName()) + "(newValue);");
				first = false;
			}
		}
	}

	/**
	 * The non-create form of the string-restriction exception check is written first, and only
	 * when it produces text. The setter expression follows, built from the persistence and debug
	 * flags. forDebug is used only here.
	 */
	private void generateOwnSetter(Field field) {

		StringFieldExceptionGenerator exceptionGenerator = new StringFieldExceptionGenerator(field);
		boolean forCreate = false;
		String exception = exceptionGenerator.generate(forCreate);
		
		if(!exception.equals("")) {
			this.append(exception);
			this.newline(1);
		}
	
		SetterExpression generator = new SetterExpression(this.clss, field);
		this.append(generator.generate(this.forPersistence, forDebug));
	}
}
