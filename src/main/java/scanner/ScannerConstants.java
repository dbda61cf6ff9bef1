/*
 * Holds the fixed texts of punctuation symbols and keywords that the scanner states compare input
 * against, plus the symbol length limits. Keyword matching uses String.equals, so case matters.
 * Several constant names differ from their text, as with ObserverSymbol for "observe",
 * ComponentSymbol for "one-to-one" and ParameterInCreateSymbol for "prior".
 */
package scanner;

public class ScannerConstants {

	/**
	 * A private constructor keeps the class from being instantiated, since it only holds
	 * constants.
	 */
	private ScannerConstants() {
	}
	
	public static final String ManySymbol = "**";
	public static final String OpenBracketSymbol = "(";
	public static final String CloseBracketSymbol = ")";
	public static final String BlockStartSymbol = "{";
	public static final String BlockEndSymbol = "}";
	public static final String OpenIndexBracketSymbol = "[";
	public static final String CloseIndexBracketSymbol = "]";
	public static final String SeparatorSymbol = ",";
	/**
	 * Both comment openers are two characters long and share the first "/", so a full prefix test
	 * tells them apart.
	 */
	public static final String CommentStartSymbol = "/*";
	public static final String CommentEndSymbol = "*/";
	public static final String LineCommentStartSymbol = "//";
	/**
	 * A newline ends a line comment.
	 */
	public static final String ReturnSymbol = "\n";
	public static final String StringStartAndEndSymbol = "\"";
	/**
	 * Is distinct from BySymbol "::=": text starting with "::=" does not start with ":=".
	 */
	public static final String VariableAssignmentSymbol = ":=";
	public static final String GoOnSymbol = ";";
	public static final String DotSymbol = ".";
	public static final String TemplateOpenBracket = "<";
	public static final String TemplateCloseBracket = ">";
	public static final String ShortNameSeparatorSymbol = "##";
	public static final String ViewNameSeparatorSymbol = "@@";
	/**
	 * A single quote opens and closes a regular expression; inside it, two quotes stand for one.
	 */
	public static final String RegExpStartAndEndSymbol = "'";
	
	public static final String ModelSymbol = "model";
	public static final String ClassSymbol = "class";
	public static final String InterfaceSymbol = "interface";
	public static final String ExtendsSymbol = "extends";
	public static final String CoversSymbol = "covers";
	public static final String ImplementsSymbol = "implements";
	public static final String IntegerSymbol = "Integer";
	public static final String BooleanSymbol = "Boolean";
	public static final String TrueSymbol = "true";
	public static final String FalseSymbol = "false";
	public static final String StringSymbol = "String";
	public static final String DateSymbol = "Date";
	public static final String TimeStampSymbol = "Timestamp";
	public static final String TextSymbol = "Text";
	public static final String VoidSymbol = "void";
	public static final String SingletonSymbol = "singleton";
	public static final String ThrowsSymbol = "throws";
	public static final String ExceptionSymbol = "exception";
	public static final String ServerSymbol = "server";
	public static final String ExternSymbol = "extern";
	public static final String AbstractSymbol = "abstract";
	public static final String SynchronizedSymbol = "synchronized";
	public static final String ActiveSymbol = "active";
	/**
	 * The text is "observe", not "observer".
	 */
	public static final String ObserverSymbol = "observe";
	public static final String IndexedSymbol = "indexed";
	public static final String TransientSymbol = "transient";
	public static final String DatabaseSymbol = "database";
	/**
	 * The name says side effect, but the keyword text is "changing".
	 */
	public static final String SideEffectSymbol = "changing";
	public static final String SymmetricSymbol = "symmetric";
	/**
	 * The keyword text "one-to-one" is what OneToOneSymbolToken produces.
	 */
	public static final String ComponentSymbol = "one-to-one";
	/**
	 * The keyword text is "server-only".
	 */
	public static final String PersistentSymbol = "server-only";
	public static final String NoViewSymbol = "no-view";
	public static final String EventSymbol = "event";
	/**
	 * Lower-case "string" is a separate keyword from StringSymbol "String".
	 */
	public static final String StringSubTypeSymbol = "string";
	public static final String SubTypeSymbol = "subtype";
	public static final String BySymbol = "::=";
	public static final String HierarchySymbol = "hierarchy";
	public static final String SkipViewSymbol = "skip-view";
	public static final String CheckedSymbol = "checked";
	/**
	 * Upper case; a lower-case "password" would not equal it.
	 */
	public static final String PasswordSymbol = "PASSWORD";
	public static final String ClientAsStringSymbol = "client-as-string";
	public static final String FinalSymbol = "final";
	/**
	 * The keyword text is "prior".
	 */
	public static final String ParameterInCreateSymbol = "prior";
	/**
	 * The keyword text is "sorted-view".
	 */
	public static final String SortedSymbol = "sorted-view";
	public static final String MappedSymbol = "mapped";
	public static final String DerivedSymbol = "derived";
	 public static final String SpecializableSymbol = "specializable";
	public static final String FilteredSymbol = "filtered";
	public static final String CachedSymbol = "cached";
	public static final String EssentialSymbol = "essential";
	public static final String PartSymbol = "part";
	public static final String FragmentSymbol = "fragment";
	public static final String UseSymbol = "use";
	public static final String ForSymbol = "for";
	public static final String DecoratesSymbol = "decorates";
	public static final String SystemSymbol = "system";
	public static final String PreInitializeSymbol = "pre-initialize";
	public static final String StringFactorySymbol = "string-factory";
	public static final String LeafViewSymbol = "leaf-view";	
	public static final String FractionSymbol = "Fraction";
	
	 /**
	  * Equals the length of "::=", the longest symbol that ModelScanner.startsWithSymbol tests.
	  */
	 protected static final int MaximalModelSymbolLength = 3;
	 protected static final int MaximalExpressionSymbolLength = 2;
	 
}
