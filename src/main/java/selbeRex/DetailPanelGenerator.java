package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.Model;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

/**
 *  In this class we offer two operations:  
 *  The first  generates a factory class that creates {@link DetailPanel} depending on the entered object.
 *  The idea is to give a method that creates the adequate DetailPanel depending on the
 *  runtime type of the object, and the other which creates an {@link DetailPanel}.
 *
 */
public class DetailPanelGenerator extends Printer {

	private static final String DefaultDetailPanelName 	= "DefaultDetailPanel"; 
	private static final String DetailPanelSuffix 		= "DefaultDetailPanel";
	private static final String AddFieldsOperationName 	= "addFields";
	private static final String GetAnythingOperationName 	= "getAnything";
	private static final String AnythingFieldName 			= "anything";
	private static final String ScrollablePaneGetterName 	= "getScrollablePane";
	
	
	protected static final String PanelSuffix 				= "Panel";
	protected static final String BaseTypePanelName		= "BaseTypePanel";	
	protected static final String PanelHashtableName 		= "panels";
	protected static final String NameSeperator 			= "\\$\\$";
	

	private Model model;

	public DetailPanelGenerator(Model model){
		this.model = model;
	}
	
	public String generate(){
		generateDetailPanels();
		// No reset here, so the panels are appended to whatever result already holds.
		return result.toString();
	}

	
	
	/**
	 * In this operation, we generate a method as follows:
	 * 
	 * ||java	
	 * public void handleXYZ(View.XYZ object){
	 *		result = new XYZDefaultDetailPanel(handler, object);
	 * }
	 * ||
	 * 
	 */
	
