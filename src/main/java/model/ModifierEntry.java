/*
 * Holds one modifier's set flag together with the source position where it appeared, and
 * dispatches itself to a visitor.
 */
package model;

class ModifierEntry {
	private boolean flag;
	private int position;
	
	ModifierEntry(boolean flag, int position){
		this.flag=flag;
		this.position=position;
	}
	
	/**
	 * Without an explicit position, the entry records position 0.
	 */
	ModifierEntry(boolean flag) {
		this(flag, 0);
	}

	boolean isSet() {
		return flag;
	}

	int getPosition() {
		return position;
	}
	
	<R> R accept(ModifierEntryVisitor<R> visitor) {
		return visitor.handleModifierEntry(this);
	}
}
