/*
 * Ordered sequence of named steps forming a dotted access path, used for provider and preset
 * paths. Steps start unresolved. The checker binds each step to a parameter or field and may
 * record the parameter the path depends on; the result-type queries then read those bindings.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

import model.operation.Parameter;

public class ProviderPath {
	
	Vector<ProviderStep> path;
	private Parameter dependentOf;
	private boolean shallBeDependent;

	/**
	 * shallBeDependent is fixed at creation, while isDependent becomes true only after
	 * setDependent records a parameter.
	 */
	public ProviderPath(boolean shallBeDependent) {
		path = new Vector<ProviderStep> ();
		this.shallBeDependent = shallBeDependent;
		dependentOf = null;
	}

	
	public boolean shallBeDependent() {
		return shallBeDependent;
	}

	
	public void setDependent(Parameter parameter) {
		dependentOf = parameter;
	}
	
	
	public boolean isDependent() {
		if (dependentOf != null)
			return true;
		return false;
	}
	
	
	public Parameter getDependentOf() {
		return dependentOf;
	}
	
    
	/**
	 * Used by getRest; the new path has shallBeDependent false and dependentOf null.
	 */
	private ProviderPath(Vector<ProviderStep> path) {
		this.path = path;
	}
	
	
	public void add(NameStructure name, int position) {
		path.add(new ProviderStep(name,position));
	}
	
	
	public Iterator<ProviderStep> iterator() {
		return path.iterator();
	}

	
	public boolean isEmpty() {
		return path.isEmpty();
	}
	
	
	public boolean isEmptyOrDependent() {
		if (isEmpty() || isDependent())
			return true;
		return false;
	}
	

	/**
	 * Throws on an empty path.
	 */
	public ProviderStep getFirst() {
		return path.get(0);
	}


	/**
	 * Vector.clone is shallow, so the steps are shared and definitions set on the rest show on
	 * this path too. For example, a.b.c gives b.c. Throws on an empty path.
	 */
	public ProviderPath getRest() {
		ProviderPath result = new ProviderPath((Vector<ProviderStep>) path.clone());
		result.path.remove(0);
		return result;
	}

	public int length() {
		return path.size();
	}
	
	
	/**
	 * Requires the last step to be resolved.
	 */
	public boolean isLastStepMany() {
		if (isEmpty())
			return false;
		return path.lastElement().getDefinition().getType().isClientMany();
	}
	
	
	/**
	 * If any step is many- or map-valued, the result is wrapped as a many-reference to the last
	 * step's type. For example, a path through a list field that ends at a String field yields
	 * many-of-String.
	 */
	public TypeReference getResultType() {
		if (hasManyResult()) {
			UserTypeReferenceMany result = new UserTypeReferenceMany(getLastStep().getResultType().getName());
			result.setDefinition(getLastStep().getDefinition().getType().getDefinition());
			return result;
		}
		else
			return getLastStep().getResultType();
	}
	
	
	public boolean hasManyResult() {
		Iterator<ProviderStep> i = iterator();
		ProviderStep current;
		while (i.hasNext()) {
			current = i.next();
			if (current.getResultType().isMany() || current.getResultType().isMap())
				return true;
		}
		return false;
	}


	/**
	 * Like hasManyResult, but the last step is ignored.
	 */
	public boolean hasInnerMany() {
		Iterator<ProviderStep> i = iterator();
		ProviderStep current;
		while (i.hasNext()) {
			current = i.next();
			if (i.hasNext() && 
					(current.getResultType().isMany() || current.getResultType().isMap()))
				return true;
		}
		return false;
	}


	public ProviderStep getLastStep() {
		return path.lastElement();
	}


}
