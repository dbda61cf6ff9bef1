/*
 * Records which of 29 declaration modifiers are present, each in its own slot of an entry array,
 * and checks every newly set modifier against the ones set before it. A scanner token goes through
 * a visitor in one of the two set methods to the matching setter, which returns false when the
 * same or a conflicting modifier is already present. Apart from changing, each setter writes its
 * slot with the token's position even when it returns false. Some setters imply others:
 * specializable also sets final, derived sets transient, server-only sets no-view, and one-to-one
 * sets symmetric. Indexed, symmetric and one-to-one can also carry a modifier and a name, which
 * are read back through visitors.
 */
package model;

import scanner.AbstractSymbolToken;
import scanner.ActiveSymbolToken;
import scanner.CachedSymbolToken;
import scanner.ChangingSymbolToken;
import scanner.CheckSymbolToken;
import scanner.ClientAsStringSymbolToken;
import scanner.DatabaseSymbolToken;
import scanner.DerivedSymbolToken;
import scanner.EssentialSymbolToken;
import scanner.EventSymbolToken;
import scanner.FilteredSymbolToken;
import scanner.FinalSymbolToken;
import scanner.IndexedSymbolToken;
import scanner.LeafViewSymbolToken;
import scanner.MappedSymbolToken;
import scanner.ModifierToken;
import scanner.ModifierTokenVisitor;
import scanner.NoViewSymbolToken;
import scanner.ObserverSymbolToken;
import scanner.OneToOneSymbolToken;
import scanner.ParameterInCreateSymbolToken;
import scanner.PreInitializeSymbolToken;
import scanner.ServerOnlySymbolToken;
import scanner.SkipViewSymbolToken;
import scanner.SortedSymbolToken;
import scanner.SpecializableSymbolToken;
import scanner.StringFactorySymbolToken;
import scanner.SymmetricSymbolToken;
import scanner.SynchronizedSymbolToken;
import scanner.SystemSymbolToken;
import scanner.TransientSymbolToken;

public class Modifier {
	public static final int AbstractIndex = 0;
	public static final int SynchronizedIndex = 1;
	public static final int ActiveIndex = 2;
	public static final int ObserverIndex = 3;
	public static final int IndexedIndex = 4;
	public static final int TransientIndex = 5;
	public static final int DatabaseIndex = 6;
	public static final int ChangingIndex = 7;
	public static final int SymmetricIndex = 8;
	public static final int OneToOneIndex = 9;
	public static final int ServerOnlyIndex = 10;
	public static final int NoViewIndex = 11;
	public static final int EventIndex = 12;
	public static final int SkipViewIndex = 13;
	public static final int ClientAsStringIndex = 14;
	public static final int SortedIndex = 15;
	/**
	 * SystemIndex and EssentialIndex are private, so only this class's own methods reach those
	 * slots by index.
	 */
	private static final int SystemIndex = 16;
	/**
	 * Package-visible indices can be passed from the model package to getPosition, hasName,
	 * getModifierModifier and getName.
	 */
	static final int MappedIndex = 17;
	private static final int EssentialIndex = 18;
	static final int FinalIndex = 19;
	static final int ParameterInCreateIndex = 20;
	static final int CheckedIndex = 21;
	static final int DerivedIndex = 22;
	static final int SpecializableIndex = 23;
	static final int FilteredIndex = 24;
	static final int CachedIndex = 25;
	static final int PreInitializeIndex = 26;
	static final int StringFactoryIndex = 27;
	static final int LeafViewIndex = 28;
	/**
	 * Sizes the entry array, so it must stay one above the highest index; an index equal to or
	 * above it throws ArrayIndexOutOfBoundsException in every setter and getter that uses it.
	 */
	private static final int NumberOfDifferentModifiers = 29;

	/**
	 * One entry per index; every slot is filled at construction and later replaced as a whole, so
	 * the is methods can call isSet without a null check.
	 */
	ModifierEntry[] modifier = new ModifierEntry[NumberOfDifferentModifiers];

