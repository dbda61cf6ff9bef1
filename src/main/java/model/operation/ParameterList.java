/*
 * Ordered list of parameters that is also a syntax object whose span grows to cover the parameters
 * added through add. Lookups and position numbers match parameters by name. getkey builds a
 * signature string from the parameter types only. getFinalVariants expands the list recursively,
 * over its first element and the rest, into every combination of final and non-final flags.
 */
package model.operation;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.NameStructure;
import model.ResultTypeReference;
import model.SyntaxObject;
import model.TypeReference;

public class ParameterList extends SyntaxObject implements Iterable<Parameter>{ 

	private static final NameStructure ParameterListName = new NameStructure("PARAMETERLIST");
	private Vector<Parameter> data;
	
	public ParameterList (int start, int end, File file) {
		super(ParameterList.ParameterListName,start,end, file);
		this.data = new Vector<Parameter>();
	}

	public ParameterList() {
		super(ParameterList.ParameterListName);
		this.data = new Vector<Parameter>();
	}

	public void adaptToInsert(int offset, int length, File file) { 
		super.adaptToInsert(offset, length, file);
		Iterator<Parameter> parameters = this.iterator();
		while(parameters.hasNext()) parameters.next().adaptToInsert(offset, length, file);
	}
	
	public void adaptToRemove(int offset, int length, File file) { 
		super.adaptToRemove(offset, length, file);
		Iterator<Parameter> parameters = this.iterator();
		while(parameters.hasNext()) parameters.next().adaptToRemove(offset, length, file);
	}

	public ParameterList copy() {
		ParameterList result = new ParameterList();
		Iterator<Parameter> pars = this.data.iterator();
		while (pars.hasNext()){
			Parameter current = pars.next();
			result.add(current.copy());
		}
		return result;
		
	}

	public boolean contains(NameStructure name) {
		Iterator<Parameter> pars = this.iterator();
		while(pars.hasNext()){
			Parameter current = pars.next();
			if (current.getName().equals(name)) return true;
		}
		return false;
	}

	public boolean contains(Parameter parameter) {
		return this.contains(parameter.getName());
	}

	/**
	 * Widens the list's start and end positions to cover the new parameter. Insertions made
	 * directly into data skip this step.
	 */
	public void add(Parameter parameter){
		this.data.add(parameter);
		if (parameter.getStartPosition() < this.getStartPosition()) this.setStartPosition(parameter.getStartPosition());
		if (parameter.getEndPosition() > this.getEndPosition()) this.setEndPosition(parameter.getEndPosition());
	}

	public Iterator<Parameter> iterator() {
		return this.data.iterator();
	}

	/**
	 * Only types take part, never names. For a single-valued type T followed by a many-valued type
	 * U, with the flag false the key is T's name + "PRMTR" + U's name + "LST" + "PRMTR". With the
	 * flag true, the markers are "§§§" and "$$". An empty list gives "".
	 */
	protected String getkey(boolean internalKeySeparator) {
		String result="";
		Iterator<Parameter> pars = this.iterator();
		while (pars.hasNext()){
			Parameter current = pars.next();
			TypeReference currentType = current.getType();
			result = result + currentType.getName(internalKeySeparator) + (currentType.isMany()?(internalKeySeparator?"$$":"LST"):"") + (internalKeySeparator?"§§§":"PRMTR");
		}
		return result;
	}

	@Override
	public String toString() {
		// Produces "(x a,y b)" from each parameter's toString, joined without spaces. An empty
		// list gives "()".
		String result="(";
		Iterator<Parameter> parameters = this.data.iterator();
		if (parameters.hasNext()) result = result + parameters.next().toString();
		while (parameters.hasNext()){
			result = result + "," + parameters.next().toString();
		}
		result = result + ")";
		return result;
	}

	public int getLength() {
		return this.data.size();
	}

	/**
	 * Returns the type reference of the first parameter whose type covers the position in that
	 * file, or null if none does.
	 */
	public ResultTypeReference getCurrentReference(int position, File file) {
		Iterator<Parameter> pars = this.iterator();
		while (pars.hasNext()){
			Parameter current = pars.next();
			if (current.getType().containsPosition(position, file)) return current.getType();
		}
		return null;
	}

	public Parameter getParameter(NameStructure name) {
		Iterator<Parameter> parameters = this.data.iterator();
		while (parameters.hasNext()){
			Parameter current = parameters.next();
			if (current.getName().equals(name)) return current;
		}
		return null;
	}

	/**
	 * Zero-based index of the first parameter with the same name, so for (a,b), looking up b gives
	 * 1. It returns -2 when no parameter matches.
	 */
	public int getPositionNo(Parameter parameter) {
		int result = 0;
		Iterator<Parameter> parameters = this.data.iterator();
		while (parameters.hasNext()){
			Parameter current = parameters.next();
			if (current.getName().equals(parameter.getName())) return result;
			result = result + 1;
		}
		return -2; //found nowhere
	}

	/**
	 * getVariants yields 2^n lists for n parameters. When allFinal is false and the list is
	 * non-empty, this list itself, with its own flags, is placed at index 0, giving 2^n+1 entries.
	 * An empty list yields one empty list either way.
	 */
	public Collection<ParameterList> getFinalVariants(boolean allFinal) {
		List<ParameterList> result = this.getVariants(allFinal); 
		if (!allFinal && !this.isEmpty()) result.add(0, this); 
		return result;
	}

	/**
	 * For (a,b) with allFinal false, the rest (b) gives [b, final b], so the result is [a b, final
	 * a b, a final b, final a final b]. With allFinal true each pair is reversed, which puts the
	 * all-final variant first.
	 */
	private List<ParameterList> getVariants(boolean allFinal) {
		Vector<ParameterList> result = new Vector<ParameterList>();
		if (this.isEmpty()){
			result.add(new ParameterList());
		} else {
			Parameter first = this.getFirst();
			// Copies keep the flags of this list's parameters unchanged. The two copies are shared
			// by every variant built at this level.
			Parameter firstFinal = first.copy();
			firstFinal.setFinal(true);
			Parameter firstNotFinal = first.copy();
			firstNotFinal.setFinal(false);
			
			ParameterList rest = this.getRest();
			Collection<ParameterList> restVariants = rest.getVariants(allFinal);
			Iterator<ParameterList> rests = restVariants.iterator();
			while (rests.hasNext()){
				ParameterList current = rests.next();
				
				ParameterList currentFirstFinal = current.copy();
				ParameterList currentFirstNotFinal = current.copy();
				// Inserts into data directly to place the parameter at index 0, which bypasses add
				// and its span update.
				currentFirstFinal.data.add(0,firstFinal);
				currentFirstNotFinal.data.add(0,firstNotFinal);
				if (allFinal) {
					result.add(currentFirstFinal);
					result.add(currentFirstNotFinal);
				} else {
					result.add(currentFirstNotFinal);
					result.add(currentFirstFinal);
				}
			}
		}
		return result;
	}

	private ParameterList getRest() {
		// The copy recreates every parameter through Parameter.copy before the first one is
		// dropped.
		ParameterList result = this.copy();
		result.data.remove(0);
		return result;
	}

	private Parameter getFirst() {
		// Throws on an empty list, so it is called only after the isEmpty check.
		return this.data.firstElement();
	}

	private boolean isEmpty() {
		return this.data.isEmpty();
	}  

	
}
