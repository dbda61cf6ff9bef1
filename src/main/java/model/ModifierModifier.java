/*
 * A restricted Modifier for modifiers attached to another modifier. Of the setters overridden
 * here, only server-only, no-view, skip-view and leaf-view are passed on to Modifier, and every
 * other one returns false without recording anything. Each of the four accepted setters also marks
 * the instance as no longer empty. ModifierChecker reads this to reject secondary index fields
 * that carry modifiers, and reads the skip-view flag on named inverses.
 */
package model;

public class ModifierModifier extends Modifier {
	
	/**
	 * Stays true until one of the four accepted setters runs; it is cleared before the Modifier
	 * call, whatever that call returns.
	 */
	private boolean empty = true;  
	
	public ModifierModifier(int position) {
		super(position);
	}
	
	/**
	 * Returning false signals refusal; the position is ignored and no state changes.
	 */
	public boolean setAbstract(int position) {
		return false;
	}
	
	public boolean setActive(int position) {
		return false;
	}
	
	public boolean setTransient(int position) {
		return false;
	}
	
	public boolean setServerOnly(int position) {
		empty=false;
		return super.setServerOnly(position);
	}
	
	public boolean setFinal(int position) {
		return false;
	}
	
	public boolean setParameterInCreate(int position) {
		return false;
	}
	
	protected boolean setSpecializable(int position) {
		return false;
	}
	
	protected boolean setFiltered(int position) {
		return false;
	}
	
	public boolean setEssential(int position) {
		return false;
	}
	
	protected boolean setStringFactory(int position) {
		return false;
	}
	
	public boolean setMapped(int position) {
		return false;
	}
	
	public boolean setSystem(int position) {
		return false;
	}
	
	public boolean setDatabase(int position) {
		return false;
	}
	
	public boolean setChanging(int position) {
		return false;
	}
	
	public boolean setSymmetric(int position) {
		return false;
	}
	
	public boolean setSorted(int position) {
		return false;
	}
	
	public boolean setOneToOne(int position) {
		return false;
	}
	
	public boolean setNoView(int position) {
		empty=false;
		return super.setNoView(position);
	}
	
	public boolean setClientAsString(int position) {
		return false;
	}
	
	public boolean setSynchronized(int position) {
		return false;
	}
	
	public boolean setObserver(int position) {
		return false;
	}
	
	public boolean setIndexed(int position) {
		return false;
	}
	
	public boolean setEvent(int position) {
		return false;
	}
	
	protected boolean setSkipView(int position) {
		empty=false;
		return super.setSkipView(position);
	}
	
	protected boolean setDerived(int position) {
		return false;
	}
	
	protected boolean setPrior(int position) {
		return false;
	}
	
	protected boolean setChecked(int position) {
		return false;
	}
	
	protected boolean setCached(int position) {
		return false;
	}
	
	protected boolean setPreInitialize(int position) {
		return false;
	}
	
	protected boolean setLeafView(int position) {
		empty=false;
		return super.setLeafView(position);
	}
	
	public boolean isEmpty() {
		return empty;
	}

}