	/**
	 * Fixed at construction and carried over by copy; no method here changes it afterwards.
	 */
	private int startPosition;

	public Modifier() {
		// A modifier list built this way reports start position 0.
		this(0);
	}

	public Modifier(int startPosition) {
		this.startPosition = startPosition;
		// Fill every slot with an unset entry; without this the first isXxx query would throw a
		// NullPointerException.
		for (int i = 0; i < modifier.length; i++) {
			modifier[i] = new ModifierEntry(false);
		}
	}

	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * Indices outside 0..28 give 0 instead of throwing; for an in-range slot the entry's own
	 * position is returned, whether or not the slot is set.
	 */
	public int getPosition(int index) {
		if (index >= 0 && index < NumberOfDifferentModifiers) {
			return modifier[index].getPosition();
		}
		return 0;
	}

	/**
	 * Carries the value from the anonymous visitors back to the set methods and is overwritten on
	 * each call; the setters declare a local of the same name that shadows it.
	 */
	private boolean result;

	/**
	 * Only indexed, one-to-one and symmetric tokens are stored by this form, as named entries; for
	 * every other token kind the result is false and no slot changes.
	 */
	public boolean set(ModifierToken token, final ModifierModifier modifier, final NameStructure name) {
		token.accept(new ModifierTokenVisitor() {

			@Override
			public void handleAbstractSymbolToken(AbstractSymbolToken token) {
				result = false;
			}

			@Override
			public void handleActiveSymbolToken(ActiveSymbolToken token) {
				result = false;
			}

			@Override
			public void handleChangingSymbolToken(ChangingSymbolToken token) {
				result = false;
			}

			@Override
			public void handleDatabaseSymbolToken(DatabaseSymbolToken token) {
				result = false;
			}

			@Override
			public void handleIndexedSymbolToken(IndexedSymbolToken token) {
				// A NamedModifierEntry is stored so that hasName, getModifierModifier and getName
				// can later return the modifier and name.
				result = setIndexed(token.getPosition(), modifier, name);
			}

			@Override
			public void handleNoViewSymbolToken(NoViewSymbolToken token) {
				result = false;
			}

			@Override
			public void handleObserverSymbolToken(ObserverSymbolToken token) {
				result = false;
			}

			@Override
			public void handleOneToOneSymbolToken(OneToOneSymbolToken token) {
				// Also stores symmetric, with the same modifier and name.
				result = setOneToOne(token.getPosition(), modifier, name);
			}

			@Override
			public void handleServerOnlySymbolToken(ServerOnlySymbolToken token) {
				result = false;
			}

			@Override
			public void handleSymmetricSymbolToken(SymmetricSymbolToken token) {
				result = setSymmetric(token.getPosition(), modifier, name);
			}

			@Override
			public void handleSynchronizedSymbolToken(SynchronizedSymbolToken token) {
				result = false;
			}

			@Override
			public void handleTransientSymbolToken(TransientSymbolToken token) {
				result = false;
			}

			@Override
			public void handleEventSymbolToken(EventSymbolToken token) {
				result = false;
			}

			@Override
			public void handleSkipViewSymbolToken(SkipViewSymbolToken token) {
				result = false;
			}

			@Override
			public void handleClientAsStringSymbolToken(ClientAsStringSymbolToken token) {
				result = false;
			}

			@Override
			public void handleSortedSymbolToken(SortedSymbolToken token) {
				result = false;
			}

			@Override
			public void handleSystemSymbolToken(SystemSymbolToken token) {
				result = false;
			}

			@Override
			public void handleMappedSymbolToken(MappedSymbolToken token) {
				result = false;
			}

			@Override
			public void handleEssentialSymbolToken(EssentialSymbolToken token) {
				result = false;
			}

			@Override
			public void handleFinalToken(FinalSymbolToken token) {
				result = false;
			}

			@Override
			public void handleParameterInCreateToken(ParameterInCreateSymbolToken token) {
				result = false;
			}

			@Override
			public void handleCheckSymbolToken(CheckSymbolToken token) {
				result = false;
			}

			@Override
			public void handleDerivedSymbolToken(DerivedSymbolToken token) {
				result = false;
			}

			@Override
			public void handleSpecializableSymbolToken(SpecializableSymbolToken token) {
				result = false;
			}

			@Override
			public void handleFilteredSymbolToken(FilteredSymbolToken token) {
				result = false;
			}

			@Override
			public void handleCachedSymbolToken(CachedSymbolToken token) {
				result = false;
			}

			@Override
			public void handlePreInitializeSymbolToken(PreInitializeSymbolToken token) {
				result = false;
			}

			@Override
			public void handleStringFactorySymbolToken(StringFactorySymbolToken token) {
				result = false;
			}

			@Override
			public void handleLeafViewSymbolToken(LeafViewSymbolToken token) {
				result = false;
			}

		});
		// If accept calls no handler, the value left by the previous set call is returned.
		return result;
	}

