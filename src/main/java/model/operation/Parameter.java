/*
 * Models a method parameter as a syntax object. It carries a type reference, final, checked and
 * password flags, and two provider paths, a preset path and a provider path. Source-position
 * shifts apply to both the parameter's own span and its type reference. Visitors reach it through
 * handleParameter.
 */
package model.operation;

import java.io.File;

import model.NameStructure;
import model.ParameterOrField;
import model.ParameterOrFieldVisitor;
import model.ProviderPath;
import model.SyntaxObject;
import model.TypeReference;

public class Parameter extends SyntaxObject implements ParameterOrField { 
	
	private TypeReference type;
	private boolean finalParameter;
	private ProviderPath providerPath;
	private ProviderPath presetPath;
	private boolean checked;
	private boolean password;

	/**
	 * Source-positioned constructor. Every flag starts false, and the given preset and provider
	 * paths are kept.
	 */
	public Parameter(NameStructure name, int startPosition, int endPosition, File file, TypeReference type, ProviderPath presetPath, ProviderPath providerPath) {
		super(name, startPosition,endPosition, file);
		this.initialize(type, presetPath, providerPath);
	}

	private void initialize(TypeReference type, ProviderPath presetPath, ProviderPath providerPath) {
		this.type = type;
		this.providerPath = providerPath;
		this.presetPath = presetPath;
		this.finalParameter=false;
		this.checked = false;
		this.password = false;
	}

	/**
	 * Name-only constructor. It takes no source positions, and both paths are fresh
	 * ProviderPath(false) objects.
	 */
	public Parameter(NameStructure name, TypeReference type) {
		super(name);
		this.initialize(type, new ProviderPath(false), new ProviderPath(false));
	}

	public void setFinal(boolean b) {
		this.finalParameter = b;
	}
	
	public boolean isFinal() {
		return this.finalParameter;
	}

	public void adaptToInsert(int offset, int length, File file){
		super.adaptToInsert(offset, length, file);
		this.type.adaptToInsert(offset, length, file);
	}
	
	public void adaptToRemove(int offset, int length, File file){
		super.adaptToRemove(offset, length, file);
		this.type.adaptToRemove(offset, length, file);
	}

	public TypeReference getType() {
		return this.type;
	}
	
	@Override
	public String toString() {
		return this.type.toString() + " " + this.getName();
	}

	public ProviderPath getProviderPath() {
		return this.providerPath;
	}

	public ProviderPath getPresetPath() {
		return this.presetPath;
	}

	public void setChecked(boolean b) {
		this.checked = b;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setPassword(boolean b) {
		this.password = b;
	}
	
	public boolean isPassword(){
		return this.password;
	}

	/**
	 * The copy shares the same TypeReference object and keeps the three flags. It uses the
	 * name-only constructor, so the preset and provider paths of this parameter are not carried
	 * over.
	 */
	public Parameter copy() {
		Parameter result = new Parameter(this.getName(), this.getType());
		result.setFinal(this.isFinal());
		result.setChecked(this.isChecked());
		result.setPassword(this.isPassword());
		return result;
	}

	/**
	 * True when the preset path is non-empty. hasProvider applies the same test to the provider
	 * path.
	 */
	public boolean hasPreset() {
		return !this.getPresetPath().isEmpty();
	}
	
	public boolean hasProvider(){
		return !this.getProviderPath().isEmpty();
	}

	public <T> T accept(ParameterOrFieldVisitor<T> visitor) {
		return visitor.handleParameter(this);
	}

}
