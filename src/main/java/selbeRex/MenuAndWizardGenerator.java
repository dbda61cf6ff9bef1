package selbeRex;

import cymeRel.FileManagement;

import java.io.IOException;
import java.util.Iterator;

import model.ClassOrInterfaceVisitor;
import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.Interface;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.ProviderPath;
import model.ProviderStep;
import model.Server;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeList;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;
import model.operation.Parameter;
import model.operation.ParameterList;

/**
 * Generates the menus and wizards for the basic objects
 */
public class MenuAndWizardGenerator extends Printer {

	
	
	/**
	 * Constants
	 */
	private static final String GetContextMenuOperationName = "getContextMenu";
	
	private static final String JPopupMenuName = "JPopupMenu";
	
	private static final String ContextMenuItemName = "javax.swing.JMenuItem";
	
	/**
	 * Appended to labels of buttons and items that open a wizard instead of calling the operation
	 * directly.
	 */
	private static final String WizardIndicator = "...";
	
	private static final String SetFirstParameterOperationName = "setFirstArgument";
	
	/**
	 * Marks menu items that do not act on the selected object.
	 */
	private static final String StaticIndicator = "(S)";
	
	/**
	 * The view takes 8/9 of the scroll pane in each direction, in integer arithmetic with the
	 * multiplication first. A width of 900 gives 800, and a width of 100 gives 88.
	 */
	private static final String NavigationScrollPaneDimension = ", new java.awt.Dimension(getNavigationScrollPane().getWidth()*8/9,getNavigationScrollPane().getHeight()*8/9)";
	
	/**
	 * The considered server
	 */
	private Server server;
	
	

	/**
	 * Utility
	 */
	private TypeList contextTypes;

	/**
	 * Constructor
	 */
	public MenuAndWizardGenerator(Server server) {
		this.server = server;
	}
	
	/**
	 * Main method
	 */
	public String getResult() throws IOException {
		pushStandardTabAndNewline();
		generateToolButtonVectorProvider();
		generateMenus();
		generateWizards();
		newline();
		return result.toString();
	}
	
	/**
	 * Generates the getToolButtonsForStaticOperations method
	 */
	private void generateToolButtonVectorProvider() {
		append("private java.util.Vector<javax.swing.JButton> getToolButtonsForStaticOperations() {");
		pushStandardTabAndNewline();
		append("java.util.Vector<javax.swing.JButton> result = new java.util.Vector<javax.swing.JButton>();");
		newline();
		append("javax.swing.JButton currentButton = null;");
		newline();
		for(Iterator<Operation> operations = server.iteratorOnCompleteInterface(true); operations.hasNext();) {
			Operation current = operations.next();
			if (!current.isInternal() && !current.isNoView()) {
				// A parameterless operation counts as static, so it gets a tool button with a
				// direct, confirmed call.
				boolean staticOperation = true;
				Iterator<Parameter> parameters = current.getParameters().iterator();
				if (parameters.hasNext()) {
					Parameter first = parameters.next();
					// The static test must match the one in generateWizards, because
					// non-parameterless buttons open the wizard generated there.
					staticOperation = first.getType().isBaseTypeReference() || first.getType().isMany() || first.getType().getDefinition().isStringRestriction();
				}
				if (staticOperation) generateToolButton(current);				
			}
		}
		append("return result;");
		popTab();
		newline();
		append("}");
		newline();
	}
	
	/**
	 * Generates a tool button for an operation
	 */
	private void generateToolButton(final Operation operation) {
		boolean withWizard = operation.getParameters().iterator().hasNext();
		append("currentButton = new javax.swing.JButton(\""+operation.getName().getViewName() +
		( (withWizard)? " "+WizardIndicator+" " : "") +
				"\");");
			newline();
		append("currentButton.addActionListener(new java.awt.event.ActionListener(){");
		pushStandardTabAndNewline();
		generateActionListenerMethod(operation, null, !withWizard, false);
		popTab();
		newline();
		append("});");
		append("result.add(currentButton);");
		newline();
	}
	
	/**
	 * Generates the wizards for all operations
	 */
	private void generateWizards() throws IOException {
		for(Iterator<Operation> operations = server.iteratorOnCompleteInterface(false); operations.hasNext();) {
			Operation current = operations.next();
			if (!current.isInternal() && !current.isNoView()) {
				boolean staticWizard = false;
				Iterator<Parameter> parameters = current.getParameters().iterator();
				if (parameters.hasNext()) {
					Parameter first = parameters.next();
					// This static test also appears in generateToolButtonVectorProvider,
					// generateMissingChecks and generateGeneralMenuAndCalculateContextTypes. A
					// base, many or string-restriction first parameter cannot be a selected
					// object. All four copies must agree, or menus, wizards and stubs stop
					// matching.
					staticWizard = first.getType().isBaseTypeReference() || first.getType().isMany() || first.getType().getDefinition().isStringRestriction();
					// A non-static operation whose only parameter is the context object gets no
					// wizard: the context menu calls it directly after a confirmation. Every
					// wizard built here therefore has at least one panel, so the "firstArgument, "
					// prefix is never left dangling.
					if (staticWizard || parameters.hasNext()) {
						generateWizard(current,staticWizard);
					}
				}
			}
		}
	}
	