	/**
	 * Plain form: each of the 29 token kinds maps to its own setter, called with the token's
	 * position, and that setter's verdict becomes the return value.
	 */
	public boolean set(ModifierToken token) {
		token.accept(new ModifierTokenVisitor() {

			@Override
			public void handleAbstractSymbolToken(AbstractSymbolToken token) {
				result = setAbstract(token.getPosition());
			}

			@Override
			public void handleActiveSymbolToken(ActiveSymbolToken token) {
				result = setActive(token.getPosition());
			}

			@Override
			public void handleChangingSymbolToken(ChangingSymbolToken token) {
				result = setChanging(token.getPosition());
			}

			@Override
			public void handleDatabaseSymbolToken(DatabaseSymbolToken token) {
				result = setDatabase(token.getPosition());
			}

			@Override
			public void handleIndexedSymbolToken(IndexedSymbolToken token) {
				result = setIndexed(token.getPosition());
			}

			@Override
			public void handleNoViewSymbolToken(NoViewSymbolToken token) {
				result = setNoView(token.getPosition());
			}

			@Override
			public void handleObserverSymbolToken(ObserverSymbolToken token) {
				result = setObserver(token.getPosition());
			}

			@Override
			public void handleOneToOneSymbolToken(OneToOneSymbolToken token) {
				result = setOneToOne(token.getPosition());
			}

			@Override
			public void handleServerOnlySymbolToken(ServerOnlySymbolToken token) {
				result = setServerOnly(token.getPosition());
			}

			@Override
			public void handleSymmetricSymbolToken(SymmetricSymbolToken token) {
				result = setSymmetric(token.getPosition());
			}

			@Override
			public void handleSynchronizedSymbolToken(SynchronizedSymbolToken token) {
				result = setSynchronized(token.getPosition());
			}

			@Override
			public void handleTransientSymbolToken(TransientSymbolToken token) {
				result = setTransient(token.getPosition());
			}

			@Override
			public void handleEventSymbolToken(EventSymbolToken token) {
				result = setEvent(token.getPosition());
			}

			@Override
			public void handleSkipViewSymbolToken(SkipViewSymbolToken token) {
				result = setSkipView(token.getPosition());
			}

			@Override
			public void handleClientAsStringSymbolToken(ClientAsStringSymbolToken token) {
				result = setClientAsString(token.getPosition());
			}

			@Override
			public void handleSortedSymbolToken(SortedSymbolToken token) {
				result = setSorted(token.getPosition());
			}

			@Override
			public void handleSystemSymbolToken(SystemSymbolToken token) {
				result = setSystem(token.getPosition());
			}

			@Override
			public void handleMappedSymbolToken(MappedSymbolToken token) {
				result = setMapped(token.getPosition());
			}

			@Override
			public void handleEssentialSymbolToken(EssentialSymbolToken token) {
				result = setEssential(token.getPosition());
			}

			@Override
			public void handleFinalToken(FinalSymbolToken token) {
				result = setFinal(token.getPosition());
			}

			@Override
			public void handleParameterInCreateToken(ParameterInCreateSymbolToken token) {
				result = setParameterInCreate(token.getPosition());
			}

			@Override
			public void handleCheckSymbolToken(CheckSymbolToken token) {
				result = setChecked(token.getPosition());
			}

			@Override
			public void handleDerivedSymbolToken(DerivedSymbolToken token) {
				result = setDerived(token.getPosition());
			}

			@Override
			public void handleSpecializableSymbolToken(SpecializableSymbolToken token) {
				result = setSpecializable(token.getPosition());
			}

			@Override
			public void handleFilteredSymbolToken(FilteredSymbolToken token) {
				result = setFiltered(token.getPosition());
			}

			@Override
			public void handleCachedSymbolToken(CachedSymbolToken token) {
				result = setCached(token.getPosition());
			}

			@Override
			public void handlePreInitializeSymbolToken(PreInitializeSymbolToken token) {
				result = setPreInitialize(token.getPosition());
			}

			@Override
			public void handleStringFactorySymbolToken(StringFactorySymbolToken token) {
				result = setStringFactory(token.getPosition());
			}

			@Override
			public void handleLeafViewSymbolToken(LeafViewSymbolToken token) {
				result = setLeafView(token.getPosition());
			}
		});
		return result;
	}

