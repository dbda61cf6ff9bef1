/*
 * Validates parameter modifiers, provider paths and preset paths across every type in the model.
 * For servers, each path is resolved step by step against the operation's parameters and the
 * fields of classes, binding each step to its definition. For non-servers, any preset, provider,
 * checked or password marker is rejected. The first failure is thrown as a CheckerException. The
 * class shares mutable state: currentParameter supplies error positions, while checkResultType and
 * currentCheckerException are written from anonymous visitors. For that reason a single instance
 * must not run two checks at once.
 */
package model;

import java.util.Iterator;

import model.operation.Operation;
import model.operation.Parameter;

public class PathAndParameterModifierChecker {
	
	private Model model;
	/**
	 * Parameter currently being checked; errors raised deep inside path resolution report its
	 * start position.
	 */
	private Parameter currentParameter;
	
	public PathAndParameterModifierChecker(Model model) {
		this.model = model;
	}

	public void check() throws CheckerException {
		Iterator<Type> i = model.iteratorOnClasses();
		Type current;
		while (i.hasNext()) {
			current = i.next();
			// Non-server types must carry no server-only parameter information.
			if (!current.isServer()) {
				checkForServerInformation(current);
				continue;
			}
			checkServer((Server) current);
		}
	}
	
	
	private void checkServer(Server server) throws CheckerException {
		Iterator<Operation> i = server.iteratorOnOperations();
		Operation current;
		while (i.hasNext()) {
			current = i.next();
			checkServer(server, current);
		}
	}
	
	
	private void checkServer(Server server, Operation operation) throws CheckerException {
		Iterator<Parameter> i = operation.getParameters().iterator();
		Parameter current;
		boolean first = true;
		while (i.hasNext()) {
			current = i.next();
			// A preset is rejected only on the first parameter, because dependent presets of later
			// parameters must start from it (see checkPresetPath).
			if (first && current.hasPreset()) 
				throw new CheckerException("First parameter must not have preset path!",
						server.getFile(), current.getStartPosition());
			first = false;
			checkServer(server, operation, current);
		}
	}
	

	/**
	 * Pending error set by checkServer; the subtype visitor clears it when it accepts the preset,
	 * and it is read after accept returns.
	 */
	private CheckerException currentCheckerException = null;
	
	/**
	 * Result slot written by the step visitor; null means the step could not be resolved.
	 */
	private SystemType checkResultType;
	
	
	/**
	 * Rejects PASSWORD on non-string parameters and rejects provider paths on base-typed
	 * parameters. It then resolves the provider path, whose result is discarded, and the preset
	 * path. A preset whose type differs from the parameter's definition is an error, unless it is
	 * a class or interface that is a subtype of the parameter's type. For example, with parameter
	 * type Animal and a preset resolving to Dog, a subtype of Animal, the pending error is cleared
	 * and nothing is thrown.
	 */
	private void checkServer(Server server, Operation operation, final Parameter parameter) throws CheckerException {
		if (parameter.isPassword() && !parameter.getType().getDefinition().equals(StringType.getTheStringType()) )  
			throw new CheckerException("Only parameter of string type can have modifier PASSWORD!", 
					server.getFile(), parameter.getStartPosition());
		
		if (parameter.getType().isBaseTypeReference() && !parameter.getProviderPath().isEmpty())
			throw new CheckerException("Provider pathes are allowed for non-base-typed parameters!", 
					server.getFile(), parameter.getStartPosition());
		// Must be set before the path checks, since their errors use this parameter's position.
		currentParameter = parameter;
		checkPath(server, operation, parameter.getProviderPath(), true);
		SystemType resultType = checkPresetPath(server, operation, parameter);
		currentCheckerException = null;
		// The types are compared by identity with the parameter's definition.
		if (resultType != null && resultType != parameter.getType().getDefinition()) {
			currentCheckerException = new CheckerException("Preset has wrong type!", server.getFile(), parameter.getStartPosition()); 
			// A preset of a subtype of the parameter type is accepted after all
			resultType.accept(new SystemTypeVisitor() {
				
				@Override
				public void handleVoid(VoidType type) {
					
				}
				
				@Override
				public void handleTimeStamp(TimeStampType type) {
					
				}
				
				@Override
				public void handleText(TextType type) {
					
				}
				
				@Override
				public void handleString(StringType type) {
					
				}
				
				@Override
				public void handleInterface(Interface interfce) {
					handleSubType(interfce);
				}
				
				@Override
				public void handleInteger(IntegerType type) {
					
				}
				
				@Override
				public void handleFraction(FractionType type) {

				}
				
				@Override
				public void handleDate(DateType type) {

				}
				
				@Override
				public void handleClass(Class clss) {
					handleSubType(clss);
				}
				
				// Applies only when the parameter's definition is a Type; for a base-typed
				// parameter the error stays.
				private void handleSubType(Type type) {
					if (parameter.getType().getDefinition().isType()) {
						Type parameterType = (Type) parameter.getType().getDefinition();
						if (type.isSubTypeOf(parameterType))
							currentCheckerException = null;
					}
				}

			});
			
		}
		if (currentCheckerException != null)
			throw currentCheckerException;
	}

	
	/**
	 * Returns null when there is no preset; otherwise it returns the type the path ends at. A
	 * dependent preset must name the operation's first parameter as its first step.
	 */
	private SystemType checkPresetPath(Server server, Operation operation, Parameter parameter) throws CheckerException {
		ProviderPath presetPath = parameter.getPresetPath();
		if (presetPath.isEmpty())
			return null;
		ProviderStep first = presetPath.getFirst();
		if (presetPath.shallBeDependent() && 
				!first.getName().equals(operation.getParameters().iterator().next().getName()))
			throw new CheckerException("Presets must start at first parameter!", 
					server.getFile(), parameter.getStartPosition());
		return checkPath(server, operation, parameter.getPresetPath(), false);
	}
	
