/*
 * A modifier entry that also carries a name and a nested ModifierModifier; its accept sends
 * visitors to the named-entry handler instead of the plain one.
 */
package model;

class NamedModifierEntry extends ModifierEntry {
	
	private NameStructure name;
	private ModifierModifier modifier; 
	
	NamedModifierEntry(boolean flag, int position, ModifierModifier modifier, NameStructure name){
		super(flag, position);
		this.name=name;
		this.modifier=modifier;
	}
	
	NameStructure getName(){
		return name;
	}
	
	ModifierModifier getModifier(){
		return modifier;
	}
	
	<R> R accept(ModifierEntryVisitor<R> visitor) {
		return visitor.handleNamedModifierEntry(this);
	}

}
