/*
 * Records the modifiers allowed on a type declaration, each with its source position in a slot of
 * the inherited modifier array. Setters for modifiers that do not apply to types return false and
 * store nothing, while abstract and final refuse each other as well as repeats.
 */
package model;

public class TypeModifier extends Modifier {

	public TypeModifier(int position) {
		super(position);
	}

	public TypeModifier() {
		super();
	}

	/**
	 * The abstract entry is stored even on a clash; false only reports that abstract or final was
	 * already set, so abstract after final keeps both and returns false.
	 */
	public boolean setAbstract(int position) {
		boolean result = (this.isAbstract() || this.isFinal());
		modifier[AbstractIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean setActive(int position) {
		return super.setActive(position);
	}

	public boolean setTransient(int position) {
		return super.setTransient(position);
	}

	public boolean setServerOnly(int position) {
		return super.setServerOnly(position);
	}

	public void setServerOnly() {
		super.setServerOnly();
	}

	/**
	 * Follows the same rule as setAbstract: the entry is always written, and false means final or
	 * abstract was already present.
	 */
	public boolean setFinal(int position) {
		boolean result = (this.isFinal() || this.isAbstract());
		modifier[FinalIndex] = new ModifierEntry(true, position);
		return !result;
	}

	/**
	 * From here on, each modifier that does not apply to types is refused by returning false
	 * without writing an entry.
	 */
	public boolean setEssential(int position) {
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
		return false;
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
		return false;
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

	public boolean setParameterInCreate(int position) {
		return false;
	}

	protected boolean setSpecializable(int position) {
		return false;
	}

	protected boolean setFiltered(int position) {
		return false;
	}

	protected boolean setLeafView(int position) {
		return false;
	}

	/**
	 * Builds a modifier at the same start position and copies each array slot, so the original and
	 * the copy share the same entry objects.
	 */
	public TypeModifier copy() {
		TypeModifier result = new TypeModifier(this.getStartPosition());
		for (int i = 0; i < modifier.length; i++) {
			result.modifier[i] = modifier[i];
		}
		return result;
	}

	public int getStringFactoryPosition() {
		ModifierEntry entry = modifier[StringFactoryIndex];
		// Zero means no string-factory entry; Type.getStringFactoryPosition checks isStringFactory
		// first and otherwise uses the type's start position.
		return entry != null ? entry.getPosition() : 0;
	}
}
