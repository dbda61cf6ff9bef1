/*
 * Scans one identifier or keyword in model text, one character per scan call, and turns the
 * finished text into a token. scan keeps consuming characters until whitespace or a symbol
 * appears, then emits the token and hands control to the whitespace or standard state without
 * consuming the character that ended it, so that state scans it next. A count of open angle
 * brackets lets commas inside '<' ... '>' stay part of the identifier.
 * appendKeyWordTokenOrIdentifier is also reached through the inherited finalToken.
 */
package scanner;

public class ScannerIdentifierInModelState extends ScannerIdentifierState {
    // nesting depth of '<' ... '>'; commas inside belong to the identifier
    private int inTemplate = 0;

    protected ScannerIdentifierInModelState(Scanner s) {
        super(s);
    }
    /**
     * Does one step per call: it either consumes a single character into the identifier or ends
     * the identifier. Ending never advances the position, so the whitespace or symbol that ended
     * it is the first character the next state scans.
     */
    protected void scan() {
        // Tested before the symbol check so that a comma between angle brackets stays in the
        // identifier text even if startsWithSymbol would match it.
        if (scanner.startsWith(",") && inTemplate > 0) {
            scanner.advancePosition(",");
            return;
        }
        if (scanner.startsWithWhiteSpace()) {
            // The emitted text runs from startPosition up to, but not including, the current
            // whitespace character.
            appendKeyWordTokenOrIdentifier();
            scanner.setState(scanner.theScannerWhiteSpaceState);
            return;
        }
        if (scanner.startsWithSymbol()) {
            // The symbol is left unconsumed for the standard state to scan as its own token.
            appendKeyWordTokenOrIdentifier();
            scanner.setState(scanner.theScannerStandardState);
            return;
        }
        // Example: for Map<K,V> followed by a space, if none of these characters counts as a
        // symbol, '<' raises the count to 1, the comma is absorbed, '>' lowers it to 0, and the
        // space ends the identifier with the text Map<K,V>.
        if (scanner.startsWith("<")) {
            inTemplate ++;
        }
        if (scanner.startsWith(">")) {
            inTemplate --;
        }
        // Every other character, including the angle brackets just counted, is consumed into the
        // identifier one at a time.
        scanner.skip(1);
        return;
    }
    /**
     * Compares the whole accumulated text against fixed keywords, case-sensitively and in
     * sequence, and appends the first matching keyword token. Only exact matches count, so
     * 'String' becomes a keyword token, lower-case 'string' a different one, and 'Strings' an
     * identifier. Keyword tokens carry just the start position, because their text is fixed.
     */
    protected void appendKeyWordTokenOrIdentifier() {
        String value = scanner.getSubString(startPosition);
        if (value.equals("Integer")) {
            scanner.appendToken(new IntegerSymbolToken(startPosition));
            return;
        }
        if (value.equals("String")) {
            scanner.appendToken(new StringSymbolToken(startPosition));
            return;
        }
        if (value.equals("Date")) {
            scanner.appendToken(new DateSymbolToken(startPosition));
            return;
        }
        if (value.equals("Timestamp")) {
            scanner.appendToken(new TimeStampSymbolToken(startPosition));
            return;
        }
        if (value.equals("Text")) {
            scanner.appendToken(new TextSymbolToken(startPosition));
            return;
        }
        if (value.equals("model")) {
            scanner.appendToken(new ModelSymbolToken(startPosition));
            return;
        }
        if (value.equals("class")) {
            scanner.appendToken(new ClassSymbolToken(startPosition));
            return;
        }
        if (value.equals("abstract")) {
            scanner.appendToken(new AbstractSymbolToken(startPosition));
            return;
        }
        if (value.equals("synchronized")) {
            scanner.appendToken(new SynchronizedSymbolToken(startPosition));
            return;
        }
        if (value.equals("interface")) {
            scanner.appendToken(new InterfaceSymbolToken(startPosition));
            return;
        }
        if (value.equals("extends")) {
            scanner.appendToken(new ExtendsSymbolToken(startPosition));
            return;
        }
        if (value.equals("covers")) {
            scanner.appendToken(new CoversSymbolToken(startPosition));
            return;
        }
        if (value.equals("implements")) {
            scanner.appendToken(new ImplementsSymbolToken(startPosition));
            return;
        }
        if (value.equals("void")) {
            scanner.appendToken(new VoidSymbolToken(startPosition));
            return;
        }
        if (value.equals("extern")) {
            scanner.appendToken(new ExternSymbolToken(startPosition));
            return;
        }
        if (value.equals("active")) {
            scanner.appendToken(new ActiveSymbolToken(startPosition));
            return;
        }
        if (value.equals("observe")) {
            scanner.appendToken(new ObserverSymbolToken(startPosition));
            return;
        }
        if (value.equals("singleton")) {
            scanner.appendToken(new SingletonSymbolToken(startPosition));
            return;
        }
        if (value.equals("throws")) {
            scanner.appendToken(new ThrowsSymbolToken(startPosition));
            return;
        }
        if (value.equals("exception")) {
            scanner.appendToken(new ExceptionSymbolToken(startPosition));
            return;
        }
        if (value.equals("indexed")) {
            scanner.appendToken(new IndexedSymbolToken(startPosition));
            return;
        }
        if (value.equals("derived")) {
            scanner.appendToken(new DerivedSymbolToken(startPosition));
            return;
        }
        if (value.equals("server")) {
            scanner.appendToken(new ServerSymbolToken(startPosition));
            return;
        }
        if (value.equals("transient")) {
            scanner.appendToken(new TransientSymbolToken(startPosition));
            return;
        }
        if (value.equals("database")) {
            scanner.appendToken(new DatabaseSymbolToken(startPosition));
            return;
        }
        if (value.equals("changing")) {
            scanner.appendToken(new ChangingSymbolToken(startPosition));
            return;
        }
        if (value.equals("symmetric")) {
            scanner.appendToken(new SymmetricSymbolToken(startPosition));
            return;
        }
        // Hyphenated keywords like this one can only match if the hyphens were consumed into the
        // identifier rather than ending it as symbols.
        if (value.equals("one-to-one")) {
            scanner.appendToken(new OneToOneSymbolToken(startPosition));
            return;
        }
        if (value.equals("server-only")) {
            scanner.appendToken(new ServerOnlySymbolToken(startPosition));
            return;
        }
        if (value.equals("no-view")) {
            scanner.appendToken(new NoViewSymbolToken(startPosition));
            return;
        }
        if (value.equals("client-as-string")) {
            scanner.appendToken(new ClientAsStringSymbolToken(startPosition));
            return;
        }
        if (value.equals("event")) {
            scanner.appendToken(new EventSymbolToken(startPosition));
            return;
        }
        if (value.equals("hierarchy")) {
            scanner.appendToken(new HierarchySymbolToken(startPosition));
            return;
        }
        if (value.equals("skip-view")) {
            scanner.appendToken(new SkipViewSymbolToken(startPosition));
            return;
        }
        if (value.equals("checked")) {
            scanner.appendToken(new CheckSymbolToken(startPosition));
            return;
        }
        if (value.equals("PASSWORD")) {
            scanner.appendToken(new PasswordSymbolToken(startPosition));
            return;
        }
        if (value.equals("final")) {
            scanner.appendToken(new FinalSymbolToken(startPosition));
            return;
        }
        if (value.equals("sorted-view")) {
            scanner.appendToken(new SortedSymbolToken(startPosition));
            return;
        }
        if (value.equals("system")) {
            scanner.appendToken(new SystemSymbolToken(startPosition));
            return;
        }
        if (value.equals("subtype")) {
            scanner.appendToken(new SubTypeSymbolToken(startPosition));
            return;
        }
        if (value.equals("string")) {
            scanner.appendToken(new StringSubTypeSymbolToken(startPosition));
            return;
        }
        if (value.equals("mapped")) {
            scanner.appendToken(new MappedSymbolToken(startPosition));
            return;
        }
        if (value.equals("essential")) {
            scanner.appendToken(new EssentialSymbolToken(startPosition));
            return;
        }
        if (value.equals("prior")) {
            scanner.appendToken(new ParameterInCreateSymbolToken(startPosition));
            return;
        }
        if (value.equals("specializable")) {
            scanner.appendToken(new SpecializableSymbolToken(startPosition));
            return;
        }
        if (value.equals("filtered")) {
            scanner.appendToken(new FilteredSymbolToken(startPosition));
            return;
        }
        if (value.equals("part")) {
            scanner.appendToken(new PartSymbolToken(startPosition));
            return;
        }
        if (value.equals("fragment")) {
            scanner.appendToken(new FragmentSymbolToken(startPosition));
            return;
        }
        if (value.equals("use")) {
            scanner.appendToken(new UseSymbolToken(startPosition));
            return;
        }
        if (value.equals("for")) {
            scanner.appendToken(new ForSymbolToken(startPosition));
            return;
        }
        if (value.equals("decorates")) {
            scanner.appendToken(new DecoratesSymbolToken(startPosition));
            return;
        }
        if (value.equals("cached")) {
            scanner.appendToken(new CachedSymbolToken(startPosition));
            return;
        }
        if (value.equals("pre-initialize")) {
            scanner.appendToken(new PreInitializeSymbolToken(startPosition));
            return;
        }
        if (value.equals("string-factory")) {
            scanner.appendToken(new StringFactorySymbolToken(startPosition));
            return;
        }
        if (value.equals("leaf-view")) {
            scanner.appendToken(new LeafViewSymbolToken(startPosition));
            return;
        }
        if (value.equals("Fraction")) {
            scanner.appendToken(new FractionSymbolToken(startPosition));
            return;
        }
        // No keyword matched: the identifier token keeps both the start position and the text,
        // which may include angle brackets and commas.
        scanner.appendToken(new IdentifierToken(startPosition, value));
    }
}