	/**
	 * Dependent paths resolve from the operation's parameters only; other paths try the server's
	 * fields first.
	 */
	private SystemType checkPath(Server server, Operation operation, ProviderPath providerPath, boolean providerTruePresetFalse) throws CheckerException {
		if (providerPath.shallBeDependent())
			return checkPathForOperation(operation, providerPath, providerTruePresetFalse);
		return checkPathForServerAndOperation(server, operation, providerPath, providerTruePresetFalse);
	}
	

	/**
	 * Tries the path against the server's fields, then falls back to the operation's parameters.
	 * When both fail, the server-side error is the one reported. An empty path yields null.
	 */
	private SystemType checkPathForServerAndOperation(Server server, Operation operation, ProviderPath providerPath, boolean providerTruePresetFalse) throws CheckerException {
		if (providerPath.isEmpty())
			return null;
		try {
			return check(server, providerPath, providerTruePresetFalse);
		} catch (CheckerException ce1) {
			
			try {
				return checkPathForOperation(operation, providerPath, providerTruePresetFalse);
			} catch (CheckerException ce2) {
				throw ce1;
			}
		}	
	}
	
	
	/**
	 * The first step must name a parameter of the operation that is single-valued and not of base
	 * type. The remaining steps are resolved from that parameter's type, and the path is marked
	 * dependent on it. Unlike the server-side variant, an empty path here is an error.
	 */
	private SystemType checkPathForOperation(Operation operation, ProviderPath providerPath, boolean providerTruePresetFalse) throws CheckerException {
		if (providerPath.isEmpty())
			throw new CheckerException("Dependent path shall not be empty!", model.getFile(),
					currentParameter.getStartPosition());
		ProviderStep first = providerPath.getFirst();
		Parameter selectedParameter = operation.getParameters().getParameter(first.getName());
		if (selectedParameter != null) {
			first.setDefinition(selectedParameter);
			TypeReference type = selectedParameter.getType();
			if (type.isNotManyOrMap() && !type.isBaseTypeReference()) {
				SystemType result = check(selectedParameter.getType().getDefinition(), providerPath.getRest(), providerTruePresetFalse);
				providerPath.setDependent(selectedParameter);
				return result;
			}
			else
				throw new CheckerException("Parameter "+ first.getName() + 
						" is base- or set-valued in operation "+
						operation.getName()+"!", model.getFile(),  
						currentParameter.getStartPosition());
		}
		throw new CheckerException("Parameter "+ first.getName() + " not found!",
				model.getFile(), currentParameter.getStartPosition());
	}
	