	public String generateDetailPanelFactoryMethod() {
		// Clears earlier output so only the handler methods are returned.
		reset();
		pushStandardTabAndNewline();
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) { // process the client-side, non-abstract types
			Type current = classes.next();
			// Same filter as generateDetailPanels, so each generated handler's "new
			// XYZDefaultDetailPanel" names a panel class that generate() also writes.
			if(current.isServerOnly() || current.isAbstract() ){
				continue;
			}
			generateDetailPanelHandler(current);
		}
		return result.toString();
	}



	private void generateDetailPanelHandler(Type clss) {
		append("public void handle" + clss.getName() + "(" + GeneratorConstants.ViewPackageName + "." 
				+ JavaTypesGenerator.generateAbstractName(clss, false) + " object){");
		pushStandardTabAndNewline();
		append("result = new " + clss.getName() + DetailPanelSuffix + "(handler, object);");
		popTab();
		newline();
		append("}");
		newline();
	}
	/**
	 *  In this method we generate a detail panel for each types.
	 *
	 */
	private void generateDetailPanels(){
		Iterator<Type> classes = model.iteratorOnClasses();
		while(classes.hasNext()){ // we process the types in the model
			// The cast runs before the filter, so every entry from iteratorOnClasses must be a
			// model.Class, server-only and abstract ones included.
			model.Class current = (model.Class)classes.next();
			if ( current.isServerOnly() || current.isAbstract() ){ continue; } // no panel for server-only or abstract types
			generateDetailPanels(current);
		}
	}

	
	/**
	 * In this method, we just write a class of the form:
	 * 
	 * || java
	 * @SuppressWarnings("serial")
	 * class XYZDefaultDetailPanel extends DefaultDetailPanel {
	 * 
	 * 		protected static final String XYZ$$field1   = "XYZ$$field1";
	 * 
	 * 		protected XYZDefaultDetailPanel(ExceptionAndEventHandler exceptionHandler, Anything anything) {
	 * 			super(exceptionHandler, anything);
	 * 		}
	 * 
	 * 		protected void addFields() {
	 * 			BaseTypePanel panel = new RegularExpressionPanel (this, "attribute Name", this.getAnything().getAttributName(), RegularExpressionManager.name);
	 * 			getScrollablePane().add(panel);
	 * 			panels.put(XYZ$$field,panel);
	 * 		}
	 * 
	 * 		protected View.XYZ getAnything(){
	 * 			return (View.XYZ)this.anything;
	 * 		}
	 * 	}
	 * || 
	 * @param clss
	 */
	private void generateDetailPanels(model.Class clss) {
		// For a class named Person this gives "PersonDefaultDetailPanel".
		String panelName = clss.getName() + DetailPanelSuffix;
		newline();	
		append("@SuppressWarnings(\"serial\")");
		newline();	
		append("class " + panelName + " extends " + DefaultDetailPanelName  +"{");
		pushStandardTabAndNewline();	
		generateConstants(clss);
		newline();
		append("protected " + panelName + "(ExceptionAndEventHandler exceptionHandler, Anything anything) {");
		pushStandardTabAndNewline();
		append("super(exceptionHandler, anything);");
		popTab();
		newline();
		append("}");
		newline();	
		append("protected void " + AddFieldsOperationName + "(){");
		pushStandardTabAndNewline();
		generateFields(clss);
		popTab();
		newline();
		append("}");
		newline();	
		// The generated getAnything casts the stored object to this view type. It fails at runtime
		// if the constructor was given any other kind of object.
		String clssViewName =  GeneratorConstants.ViewPackageName + "." + JavaTypesGenerator.generateAbstractName(clss, false);
		append("protected " + clssViewName + " " + GetAnythingOperationName +  "(){");
		pushStandardTabAndNewline();
		append("return (" + clssViewName + ")this." +  AnythingFieldName +  ";");
		popTab();
		newline();
		append("}");
		popTab();
		newline();
		append("}");
		newline();		
	}
	
	/**
	 * This method generates all the constants when necessary
	 * @param clss
	 */
	private void generateConstants(model.Class clss) {
		Iterator<Field> fields =  clss.getAllAccessibleViewFields().iterator();
		// The blank line is written only when at least one constant follows.
		if (fields.hasNext()){newline();}
		while(fields.hasNext()){ // we process the fields accessible in the view.
			Field current = fields.next();
			generateConstant(current);
		}
	}
	
	private void generateConstant(Field field) {
		// The constant's name and its string value are the same text.
		append("protected static final String " + getClassFieldName(field) + " = \"" +  getClassFieldName(field) +  "\";");
		newline();	
	}

	/**
	 *  Generate the fields of the panel.
	 * @param clss
	 */
	private void generateFields(model.Class clss) {
		// Walks the same field list as generateConstants, so each panels.put key names a constant
		// declared in the class. Fields that get no panel still keep their constant.
		Iterator<Field> fields =  clss.getAllAccessibleViewFields().iterator();
		while(fields.hasNext()){ 
			Field current = fields.next();
			generateField(current);
		}
	}
	private void generateField(final Field field) {
		final DetailPanelGenerator generator = this;
		// Each emitting handler must call appendPrefix before appendSuffix: the prefix opens
		// "try{" and indents, and the suffix closes it with the catch block.
		field.getType().accept(  // user-defined object types are only shown when they are client-as-string
				new TypeReferenceVisitor(){
					
					// Observe-many fields never get a panel.
					public void handleObserveManyReference(ObserveManyReference reference) {
						// ignore
					}
					
					public void handleUserTypeReference(UserTypeReference userTypeReference) {
						handleClientAsStringType(userTypeReference);
					}

					private void handleClientAsStringType(
							UserTypeReference userTypeReference) {
						// User-typed fields that are not client-as-string produce no panel.
						// Client-as-string ones are shown as a plain String panel.
						if (field.isClientAsString()){ 	
							handleStringTypeReference();	
						}						
					}
		
					public void handleUserTypeReferenceMany(
							UserTypeReferenceMany userReferenceTypeMany) {
						handleClientAsStringType(userReferenceTypeMany);
						
					}
					public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
						handleClientAsStringType(map);
						
					}

					
					public void handleDateTypeReference(
							DateTypeReference dateTypeReference) {
						appendPrefix();
						generator.append("Date");
						appendSuffix(null);
					}
						
						/**
						 * final portion
						 */
						private void appendSuffix(StringTypeRestriction restriction) {
							// Completes the constructor call begun by the type word, e.g. "Date" +
							// "Panel(" gives DatePanel(this, ...).
							generator.append(
								"Panel(this, \"" + field.getName().getViewName() +   "\", this." + GetAnythingOperationName + "()." +  
									GetterSetterGenerator.generateGetterName(field.getName()) + "()");
							// Only regular-expression panels get a fourth argument, the
							// restriction's entry in the regular expression manager.
							if (restriction != null){
								generator.append(", " + GeneratorConstants.CompleteRegularExpressionManagerName +  "."  + 
									restriction.getName().firstToLowerCase());
							}
							generator.append(");");
							generator.newline();	
							generator.append("this." + ScrollablePaneGetterName + "().add(panel);");
							generator.newline();	
							generator.append("this." + PanelHashtableName + ".put(" +
									getClassFieldName(field) + ", panel);");
							// Unqualified calls resolve to the enclosing generator, the same
							// object as generator.
							popTab();
							newline();
							generator.append("}catch(" + GeneratorConstants.ViewPackageName 
									                + "." + "ModelException" +  " e){");
							generator.pushStandardTabAndNewline();
							generator.append("this.getExceptionAndEventhandler().handleException(e);");
							generator.popTab();
							newline();
							generator.append("}");
							generator.newline();
						}
						
					private void appendPrefix(){
						generator.append("try{");
						generator.pushStandardTabAndNewline();
						generator.append("BaseTypePanel panel = new ");	
					}

					public void handleIntegerTypeReference(
							IntegerTypeReference integerTypeReference) {
						appendPrefix();
						generator.append("Integer");
						appendSuffix(null);
					}

					public void handleFractionTypeReference(
							FractionTypeReference fractionTypeReference) {
						appendPrefix();
						generator.append("Fraction");
						appendSuffix(null);
					}

					public void handleStringTypeReference(
							StringTypeReference stringTypeReference) {
						// The cast depends on this isStringRestriction check. Unrestricted strings
						// fall back to the plain String panel.
						if (stringTypeReference.getDefinition().isStringRestriction()){	
							appendPrefix();
							generator.append("RegularExpression");
							appendSuffix((StringTypeRestriction)stringTypeReference.getDefinition());
						}else{
							handleStringTypeReference();
						}
					}
					
					// Shared by unrestricted strings and client-as-string user types.
					public void handleStringTypeReference() {
						appendPrefix();
						generator.append("String");
						appendSuffix(null);
					}

					

					public void handleTextTypeReference(
							TextTypeReference reference) {
						appendPrefix();
						generator.append("Text");
						appendSuffix(null);
					}

					public void handleTimeStampTypeReference(
							TimeStampTypeReference reference) {
						appendPrefix();
						generator.append("Timestamp");
						appendSuffix(null);
					}

				});
	}



	protected String getClassFieldName(Field field) {
		// The containing type's name, NameSeperator, then the field name, used for both the
		// constant's identifier and its value.
		return  field.getContainingType().getName() + NameSeperator + field.getName();
	}
}