	protected boolean setLeafView(int position) {
		// Leaf view is rejected after leaf view, no-view, server-only or skip-view, but it does
		// not test client-as-string or sorted.
		boolean result = this.isLeafView() || this.isNoView() || this.isServerOnly() || this.isSkipView();
		modifier[LeafViewIndex] = new ModifierEntry(true, position);

		return !result;
	}

	protected boolean isLeafView() {
		return modifier[LeafViewIndex].isSet();
	}

	/**
	 * Pattern shared by the setters: test the earlier flags, overwrite the slot with the new
	 * position regardless, and return the negated test. Example: a second string-factory token at
	 * position 40 after one at 12 returns false, and the slot now holds 40.
	 */
	protected boolean setStringFactory(int position) {
		boolean result = isStringFactory();
		modifier[StringFactoryIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isStringFactory() {
		return modifier[StringFactoryIndex].isSet();
	}

	protected boolean setPreInitialize(int position) {
		boolean result = isPreInitialize();
		modifier[PreInitializeIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isPreInitialize() {
		return modifier[PreInitializeIndex].isSet();
	}

	/**
	 * Only an earlier observer conflicts, and setObserver does not test cached. So cached then
	 * observer returns true for both, while observer then cached returns false for cached.
	 */
	protected boolean setCached(int position) {
		boolean result = isCached() || isObserver();
		modifier[CachedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isCached() {
		return modifier[CachedIndex].isSet();
	}

	protected boolean setFiltered(int position) {
		// Rejected after filtered, specializable, mapped or observer; none of those setters tests
		// filtered, so filtered set first is accepted alongside them.
		boolean result = isFiltered() || isSpecializable() || isMapped() || isObserver();
		modifier[FilteredIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isFiltered() {
		return modifier[FilteredIndex].isSet();
	}

	protected boolean setSpecializable(int position) {
		// Rejected after specializable, derived, mapped, observer, final or indexed.
		boolean result = isSpecializable() || isDerived() || isMapped() || isObserver() || isFinal() || isIndexed();
		modifier[SpecializableIndex] = new ModifierEntry(true, position);
		// Runs after the specializable slot is written, so setFinal sees specializable, returns
		// false, and that result is dropped; only the final flag and its position are kept.
		setFinal(position);
		return !result;
	}

	boolean isSpecializable() {
		return modifier[SpecializableIndex].isSet();
	}

	// Position of the first set modifier other than specializable, final or
	// parameter-in-create; -1 if there is none.
	int isSomethingBesidesSpecialized() {
		int noPosition = -1;
		// Slots are checked in index order, so with abstract (slot 0) and cached (slot 25) both
		// set, abstract's position is returned.
		for (int i = 0; i < NumberOfDifferentModifiers; i++) {
			if (modifier[i].isSet()) {
				if (i != SpecializableIndex) {
					if (i != FinalIndex) {
						if (i != ParameterInCreateIndex) {
							return modifier[i].getPosition();
						}
					}
				}
			}
		}
		return noPosition;
	}

	protected boolean setDerived(int position) {
		// The widest conflict test: any of these nine earlier flags makes derived return false,
		// though its slot is still written.
		boolean result = isSpecializable() || isDerived() || isMapped() || isObserver() || isSymmetric() || isOneToOne()
				|| isFinal() || isParameterInCreate() || isIndexed();
		modifier[DerivedIndex] = new ModifierEntry(true, position);
		// Implies transient; setTransient sees derived already recorded, so its false result is
		// ignored.
		setTransient(position);
		return !result;
	}

	boolean isDerived() {
		return modifier[DerivedIndex].isSet();
	}

	protected boolean setChecked(int position) {
		// setServerOnly also tests isChecked, so checked and server-only are rejected together in
		// either order.
		boolean result = isChecked() || isServerOnly();
		modifier[CheckedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isChecked() {
		return modifier[CheckedIndex].isSet();
	}

	protected boolean setParameterInCreate(int position) {
		// setDerived tests parameter-in-create too, so this pair is rejected in either order.
		boolean result = isParameterInCreate() || isDerived();
		modifier[ParameterInCreateIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isParameterInCreate() {
		return modifier[ParameterInCreateIndex].isSet();
	}

	protected boolean setFinal(int position) {
		// Rejected after final, specializable, transient or derived. This is also why the implied
		// call from setSpecializable always returns false.
		boolean result = isFinal() || isSpecializable() || isTransient() || isDerived();
		modifier[FinalIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isFinal() {
		return modifier[FinalIndex].isSet();
	}

	protected boolean setEssential(int position) {
		// Only a repeated essential token is rejected.
		boolean result = isEssential();
		modifier[EssentialIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isEssential() {
		return modifier[EssentialIndex].isSet();
	}

	protected boolean setMapped(int position) {
		// setSpecializable and setDerived both test mapped, so each of these pairs is rejected in
		// either order.
		boolean result = isSpecializable() || isMapped() || isDerived();
		modifier[MappedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isMapped() {
		return modifier[MappedIndex].isSet();
	}

	/**
	 * Public and checked only for duplicates, so a system flag can be added from outside the token
	 * path.
	 */
	public boolean setSystem(int position) {
		boolean result = isSystem();
		modifier[SystemIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isSystem() {
		return modifier[SystemIndex].isSet();
	}

	protected boolean setClientAsString(int position) {
		// setLeafView does not test client-as-string, so leaf view after client-as-string is
		// accepted, while the reverse order returns false.
		boolean result = isClientAsString() || isServerOnly() || isSorted() || isSkipView() || isLeafView();
		modifier[ClientAsStringIndex] = new ModifierEntry(true, position);
		return !result;
	}

	protected boolean setSorted(int position) {
		// No-view and leaf view are not tested here. Sorted after no-view returns true, but
		// setNoView tests sorted, so no-view after sorted returns false.
		boolean result = isSorted() || isServerOnly() || isClientAsString() || isSkipView();
		modifier[SortedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	boolean isSorted() {
		return modifier[SortedIndex].isSet();
	}

	protected boolean isClientAsString() {
		return modifier[ClientAsStringIndex].isSet();
	}

	protected boolean setSkipView(int position) {
		// Rejected after skip-view, sorted, no-view, client-as-string or leaf view; server-only is
		// not tested here, though setServerOnly tests skip-view.
		boolean result = isSkipView() || isSorted() || isNoView() || isClientAsString() || isLeafView();
		modifier[SkipViewIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isSkipView() {
		return modifier[SkipViewIndex].isSet();
	}


	public boolean setEvent(int position) {
		boolean result = isEvent();
		modifier[EventIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isEvent() {
		return modifier[EventIndex].isSet();
	}

	/**
	 * Only a second abstract token is rejected; setConcrete clears the flag again.
	 */
	public boolean setAbstract(int position) {
		boolean result = isAbstract();
		modifier[AbstractIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isAbstract() {
		return modifier[AbstractIndex].isSet();
	}

	public boolean setSynchronized(int position) {
		boolean result = isSynchronized();
		modifier[SynchronizedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isSynchronized() {
		return modifier[SynchronizedIndex].isSet();
	}

	public boolean setActive(int position) {
		// setTransient tests active as well, so active and transient conflict in either order.
		boolean result = isActive() || isTransient();
		modifier[ActiveIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isActive() {
		return modifier[ActiveIndex].isSet();
	}

	public boolean setObserver(int position) {
		// Rejected after specializable, observer, symmetric or derived; cached and filtered are
		// not tested here.
		boolean result = isSpecializable() || isObserver() || isSymmetric() || isDerived();
		modifier[ObserverIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isObserver() {
		return modifier[ObserverIndex].isSet();
	}

	/**
	 * Same conflicts as the named form; this one stores a plain entry, so hasName(IndexedIndex)
	 * turns false even if a named indexed was stored before.
	 */
	public boolean setIndexed(int position) {
		boolean result = isIndexed() || isSpecializable() || isDerived();
		modifier[IndexedIndex] = new ModifierEntry(true, position);
		return !result;
	}

	/**
	 * The parameter named modifier shadows the array field, hence this.modifier for the slot.
	 */
	public boolean setIndexed(int position, ModifierModifier modifier, NameStructure name) {
		boolean result = isIndexed() || isSpecializable() || isDerived();
		this.modifier[IndexedIndex] = new NamedModifierEntry(true, position, modifier, name);
		return !result;
	}

	public boolean isIndexed() {
		return modifier[IndexedIndex].isSet();
	}

	public boolean setTransient(int position) {
		// Rejected after transient, active, final or derived.
		boolean result = isTransient() || isActive() || isFinal() || isDerived();
		modifier[TransientIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isTransient() {
		return modifier[TransientIndex].isSet();
	}

	/**
	 * Database must come before changing, which is refused otherwise.
	 */
	public boolean setDatabase(int position) {
		boolean result = isDatabase();
		modifier[DatabaseIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isDatabase() {
		return modifier[DatabaseIndex].isSet();
	}

	public boolean setChanging(int position) {
		// The only setter that can refuse without recording anything. Example: tokens changing
		// then database return false then true, and changing stays unset.
		if (!isDatabase()) {
			return false;
		}
		boolean result = isChanging();
		modifier[ChangingIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isChanging() {
		return modifier[ChangingIndex].isSet();
	}

	public boolean setSymmetric(int position) {
		// Setting one-to-one runs this test too, so an earlier symmetric makes a following
		// one-to-one return false.
		boolean result = isSymmetric() || isObserver() || isDerived();
		modifier[SymmetricIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean setSymmetric(int position, ModifierModifier modifier, NameStructure name) {
		boolean result = isSymmetric() || isObserver() || isDerived();
		this.modifier[SymmetricIndex] = new NamedModifierEntry(true, position, modifier, name);
		return !result;
	}

	public boolean isSymmetric() {
		return modifier[SymmetricIndex].isSet();
	}

	public boolean hasName(int modifierIndex) {
		// True only when the slot holds a NamedModifierEntry, which in this class only the named
		// setters for indexed, symmetric and one-to-one create. Unlike getPosition, an index
		// outside the array throws ArrayIndexOutOfBoundsException.
		return modifier[modifierIndex].accept(new ModifierEntryVisitor<Boolean>() {

			@Override
			public Boolean handleNamedModifierEntry(NamedModifierEntry namedModifierEntry) {
				return true;
			}

			@Override
			public Boolean handleModifierEntry(ModifierEntry modifierEntry) {
				return false;
			}

		}).booleanValue();
	}

	public ModifierModifier getModifierModifier(int modifierIndex) {
		// Null for a plain entry, which includes every unset slot.
		return modifier[modifierIndex].accept(new ModifierEntryVisitor<ModifierModifier>() {

			@Override
			public ModifierModifier handleNamedModifierEntry(NamedModifierEntry namedModifierEntry) {
				return namedModifierEntry.getModifier();
			}

			@Override
			public ModifierModifier handleModifierEntry(ModifierEntry modifierEntry) {
				return null;
			}

		});
	}

	public NameStructure getName(int modifierIndex) {
		// Null for a plain entry, just as in getModifierModifier.
		return modifier[modifierIndex].accept(new ModifierEntryVisitor<NameStructure>() {

			@Override
			public NameStructure handleNamedModifierEntry(NamedModifierEntry namedModifierEntry) {
				return namedModifierEntry.getName();
			}

			@Override
			public NameStructure handleModifierEntry(ModifierEntry modifierEntry) {
				return null;
			}

		});
	}

	public boolean setOneToOne(int position) {
		boolean result = isOneToOne() || isDerived();
		modifier[OneToOneIndex] = new ModifierEntry(true, position);
		// The non-short-circuit & makes setSymmetric run even when one-to-one is rejected, so
		// symmetric is always recorded as well. Example: after derived, !result is false,
		// setSymmetric still writes its slot, and the call returns false; with && the symmetric
		// slot would stay unset.
		return !result & setSymmetric(position);
	}

	/**
	 * Passes the same modifier and name on to symmetric, so both slots end up as named entries;
	 * here modifier is the parameter, not the array.
	 */
	public boolean setOneToOne(int position, ModifierModifier modifier, NameStructure name) {
		boolean result = isOneToOne() || isDerived();
		this.modifier[OneToOneIndex] = new NamedModifierEntry(true, position, modifier, name);
		return !result & setSymmetric(position, modifier, name);
	}

	public boolean isOneToOne() {
		return modifier[OneToOneIndex].isSet();
	}

	protected void setServerOnly() {
		// Marks server-only with no position, no conflict test and no implied no-view, unlike the
		// positional form.
		modifier[ServerOnlyIndex] = new ModifierEntry(true);
	}

	public boolean setServerOnly(int position) {
		// Tests seven earlier flags, then implies no-view.
		boolean result = isChecked() || isServerOnly() || isNoView() || isClientAsString() || isSkipView() || isSorted()
				|| isLeafView();
		modifier[ServerOnlyIndex] = new ModifierEntry(true, position);
		// Runs after server-only is written, so setNoView sees it and returns false; that result
		// is ignored.
		setNoView(position);
		return !result;
	}

	public boolean isServerOnly() {
		return modifier[ServerOnlyIndex].isSet();
	}

	public boolean setNoView(int position) {
		// Rejected after no-view, server-only, skip-view, sorted or leaf view; client-as-string is
		// not tested here.
		boolean result = isNoView() || isServerOnly() || isSkipView() || isSorted() || isLeafView();
		modifier[NoViewIndex] = new ModifierEntry(true, position);
		return !result;
	}

	public boolean isNoView() {
		return modifier[NoViewIndex].isSet();
	}

	public void setConcrete() {
		// Replaces the abstract slot with an unset entry, so isAbstract turns false and a later
		// abstract token is accepted again.
		modifier[AbstractIndex] = new ModifierEntry(false);
	}

	/**
	 * Make a copy of myself, making sure I have a decoupled copy of me.
	 * 
	 * @return the copy made
	 */
	public Modifier copy() {
		// The new Modifier gets its own array but shares the entry objects. Because every setter
		// here replaces a slot instead of changing an entry, a flag set on one copy does not show
		// in the other.
		Modifier result = new Modifier(startPosition);
		for (int i = 0; i < modifier.length; i++) {
			result.modifier[i] = modifier[i];
		}
		return result;
	}

}