	/**
	 * Generates the wizard for an operation
	 */
	private void generateWizard(final Operation operation, final boolean staticWizard) throws IOException {
		// The template is read again for each operation, because each wizard replaces its markers
		// in its own copy.
		String wizard = FileManagement.openResourceFile("XXXXXWizard.txt");			
		final Iterator<Parameter> parameters = operation.getParameters().iterator();
		String firstParameterType = "";

		wizard = wizard.replaceFirst("#####C",generateServerCheckMethod(operation, staticWizard));
		if (!staticWizard) {
			// Consuming the first parameter here makes the loop below start at the second one. The
			// first argument is then passed as "firstArgument", not read from a panel.
			Parameter firstParameter = parameters.next();
			firstParameterType = JavaTypesGenerator.generateAbstractName(firstParameter.getType().getDefinition(),false).toString();
			wizard = wizard.replaceAll("#####3", firstParameterType);
			wizard = wizard.replaceAll("#####1","");
			wizard = wizard.replaceAll("#####2","");
			wizard = wizard.replaceFirst("#####9", generatePresets(operation));
		} else {
			// A static wizard has no first argument, so the template text from the #####1 marker
			// through the end of the #####2 marker is cut out. The template must hold #####1
			// before #####2, or the substring bounds go wrong.
			wizard = wizard.substring(0,wizard.indexOf("#####1")) + 			                     
                     wizard.substring(wizard.indexOf("#####2")+"#####2".length(),wizard.length());
		}
				
		final StringBuffer addParameters = new StringBuffer();
		class ResultTypeVariableProducer implements ResultTypeReferenceVisitor {
			
			private String resultVariable = "";
			
			private StringBuffer showResultInGui1 = new StringBuffer("");
			
			private StringBuffer showResultInGui2 = new StringBuffer("");
			
			private void returnValueShow(String constructorDetails) {
				// The first half of the display code follows the call directly; the second half
				// goes wherever the template puts #####B.
				showResultInGui1.append(("\n\t\t\t\tReturnValueView view = new ReturnValueView(result"+constructorDetails+NavigationScrollPaneDimension+");"));
				showResultInGui1.append(("\n\t\t\t\tview.setLocationRelativeTo(getNavigationScrollPane());"));
				showResultInGui2.append(("\n\t\t\t\tview.setVisible(true);"));
				showResultInGui2.append(("\n\t\t\t\tview.repaint();"));				
			}

			/**
			 * A void result declares no variable and shows nothing.
			 */
			public void handleVoidTypeReference(VoidTypeReference reference) {}
			
			public void handleObserveManyReference(ObserveManyReference reference) {
				handleAbstractMany(reference.getManyReference());
			}
			
			public void handleUserTypeReference(UserTypeReference userTypeReference) {
			  resultVariable = GeneratorConstants.ViewRootClassName +" result = ("+ GeneratorConstants.ViewRootClassName +") ";				
	          returnValueShow("");
			}

			public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
				handleAbstractMany(userReferenceTypeMany);
			}
			
			public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
				handleAbstractMany(map);
			}
			
			private void handleAbstractMany(UserTypeReferenceAbstractMany many) {
				resultVariable = JavaTypesGenerator.ViewManyTypeNameGenericInAbstractViewRoot+" result = ";				
				returnValueShow("");
	        }

			public void handleDateTypeReference(DateTypeReference reference) {
				resultVariable = JavaFacadeGenerator.JavaClientDate+" result = ";				
	            returnValueShow(", false");
			}

