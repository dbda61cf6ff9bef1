/*
 * Visitor over modifier keyword tokens, with one handler per token class; each token's accept
 * method calls exactly its own handler with itself as argument. A new modifier token needs a
 * handler here, and every implementing visitor must then add it. The handler a token calls is set
 * by that token's accept, not by the handler's name.
 */
package scanner;

public interface ModifierTokenVisitor {

	public abstract void handleAbstractSymbolToken(AbstractSymbolToken abstractSymbolToken);
	public abstract void handleSynchronizedSymbolToken(SynchronizedSymbolToken _synchronized);
	public abstract void handleActiveSymbolToken(ActiveSymbolToken active);
	/**
	 * Called by OneToOneSymbolToken, whose keyword text is ScannerConstants.ComponentSymbol,
	 * "one-to-one".
	 */
	public abstract void handleOneToOneSymbolToken(OneToOneSymbolToken oneToOne);
	public abstract void handleDatabaseSymbolToken(DatabaseSymbolToken database);
	public abstract void handleIndexedSymbolToken(IndexedSymbolToken indexedSymbolToken);
	/**
	 * Called by NoViewSymbolToken for the "no-view" keyword.
	 */
	public abstract void handleNoViewSymbolToken(NoViewSymbolToken noViewSymbolToken);
	/**
	 * Called by ObserverSymbolToken, whose keyword text is "observe".
	 */
	public abstract void handleObserverSymbolToken(ObserverSymbolToken observerSymbolToken);
	public abstract void handleServerOnlySymbolToken(ServerOnlySymbolToken serverOnlySymbolToken);
	public abstract void handleChangingSymbolToken(ChangingSymbolToken changingSymbolToken);
	public abstract void handleSymmetricSymbolToken(SymmetricSymbolToken symmetric);
	public abstract void handleTransientSymbolToken(TransientSymbolToken transientSymbolToken);
	public abstract void handleEventSymbolToken(EventSymbolToken eventSymbolToken);
	public abstract void handleSkipViewSymbolToken(SkipViewSymbolToken skipViewSymbolToken);
	public abstract void handleClientAsStringSymbolToken(ClientAsStringSymbolToken clientAsStringSymbolToken);
	public abstract void handleSortedSymbolToken(SortedSymbolToken sortedSymbolToken);
	public abstract void handleSystemSymbolToken(SystemSymbolToken systemSymbolToken);
	public abstract void handleMappedSymbolToken(MappedSymbolToken mappedSymbolToken);
	public abstract void handleEssentialSymbolToken(EssentialSymbolToken essentialSymbolToken);
	/**
	 * Takes a FinalSymbolToken even though the method name ends in Token rather than SymbolToken.
	 */
	public abstract void handleFinalToken(FinalSymbolToken finalSymbolToken);
	/**
	 * Called by ParameterInCreateSymbolToken, whose keyword text is "prior".
	 */
	public abstract void handleParameterInCreateToken(ParameterInCreateSymbolToken parameterInCreateToken);
	/**
	 * Belongs to this visitor only; the parameter modifier visitor has its own handleCheckSymbol
	 * with no argument.
	 */
	public abstract void handleCheckSymbolToken(CheckSymbolToken checkSymbolToken);
	public abstract void handleDerivedSymbolToken(DerivedSymbolToken derivedSymbolToken);
	public abstract void handleSpecializableSymbolToken(SpecializableSymbolToken specializableSymbolToken);
	public abstract void handleFilteredSymbolToken(FilteredSymbolToken filteredSymbolToken);
	public abstract void handleCachedSymbolToken(CachedSymbolToken cachedSymbolToken);
	/**
	 * Called by PreInitializeSymbolToken for the "pre-initialize" keyword.
	 */
	public abstract void handlePreInitializeSymbolToken(PreInitializeSymbolToken preInitializeSymbolToken);
	public abstract void handleStringFactorySymbolToken(StringFactorySymbolToken stringFactorySymbolToken);
	public abstract void handleLeafViewSymbolToken(LeafViewSymbolToken leafViewSymbolToken);

}