	/**
	 * Resolves one step at a time, telling each step whether it is the last one. An empty path
	 * returns the current type unchanged. For example, path a.b on class C resolves a in C to D,
	 * then b in D, and returns b's type.
	 */
	private SystemType check(SystemType type, ProviderPath providerPath, boolean providerTruePresetFalse) throws CheckerException {
		if (providerPath.isEmpty())
			return type;
		SystemType nextType = 
			check(type, providerPath.getFirst(), providerPath.getRest().isEmpty(), providerTruePresetFalse);
		return check(nextType, providerPath.getRest(), providerTruePresetFalse);
	}
	
	
	/**
	 * Only a class can resolve a step; on any other type checkResultType stays null and the step
	 * fails. A field is accepted when three conditions all hold. First, it is single-valued, or
	 * the path is a provider path, or this is the last step. Second, it is non-base, or this is
	 * the last step of a preset. Third, it is not client-as-string. So a base-typed field may end
	 * a preset but never appear in a provider path.
	 */
	private SystemType check(SystemType type, final ProviderStep step, final boolean lastStep, final boolean providerTruePresetFalse) throws CheckerException {
		// The reset is needed because the field is shared across calls; a stale value would hide a
		// failed step.
		checkResultType = null;
		type.accept(new SystemTypeVisitor() {
			
			@Override
			public void handleVoid(VoidType type) {
				
			}
			
			@Override
			public void handleTimeStamp(TimeStampType type) {
				
			}
			
			@Override
			public void handleText(TextType type) {
				
			}
			
			@Override
			public void handleString(StringType type) {
				
			}
			
			@Override
			public void handleInterface(Interface interfce) {
				
			}
			
			@Override
			public void handleInteger(IntegerType type) {
				
			}
			
			@Override
			public void handleFraction(FractionType type) {

			}
			
			@Override
			public void handleDate(DateType type) {
				
			}
			
			@Override
			public void handleClass(Class clss) {
				FieldList accessible = clss.getAllAccessibleFields(false);
				if (accessible.contains((step.getName()))) {
					Field field = accessible.get(step.getName().getLongName());
					// The step is bound to the field even when the field is rejected below.
					step.setDefinition(field);
					TypeReference typeReference = field.getType();
					if ((typeReference.isNotManyOrMap() || providerTruePresetFalse || lastStep) &&
							(!typeReference.isBaseTypeReference()  || (!providerTruePresetFalse && lastStep)) &&
							!field.isClientAsString()) {			
						// Specializable fields resolve to the type specialized for this class
						// instead of their declared type.
						checkResultType = field.isSpecializable() ?
							field.getTypeForSpecializedField(clss) :
							typeReference.getDefinition();
					}
				}
			}
		});	
		if (checkResultType == null)
			throw new CheckerException("Field "+ step.getName() + 
					" does not exist or is client-base- or set-valued in type " +
					type.getName() + "!",
					model.getFile(), currentParameter.getStartPosition());
		return checkResultType;
	}


	private void checkForServerInformation(Type type) throws CheckerException {
		Iterator<Operation> i = type.iteratorOnOperations();
		Operation current;
		while (i.hasNext()) {
			current = i.next();
			checkForServerInformation(current);
		}
	}

	private void checkForServerInformation(Operation operation) throws CheckerException {
		Iterator<Parameter> i = operation.getParameters().iterator();
		Parameter current;
		while (i.hasNext()) {
			current = i.next();
			checkForServerInformation(current);
		}
	}

	/**
	 * Checked in this order, so only the first offending marker is reported.
	 */
	private void checkForServerInformation(Parameter parameter) throws CheckerException {
		if (parameter.hasPreset()) 
			throw new CheckerException("Preset path shall be empty!",
					model.getFile(), parameter.getStartPosition());
		if (parameter.hasProvider()) 
			throw new CheckerException("Provider path shall be empty!",
					model.getFile(), parameter.getStartPosition());
		if (parameter.isChecked()) 
			throw new CheckerException("Only server operation can be checked!",
					model.getFile(), parameter.getStartPosition());
		if (parameter.isPassword()) 
			throw new CheckerException("Only server operation can have modifier PASSWORD",
					model.getFile(), parameter.getStartPosition());
	}
	

}