			public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
				resultVariable = JavaFacadeGenerator.JavaInteger+" result = ";
				returnValueShow("");
			}

			public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
				resultVariable = JavaFacadeGenerator.JavaFraction+" result = ";
				returnValueShow("");
			}

			public void handleStringTypeReference(StringTypeReference stringTypeReference) {
				resultVariable = JavaFacadeGenerator.JavaString+" result = ";
				returnValueShow(", false");
			}

			public void handleTextTypeReference(TextTypeReference reference) {
				resultVariable = JavaFacadeGenerator.JavaText+" result = ";
				returnValueShow(", true");	
			}
			
			public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
				resultVariable = JavaFacadeGenerator.JavaClientTimestamp+" result = ";
				returnValueShow(", true");	
			}

			public String getResultVariable() {
				return resultVariable;
			}
			
			public String getShowResultInGui1() {
				return showResultInGui1.toString();
			}
			
			public String getShowResultInGui2() {
				return showResultInGui2.toString();
			}
		}
		ResultTypeVariableProducer resultTypeVariableProducer = new ResultTypeVariableProducer();
		operation.getType().accept(resultTypeVariableProducer);
		// The operation's arguments are appended in panel order after the optional first argument;
		// the call is closed after the loop.
		final StringBuffer perform = new StringBuffer(resultTypeVariableProducer.getResultVariable() + "getConnection()."+operation.getName()+"("+((staticWizard)? "" : "firstArgument, "));
		
		// parameterNo is the panel index in the parameters panel. It must follow the same order in
		// which generateParameterAddition adds the panels, counting from 0 at the first panel.
		int parameterNo = 0;
		while (parameters.hasNext()) {
			Parameter current = parameters.next();
			generateParameterAddition(current,addParameters,operation);
			generateParameterPerform(current,perform,parameterNo);
			if (parameters.hasNext()) {
				perform.append(",\n\t\t\t\t\t\t\t\t\t");
				addParameters.append("\n\t\t\t");
			}
			parameterNo++;
			
		}
		perform.append(");"+resultTypeVariableProducer.getShowResultInGui1());
		wizard = wizard.replaceAll("#####4", GeneratorConstants.generateWizardName(server, operation));
		wizard = wizard.replaceFirst("#####6", perform.toString());
		wizard = wizard.replaceFirst("#####7", addParameters.toString());
		wizard = wizard.replaceFirst("#####8", generateCatches(operation));
		wizard = wizard.replace("#####A", generateDependencyHandling(operation, staticWizard));
		wizard = wizard.replace("#####B",resultTypeVariableProducer.getShowResultInGui2());
		// The template text is emitted one tab level out and the level is restored afterwards,
		// keeping getResult's indentation balanced.
		popTab();
		newline();
		appendLines(wizard);
		pushStandardTab();
	}
	
	/**
	 * Generates the method call for the check method on the server in a wizard
	 */
	private String generateServerCheckMethod(final Operation operation, final boolean staticWizard) {
		if (operation.isChecked()) {
			int parameterNo = 0;
			StringBuffer checkCall = new StringBuffer(Operation.getCheckOperationName(operation)+"("+((staticWizard)? "" : "firstArgument, "));
			
			Iterator<Parameter> parameters = operation.getParameters().iterator();
			// The check call mirrors the perform call: the first argument is passed as
			// firstArgument, and the remaining arguments come from the same panel indices.
			if (!staticWizard) parameters.next(); //Skip first
			while (parameters.hasNext()) {
				Parameter current = parameters.next();
				generateParameterPerform(current,checkCall,parameterNo);
				if (parameters.hasNext()) checkCall.append(",\n\t\t\t\t\t\t\t\t\t");
				parameterNo++;
			}
			checkCall.append(");");
			
			return "return "+checkCall;
		}
		else return "return null;";
	}
		
	/**
	 * Generates the check methods of checked operations, the filters of their checked first parameters and the
	 * panels of their other checked parameters that the client view lacks: the user writes the checks into them
	 */
	public String generateMissingChecks(String clientView) {
		StringBuffer result = new StringBuffer();
		for (Iterator<Operation> operations = server.iteratorOnCompleteInterface(false); operations.hasNext();) {
			Operation operation = operations.next();
			Iterator<Parameter> parameters = operation.getParameters().iterator();
			// Operations without parameters have neither wizards, filters nor checks.
			if (operation.isInternal() || operation.isNoView() || !parameters.hasNext()) continue;
			String operationName = operation.getName().toString();
			// The operation name must not be empty, since its first character is capitalized.
			operationName = operationName.substring(0,1).toUpperCase()+operationName.substring(1);
			String filterName = "filter"+operation.getName().getLongName().substring(0,1).toUpperCase()+operation.getName().getLongName().substring(1);
			Parameter first = operation.getParameters().iterator().next();
			boolean staticWizard = first.getType().isBaseTypeReference() || first.getType().isMany() || first.getType().getDefinition().isStringRestriction();
			// A filter is generated only for a checked first parameter of a non-static operation,
			// and only when the client view has no method of that name.
			if (!staticWizard && first.isChecked() && !clientView.contains("boolean "+filterName+"("))
				result.append("// Whether the context menu offers "+operation.getName()+" for the selected object\n\tprotected boolean "+filterName+"("+
						JavaTypesGenerator.generateAbstractName(first.getType().getDefinition(),false).getLongName()+" selected) {\n\t\treturn true;\n\t}\n\n\t");
			// The check stub takes all parameters, the first one included, and returns null when
			// the arguments fit.
			if (operation.isChecked() && !clientView.contains("String "+Operation.getCheckOperationName(operation)+"(")) {
				String formalParameters = "";
				for (Iterator<Parameter> all = operation.getParameters().iterator(); all.hasNext();)
					formalParameters += new RemoteClientFormalParameterGenerator(all.next()).generate()+((all.hasNext())? ", " : "");
				result.append("// Checks the arguments of "+operation.getName()+" together: null where they fit, else the reason why not\n\tprotected String "+
						Operation.getCheckOperationName(operation)+"("+formalParameters+") {\n\t\treturn null;\n\t}\n\n\t");
			}
			if (!staticWizard) parameters.next();
			while (parameters.hasNext()) {
				Parameter parameter = parameters.next();
				StringBuffer addition = new StringBuffer();
				generateParameterAddition(parameter, addition, operation);
				// The panel class name is read back out of the generated addition text: the first
				// "new " up to the next "(". An optional "try{" prefix holds no "new ", so it does
				// not disturb this. The parse depends on the exact format
				// generateParameterAddition writes.
				int start = addition.indexOf("new ")+"new ".length();
				String panel = addition.substring(start, addition.indexOf("(", start));
				// Unchecked panels carry no prefix, so they must be skipped before the prefix is
				// cut off. A panel the client view already declares is not generated again.
				if (!parameter.isChecked() || clientView.contains("class "+panel+" ")) continue;
				// A checked panel is named parameter name + operation name + base panel, each
				// capitalized. For parameter "amount", operation "pay" and base
				// IntegerSelectionPanel the name is AmountPayIntegerSelectionPanel. Cutting 6 + 3
				// characters leaves IntegerSelectionPanel.
				String base = panel.substring(parameter.getName().toString().length()+operationName.length());
				// These constructor signatures mirror the arguments generateParameterAddition
				// passes. Object and collection panels get four arguments, regular-expression
				// panels three, all others two. Changing one side requires changing the other.
				String[] constructor = (base.startsWith("Object"))? new String[]{"String name, String viewTypeName, ViewRoot browserRoot, Wizard wizard", "name, viewTypeName, browserRoot, wizard"} :
					(base.startsWith("RegExpr"))? new String[]{"String name, Wizard wizard, expressions.RegularExpression<Character, rGType.CharacterType> regExpr", "name, wizard, regExpr"} :
					new String[]{"String name, Wizard wizard", "name, wizard"};
				result.append("// The panel of the checked parameter "+parameter.getName()+" of "+operation.getName()+": its check tells whether the input fits\n\tclass "+
						panel+" extends "+base+" {\n\t\t"+panel+"("+constructor[0]+") {\n\t\t\tsuper("+constructor[1]+");\n\t\t}\n\t}\n\n\t");
			}
		}
		return result.toString();
	}
		
	/**
	 * Generates dependency behavior
	 */
	private String generateDependencyHandling(Operation operation, boolean staticWizard) {
		StringBuffer result = new StringBuffer();
		
		for (Iterator<Parameter> parameters = operation.getParameters().iterator(); parameters.hasNext();) {
			Parameter current = parameters.next();
			if (current.getProviderPath().isDependent()) {
				Parameter dependentOf = current.getProviderPath().getDependentOf();
				generateDependencyHandling(staticWizard, operation, current, dependentOf, result);
			}
		}
		
		return result.toString();
	}

	private void generateDependencyHandling(boolean staticWizard,Operation operation, Parameter parameter, Parameter dependentOf,StringBuffer result) {
		int parameterNo = operation.getParameters().getPositionNo(parameter);
		int dependentParameterNo = operation.getParameters().getPositionNo(dependentOf);
		
		if (!staticWizard) {
			// Panel positions are shifted by one for non-static wizards, because the first
			// argument has no panel. A parameter shifted to below zero is the first argument
			// itself and gets no handling.
			parameterNo--;
			dependentParameterNo--;
		}
		
		if (parameterNo < 0) return;
		// The emitted test refers to a variable i that the wizard template supplies around #####A.
		result.append("\t\t\tif(i == "+parameterNo+"){\n");
		
		String selectionPanelType = (parameter.getType().isNotManyOrMap())? "ObjectSelectionPanel" : "ObjectCollectionSelectionPanel";
		// After the shift, -1 means the parameter depends on the first argument, so that argument
		// becomes its browser root. Otherwise the root is the object selected in the earlier
		// panel.
		if (dependentParameterNo == -1) {
			result.append("\t\t\t\t(("+selectionPanelType+")getParametersPanel().getComponent(i)).setBrowserRoot((ViewRoot)firstArgument);\n");
		} else {
			result.append("\t\t\t\tViewRoot dependent = (ViewRoot)((ObjectSelectionPanel)getParametersPanel().getComponent("+dependentParameterNo+")).getResult();\n");
			result.append("\t\t\t\t(("+selectionPanelType+")getParametersPanel().getComponent(i)).setBrowserRoot(dependent);\n");
		}
		
		result.append("\t\t\t}\n");		
	}
	
		
	/**
	 * presetResult and index are shared between generatePresets and generatePreset. This makes
	 * preset generation non-reentrant. index is the panel position of the parameter being preset.
	 */
	StringBuffer presetResult;
	
	int index;
	
	/**
	 * Generates instructions to preset the parameters if possible
	 */
	private String generatePresets(final Operation operation) {
		presetResult = new StringBuffer();
		index = 0;
		
		final Iterator<Parameter> parameters = operation.getParameters().iterator();
		Parameter first = parameters.next();
		// generatePresets runs only for non-static wizards, whose first parameter type is not a
		// base, many or string-restriction type. Only classes get presets; an interface yields an
		// empty string.
		Type type = (Type) first.getType().getDefinition();
		type.accept(new ClassOrInterfaceVisitor() {
			public void handleClass(model.Class clss) {
				while (parameters.hasNext()) {
					Parameter current = parameters.next();
					presetResult.append(tryGeneratePreset(clss, current));
					// index advances even when no preset is produced, so it stays aligned with the
					// panel positions.
					index++;						
				}
			}
			public void handleInterface(Interface interfce) {}			
		});
		return presetResult.toString();
	}
	
	/**
	 * Returns the expressing accessing the object presetting the parameter
	 */
	private String generatePresetPath(Parameter parameter) {
		String firstParameterAccess = "firstArgument.";
		NameStructure serverName = JavaTypesGenerator.generateAbstractName(server,false);
		String serverAccess = "getConnection()."+GetterSetterGenerator.generateGetterName(serverName)+"()."; 
		ProviderPath presetPath = parameter.getPresetPath();
		if (!presetPath.isEmpty()) {
			String result = (presetPath.isDependent())? firstParameterAccess : serverAccess;
			Iterator<ProviderStep> steps = presetPath.iterator();
			// A dependent preset path starts at the first argument, so its first step, which names
			// that argument, is skipped. With steps a, b, c the expression is firstArgument
			// followed by the getters of b and c, joined by dots.
			if (presetPath.isDependent()) steps.next(); //Skip first
			boolean first = true;
			for (;steps.hasNext();) {
				ProviderStep current = steps.next();
				result += (first)? "" : ".";
				result += GetterSetterGenerator.generateGetterName(current.getName())+"()";
				first = false;
			}
			return result;
		}
		else return firstParameterAccess+GetterSetterGenerator.generateGetterName(parameter.getName())+"()";
	}
	
	/**
	 * Tries to generate a preset
	 */
	private String tryGeneratePreset(model.Class firstType, Parameter parameter) {
		if (parameter.hasPreset())
			return generatePreset(parameter,generatePresetPath(parameter),false);
		
		NameStructure parameterName = parameter.getName();
		// Without an explicit preset, a field of the first argument's class with the parameter's
		// long name is looked up. A server-only field, a client-as-string field, or a field whose
		// multiplicity differs is not used.
		Field field = firstType.getAllAccessibleFields(false).get(parameterName.getLongName());
		if (field == null) return "";
		if (field.isServerOnly() || field.isClientAsString()) return "";
		
		TypeReference fieldTypeReference = field.getType();
		TypeReference parameterTypeRef = parameter.getType();
		
		if (fieldTypeReference.isClientMany() != parameterTypeRef.isClientMany()) return "";
		
		SystemType fieldType = fieldTypeReference.getDefinition();
		SystemType parameterType = parameterTypeRef.getDefinition();

		if (fieldType.isType() && parameterType.isType()) {
			// A field of a subtype needs a cast in the preset call; only equal non-user types are
			// used without one.
			if (((Type)fieldType).isSubTypeOf((Type)parameterType))
				return generatePreset(parameter,generatePresetPath(parameter),true);
		}
		else if (fieldType.equals(parameterType))
				return generatePreset(parameter,generatePresetPath(parameter),false);
		
		return "";
	}
		
	/**
	 * Generates the actual preset code for a given parameter and a given path expression 
	 */
	private String generatePreset(final Parameter parameter, String presetPath, boolean coerce) {
		final TypeReference parametertype = parameter.getType();
		boolean setValued = parametertype.isClientMany();
		return "\n\t\t\ttry{\n\t"+
			  "\t\t\tSelectionPanel selectionPanel = (SelectionPanel)getParametersPanel().getComponent("+index+");"+
			  "\n\t\t\t\tselectionPanel.preset("+ ((coerce)? "("+ ((setValued)? JavaTypesGenerator.ViewManyTypeNameGeneric: ModelConstants.AnythingInterfaceName) +")" :"")+ presetPath+");" +
			  "\n\t\t\t\tif (!selectionPanel.check()) selectionPanel.preset("+		
			  ((parametertype.isBaseTypeReference())? "\"\"" : ((setValued)? "new java.util.Vector()" : "(Anything)null"))+
			  ");"+
			  "\n\t\t\t}catch(ModelException me){"+
			  "\n\t\t\t\t handleException(me);"+
			  "\n\t\t\t}";
	}
	
	
	/**
	 * Generates code for the catch blocks needed in a wizard
	 */
	private String generateCatches(final Operation operation) {
		String result = "";
		
		for(Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator(); exceptions.hasNext();) {
			UserTypeReference current = exceptions.next();
			result += generateCatch(operation,current);
		}
		
		return result;
	}
	
	

	/**
	 * Generates the catch block for an exception type in a wizard
	 */
	private String generateCatch(Operation operation, UserTypeReference type) {
		// Wizard exceptions go to the status bar; the same exceptions from a direct menu call are
		// shown in a ReturnValueView instead.
		return "catch("+type.getName()+" e) {\n\t\t\t\t"+
		       "getStatusBar().setText(e.getMessage());\n\t\t\t"+
		       "}\n\t\t\t";
	}

	/**
	 * Generates the code using the wizard parameters, in order to invoke the operation
	 */
	private void generateParameterPerform(final Parameter parameter,final StringBuffer perform,final int parameterNo) {
		parameter.getType().accept(new TypeReferenceVisitor() {

			public void handleObserveManyReference(ObserveManyReference reference) {
				handleUserTypeReferenceMany((UserTypeReferenceMany) reference.getManyReference());
			}

			public void handleUserTypeReference(UserTypeReference userTypeReference) {
				NameStructure typeName = JavaTypesGenerator.generateAbstractName(userTypeReference.getDefinition(),false);
 		        perform.append("("+typeName+")((ObjectSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}

			public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
				NameStructure typeName = JavaTypesGenerator.generateAbstractName(userReferenceTypeMany.getDefinition(),false);
				perform.append("(java.util.Vector<"+typeName+">)((ObjectCollectionSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
	        }
			
			public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
				throw new Error("Map types not allowed in operations!");
	        }

			public void handleDateTypeReference(DateTypeReference reference) {
				perform.append("((DateSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}
			
			public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
				perform.append("((TimestampSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}

			public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
				perform.append("((IntegerSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult().longValue()");
			}

			public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
				perform.append("((FractionSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}

			public void handleStringTypeReference(StringTypeReference stringTypeReference) {
				String panelType = (parameter.isPassword())? "PasswordSelectionPanel" : "StringSelectionPanel";
				perform.append("(("+panelType+")getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}

			public void handleTextTypeReference(TextTypeReference reference) {
				perform.append("((TextSelectionPanel)getParametersPanel().getComponent("+parameterNo+")).getResult()");
			}			
		});
	}

	/**
	 * Generates the code for assigning one of the parameters of an operation
	 */
	private void generateParameterAddition(final Parameter parameter, final StringBuffer addParameters, final Operation operation)  {
		final boolean providerNeitherEmptyNorDependent = !parameter.getProviderPath().isEmptyOrDependent();
		// The try opened here is closed in objectValueStandardFinish. There a provider failure
		// reports the error, disposes the wizard and returns.
		if (providerNeitherEmptyNorDependent && parameter.getType().isUserTypeReferenceAfterIdentifcation()) addParameters.append("try{\n\t\t\t\t");
		addParameters.append("getParametersPanel().add(new ");
		// A checked parameter uses a subclass named parameter name + operation name in front of
		// the panel type. generateMissingChecks writes those subclasses into the client view.
		if (parameter.isChecked()) {
			String parameterName = parameter.getName().toString();
			String operationName = operation.getName().toString();
			addParameters.append(parameterName.substring(0,1).toUpperCase()+parameterName.substring(1,parameterName.length())+
					             operationName.substring(0,1).toUpperCase()+operationName.substring(1,operationName.length()));
		}
		
		final TypeReference parameterType = parameter.getType();
		final String parameterNameAndType = parameter.getName().getViewName();
		
		parameterType.accept(new TypeReferenceVisitor() {

			public void handleObserveManyReference(ObserveManyReference reference) {
				handleUserTypeReferenceMany((UserTypeReferenceMany) reference.getManyReference());
			}

			public void handleUserTypeReference(UserTypeReference userTypeReference) {
				addParameters.append("ObjectSelectionPanel");
				objectValueStandardFinish();
			}

			/**
			 * Appends the constructor arguments of an object selection panel
			 */
			private void objectValueStandardFinish() {
				addParameters.append("(\""+parameterNameAndType+"\", "+"\""+ GeneratorConstants.ViewPackageName +
						            "."+JavaTypesGenerator.generateAbstractName(parameterType.getDefinition(),false)+"\", "+
						generateProvider(operation,parameter,true)+", "+"this)");
				// A dependent provider passes null to the constructor (see generateProvider). The
				// browser root is computed on demand from navigationRoot and falls back to
				// navigationRoot when the provider throws.
				if (parameter.getProviderPath().isDependent()) {
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t{protected ViewRoot getBrowserRoot(){");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t{try{");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t\treturn "+generateProvider(operation,parameter,false)+";");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t}catch(ModelException me){");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t\treturn (ViewRoot) this.navigationRoot;");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t}catch(UserException ue){");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t\t\treturn (ViewRoot) this.navigationRoot;");
					addParameters.append("\n\t\t\t\t\t\t\t\t\t\t\t}}}}");					
				}
				addParameters.append(");");
				
				if (providerNeitherEmptyNorDependent) {
					addParameters.append("\n\t\t\t}catch(ModelException me){;");
					addParameters.append("\n\t\t\t\t handleException(me);");
					addParameters.append("\n\t\t\t\t setVisible(false);");
					addParameters.append("\n\t\t\t\t dispose();");
					addParameters.append("\n\t\t\t\t return;");
					addParameters.append("\n\t\t\t }catch("+ GeneratorConstants.UserExceptionName +" ue){;");
					addParameters.append("\n\t\t\t\t handleUserException(ue);");
					addParameters.append("\n\t\t\t\t setVisible(false);");
					addParameters.append("\n\t\t\t\t dispose();");
					addParameters.append("\n\t\t\t\t return;");					
					addParameters.append("\n\t\t\t }");
				}
			}

			public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
				addParameters.append("ObjectCollectionSelectionPanel");
				objectValueStandardFinish();
	        }

			public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
				throw new Error("Map types not allowed in operations!");				
	        }
			
			
			public void handleDateTypeReference(DateTypeReference reference) {
				addParameters.append("DateSelectionPanel");
				addParameters.append("(\""+parameterNameAndType+"\", this));");
			}
			
			public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
				addParameters.append("TimestampSelectionPanel");
				addParameters.append("(\""+parameterNameAndType+"\", this));");
			}

			public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
				addParameters.append("IntegerSelectionPanel");
				addParameters.append("(\""+parameterNameAndType+"\", this));");
			}

			public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
				addParameters.append("FractionSelectionPanel");
				addParameters.append("(\""+parameterNameAndType+"\", this));");				
			}

			public void handleStringTypeReference(StringTypeReference stringTypeReference) {
				if (stringTypeReference.getDefinition().isStringRestriction()) {
					StringTypeRestriction restriction = (StringTypeRestriction)stringTypeReference.getDefinition();
					addParameters.append("RegExprSelectionPanel");
					addParameters.append("(\""+parameterNameAndType+"\", this, "+
							GeneratorConstants.CompleteRegularExpressionManagerName+"."+
							restriction.getName().firstToLowerCase()+".getRegExpr()"+"));");
				}
				else {
					String panelType = (parameter.isPassword())? "PasswordSelectionPanel" : "StringSelectionPanel";
					addParameters.append(panelType);
					addParameters.append("(\""+parameterNameAndType+"\", this));");
				}
			}

			public void handleTextTypeReference(TextTypeReference reference) {
				addParameters.append("TextSelectionPanel");
				addParameters.append("(\""+parameterNameAndType+"\", this));");
			}
		});
	}
	
	/**
	 * Produces a constructor argument for a provider operation
	 */
	private String generateProvider(Operation operation, Parameter parameter, boolean inConstructor) {
		ProviderPath providerPath = parameter.getProviderPath();
		
		if (providerPath.isEmpty()) 
			return "(ViewRoot) getConnection().get"+JavaTypesGenerator.generateAbstractName(server,false)+"()";
		
		boolean dependent = providerPath.isDependent();
		String result = "getConnection()."+Operation.generatePathProviderOperationName(operation,parameter)+"(";
		if (dependent) {
			Parameter dependentOf = parameter.getProviderPath().getDependentOf();
			result += "("+JavaTypesGenerator.generateAbstractName(dependentOf.getType().getDefinition(),false)+")this.navigationRoot";
			// The dependent step is consumed by the navigationRoot argument, so only the rest of
			// the path decides the result kind.
			providerPath = providerPath.getRest();
		}
		result += ")";
		// A provider path with a many result is wrapped in a ListRoot; a single result is cast to
		// ViewRoot.
		String prefix = (providerPath.hasManyResult())? "new ListRoot(" : "(ViewRoot)";
		String suffix = (providerPath.hasManyResult())? ")" : "";
		result = prefix + result + suffix;
		// A dependent provider cannot be evaluated while the panel is constructed, so the
		// constructor receives "null". The real expression goes into getBrowserRoot.
		return (inConstructor && dependent)? "null" : result;
	}

	/**
	 * Generates the menu construction code
	 */
	private void generateMenus() {
		initialize();
		append("private "+JPopupMenuName+" "+GetContextMenuOperationName+"(final "+GeneratorConstants.ViewRootClassName+" selected, final boolean withStaticOperations) {");
		pushStandardTabAndNewline();
		append(JPopupMenuName+" result = new "+JPopupMenuName+"();");
		newline();
		append(ContextMenuItemName+" item = null;");
		
		// The general menu has to be generated first, because it fills contextTypes, which
		// generateContextMenu reads. The non-short-circuit |= makes both always run.
		boolean generated = generateGeneralMenuAndCalculateContextTypes();
		newline();
		append("if (selected != null){");
		pushStandardTabAndNewline();
		generated |= generateContextMenu();
		popTab();
		newline();
		append("}");
		newline();
		// Applied only when neither the general nor the context part produced an item.
		if (!generated) erase(5);
		newline();
		
		append("this.addNotGeneratedItems(result,selected);");
		newline();
		append("return result;");
		popTab();
		newline();
		append("}");
		newline();
	}
	
	/**
	 * Initialization
	 */
	private void initialize() {
		contextTypes = new TypeList();
	}
		
	
	/**
	 * Generates the special context menu items
	 */
	private boolean generateContextMenu() {
		boolean result = false;
		
		for(Iterator<Type> firstParameterTypes = contextTypes.iterator(); firstParameterTypes.hasNext();) {
			Type current = firstParameterTypes.next();
			result |= generateContextMenu(current);
		}
		
		return result;
	}


	/**
	 * Generates the special context menu item
	 */
	private boolean generateContextMenu(SystemType type) {
		boolean result = false;
		append("if (selected instanceof "+JavaTypesGenerator.generateAbstractName(type,false)+"){");
		pushStandardTab();
		for (Iterator<Operation> operations = server.iteratorOnCompleteInterface(true); operations.hasNext();) {
			Operation current = operations.next();
			if (!current.isInternal() && !current.isNoView()) {
				Iterator<Parameter> parameters = current.getParameters().iterator();
				if (parameters.hasNext()) {
					Parameter first = parameters.next();
					TypeReference parameterTypeReference = first.getType();
					SystemType parameterType = parameterTypeReference.getDefinition();
					// Context items need exact type equality with the first parameter type; an
					// object of a subtype does not get its own block here.
					if (parameterType.equals(type) && !parameterTypeReference.isMany()) {
						// The item calls the operation directly when the selected object is its
						// only argument; otherwise it opens a wizard preset with that object.
						generateMenuItem(current, type, !parameters.hasNext(), true, first.isChecked());
						result = true;
					}
				}
			}			
		}
		popTab();
		newline();
		append("}");
		newline();
		return result;
	}

	/**
	 * Generates the general menu items
	 */
	private boolean generateGeneralMenuAndCalculateContextTypes() {
		boolean result = false;
		for(Iterator<Operation> operations = server.iteratorOnCompleteInterface(true); operations.hasNext();) {
			Operation current = operations.next();
			if (!current.isInternal() && !current.isNoView()) {
				ParameterList parameters = current.getParameters();
				if (parameters.getLength() == 0) {
					generateMenuItem(current, null, true, false, false);
					result = true;
					continue;
				}
				Parameter firstParameter = parameters.iterator().next();
				TypeReference firstParameterType = firstParameter.getType();
				if ((firstParameterType.isBaseTypeReference()) || (firstParameterType.isMany()) || firstParameterType.getDefinition().isStringRestriction()) {
					generateMenuItem(current, null, false, false, false);
					result = true;
					continue;
				}
				contextTypes.add((Type)firstParameterType.getDefinition());
			}
		}
		return result;
	}

	
	/**
	 * Generates a menu item code
	 */
	private void generateMenuItem(Operation operation, SystemType firstparameterType, boolean withoutParameters, boolean withContext, boolean filtered) {
		if (!operation.isNoView()) {
			newline();
			// The filter name built here must match the one generateMissingChecks emits: "filter"
			// plus the capitalized long operation name.
			if (filtered && withContext) {
				String operationInFilterName = operation.getName().getLongName();
				String castName = JavaTypesGenerator.generateAbstractName(firstparameterType,false).getLongName();
				String filterName = "filter"+operationInFilterName.substring(0,1).toUpperCase()+operationInFilterName.substring(1,operationInFilterName.length());
				append("if (this."+filterName+"(("+castName+") selected)) {");
				pushStandardTabAndNewline();
			}
			append("item = new javax.swing.JMenuItem();");
			newline();
			append("item.setText(\""+((withContext)? "" :StaticIndicator+" ")+operation.getName().getViewName()+((withoutParameters)? "" : " "+WizardIndicator+" ")+"\");");
			newline();
			append("item.addActionListener(new java.awt.event.ActionListener() {");
			pushStandardTabAndNewline();
			generateActionListenerMethod(operation, firstparameterType, withoutParameters, withContext);
	
			popTab();
			newline();
			append("});");
			newline();
			// Static items are added only when the caller asks for static operations; context
			// items always are.
			append(((withContext)? "" : "if (withStaticOperations) ")+"result.add(item);");
			
			if (filtered && withContext) {
				popTab();
				newline();
				append("}");
			}
		}
	}


	/**
	 * Generates the actionPerformed method
	 */
	private void generateActionListenerMethod(final Operation operation, SystemType firstparameterType, boolean withoutParameters, boolean withContext) {
		append("public void actionPerformed(java.awt.event.ActionEvent e) {");
		pushStandardTabAndNewline();
		if (withoutParameters) {
			// OK_CANCEL_OPTION returns OK_OPTION, which in Swing has the same value as YES_OPTION.
			// Confirming therefore passes this test.
			append("if (javax.swing.JOptionPane.showConfirmDialog(" +
					                                  "getNavigationPanel(), \""+operation.getName().getViewName() + "\" + " +
					                                  "Wizard"+"."+
					                                  "ConfirmQuestionMark" +
					                                  ", \"Bestätigen\", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, null) == javax.swing.JOptionPane.YES_OPTION){");
			pushStandardTabAndNewline();
			append("try {");
			pushStandardTabAndNewline();
			
			operation.getType().accept(new ResultTypeReferenceVisitor() {

				public void handleVoidTypeReference(VoidTypeReference reference) {}

				public void handleObserveManyReference(ObserveManyReference reference) {
					handleMany();
				}

				public void handleUserTypeReference(UserTypeReference userTypeReference) {
					MenuAndWizardGenerator.this.append(GeneratorConstants.ViewRootClassName +" result = ("+GeneratorConstants.ViewRootClassName +")");					
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
			          handleMany();					
				}

				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					handleMany();
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					MenuAndWizardGenerator.this.append(ModelConstants.JavaClientDate+" result = ");					
				}

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					MenuAndWizardGenerator.this.append(JavaFacadeGenerator.JavaInteger +" result = ");	
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					MenuAndWizardGenerator.this.append(JavaFacadeGenerator.JavaFraction +" result = ");
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					MenuAndWizardGenerator.this.append(JavaFacadeGenerator.JavaString+" result = ");	
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					MenuAndWizardGenerator.this.append(JavaFacadeGenerator.JavaString+" result = ");					
				}
				
				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					MenuAndWizardGenerator.this.append(ModelConstants.JavaClientDate+" result = ");	
				}

				private void handleMany() {
					MenuAndWizardGenerator.this.append(JavaTypesGenerator.ViewManyTypeNameGeneric+" result = ");
				}
			});
			
			// A direct call passes at most the selected object, because it is made only for
			// operations without wizard parameters.
			append("getConnection()."+operation.getName()+"("+
					((withContext)? "("+JavaTypesGenerator.generateAbstractName(firstparameterType,false).getLongName()+")selected" : "")+");");
			newline();
			operation.getType().accept(new ResultTypeReferenceVisitor() {

				public void handleVoidTypeReference(VoidTypeReference reference) {}
				
				public void handleObserveManyReference(ObserveManyReference reference) {
					handleMany();					
				}

				public void handleUserTypeReference(UserTypeReference userTypeReference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result"+
							NavigationScrollPaneDimension+");");
					show();
				}

				public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
					handleMany();					
				}

				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					handleMany();
				}

				public void handleDateTypeReference(DateTypeReference reference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result,false"+
							NavigationScrollPaneDimension+");");
					show();
				}

				public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result"+
							NavigationScrollPaneDimension+");");
					show();
				}

				public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result"+
							NavigationScrollPaneDimension+");");
					show();
				}

				public void handleStringTypeReference(StringTypeReference stringTypeReference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result,false"+
							NavigationScrollPaneDimension+");");
					show();
				}

				public void handleTextTypeReference(TextTypeReference reference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result,true"+
							NavigationScrollPaneDimension+");");
					show();
				}
				
				public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result,true"+
							NavigationScrollPaneDimension+");");
					show();
				}
				
				private void handleMany() {
					MenuAndWizardGenerator.this.append("ReturnValueView view = new ReturnValueView(result"+
							NavigationScrollPaneDimension+");");
					show();
				}

				private void show() {
					MenuAndWizardGenerator.this.newline();
					MenuAndWizardGenerator.this.append("view.setLocationRelativeTo(getNavigationPanel());");
					MenuAndWizardGenerator.this.newline();
					MenuAndWizardGenerator.this.append("view.setVisible(true);");
					MenuAndWizardGenerator.this.newline();
					MenuAndWizardGenerator.this.append("view.repaint();");
					MenuAndWizardGenerator.this.newline();					
				}
				
			});
			// The eager refresh is requested after a successful call and in each
			// declared-exception catch, but not after a ModelException.
			append("getConnection().setEagerRefresh();");
			popTab();
			newline();
			append("}catch(ModelException me){");
			pushStandardTabAndNewline();
			append("handleException(me);");
			popTab();
			newline();
			append("}");
			// Catches for the declared exceptions follow the ModelException catch, in the order
			// the operation declares them.
			generateDirectExceptions(operation);
			popTab();
			newline();
			append("}");
		}
		else {
			String wizardName = GeneratorConstants.generateWizardName(server, operation);
			append(wizardName+" wizard = new "+wizardName+"(\""+operation.getName().getViewName()+"\");");
			newline();
			if (withContext) {
				String typeName = JavaTypesGenerator.generateAbstractName(firstparameterType,false).getLongName();
				append("wizard."+SetFirstParameterOperationName+"(("+typeName+")selected);");				
				newline();
			}
			// Packing twice sets the width to the navigation panel's width while keeping the
			// packed height; the second pack applies the new preferred size.
			append("wizard.pack();");
			newline();
			append("wizard.setPreferredSize(new java.awt.Dimension(getNavigationPanel().getWidth(), wizard.getHeight()));");
			newline();
			append("wizard.pack();");
			newline();
			append("wizard.setLocationRelativeTo(getNavigationPanel());");
			newline();
			append("wizard.setVisible(true);");
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Generates the catch blocks for the exceptions thrown by an operation called directly from a menu
	 */
	private void generateDirectExceptions(final Operation operation) {
		for(Iterator<UserTypeReference> exceptions = operation.getThrownExceptions().iterator(); exceptions.hasNext();) {
			UserTypeReference current = exceptions.next();
			generateDirectException(operation,current);
		}
	}
	

	private void generateDirectException(final Operation operation,final UserTypeReference type) {
		append("catch ("+type.getName() +" userException){");
		pushStandardTabAndNewline();
		append("ReturnValueView view = new ReturnValueView(userException.getMessage()"+NavigationScrollPaneDimension+");");
		newline();
		append("view.setLocationRelativeTo(getNavigationPanel());");
		newline();
		append("view.setVisible(true);");
		newline();
		append("view.repaint();");
		newline();		
		append("getConnection().setEagerRefresh();");
		popTab();
		newline();
		append("}");
	}

}
