/*
 * Turns the token stream of one model file into a Model by recursive descent: an optional "use …
 * for" clause, the model symbol, a name, and a block of top-level types and parts, each with its
 * fields and operations. A "use" clause makes a fresh Parser parse the named base file into the
 * same Model and shares the import chain with it, so types from the current file are added on top
 * of the base model's. All methods read one shared cursor in ParserTokenStream through
 * currentToken, lookahead getters and skipToken, and most productions turn a generic
 * ParserException into a subclass that tells which symbols could also have stood at the failing
 * spot. The public parse entry runs ShortNotationExpander over the finished model, while
 * parseOperationOnly and parseAttributeOnly parse a single member from a stream that holds nothing
 * else.
 */
package parser;

import driver.DriverException;
import driver.SourceAdministration;

import expander.ExpanderException;
import expander.ShortNotationExpander;

import java.io.File;
import java.util.Vector;

import model.BaseTypeReference;
import model.ClassReference;
import model.ClassReferenceList;
import model.ClassShortDefinition;
import model.ClassShortDefinitionList;
import model.DateTypeReference;
import model.ExceptionClass;
import model.ExceptionList;
import model.Field;
import model.FractionTypeReference;
import model.Fragment;
import model.Hierarchy;
import model.HierarchyReference;
import model.HierarchyReferenceList;
import model.IntegerTypeReference;
import model.Interface;
import model.InterfaceReference;
import model.InterfaceReferenceList;
import model.Model;
import model.Modifier;
import model.ModifierModifier;
import model.NameStructure;
import model.Part;
import model.ProviderPath;
import model.ProviderPathList;
import model.ResultTypeReference;
import model.Server;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.SystemType;
import model.SystemTypeOrFragment;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeModifier;
import model.TypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;
import model.operation.Parameter;
import model.operation.ParameterList;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaFacadeGenerator;

import scanner.IdentifierToken;
import scanner.ManySymbolToken;
import scanner.ModelScanner;
import scanner.ModifierToken;
import scanner.ParameterModifierToken;
import scanner.ParameterModifierTokenVisitor;
import scanner.RegExpToken;
import scanner.ScannerException;
import scanner.Token;
import scanner.TokenStream;
import scanner.ValueToken;

/**
 * Each instance parses exactly one file; nested base files get their own Parser but share the
 * model object and the import vector with it.
 */
public class Parser {

private ParserTokenStream toBeParsed;
                                   // the stream to be parsed
private File file;                 // the file of the model to be parsed
private Model model;		   // the model evolving during parsing	
/**
 * The same Vector object is handed down to every nested parser, so names added while parsing a
 * base file stay visible to the parser that imported it; entries are only added, never removed.
 */
private Vector<String> imports;    // all import chains followed to now
                                   // (for loop detection)
  
  public Parser(ParserTokenStream toBeParsed, File file) {
    this.file = file;
    this.toBeParsed = toBeParsed;
    // The stream is started and advanced once here, before any parse method runs, because every
    // parse method reads currentToken and expects it to be the first token of the construct it
    // handles.
    this.toBeParsed.start ();
    this.toBeParsed.skip();
  }
  
  /**
   * Entry point for a top-level file: the base model comes from the caller and is extended in
   * place by this file and any file it imports.
   */
  public Model parse (Model baseModel) throws ParserException {
	  // given the base model from the used file
    baseModel.putTokenStream(file, toBeParsed.getTokenStream());
    // A fresh empty import chain starts cycle detection at this top-level file.
    Model result = this.parse (baseModel,new Vector<String>());
    // Short notations are expanded only once, on the complete model including all imported base
    // models, after every nested parse has returned.
    expandShortNotations(result);
    return result;
  }

  private void expandShortNotations(Model result) throws ExpanderException {
	  new ShortNotationExpander(result).expand();	
  }

/**
 * Shared by the top-level call and by resetBaseModel's nested parsers, which is why it takes the
 * import chain as an argument and resets both the model and the imports fields on entry.
 */
private Model parse (Model baseModel, Vector<String> imports) throws ParserException {
  this.imports = imports;
  model = baseModel;
  // The use clause must come before the model symbol; parsing it may replace this.model with the
  // result of parsing the base file.
  parseUsePart (); // parse "use" if present and extend base model accordingly
  // The model's start position is the model symbol, so a leading use clause lies outside the
  // model's own range.
  int startPosition = currentPosition ();
  parseModelSymbolToken ();
  NameStructure name = parseIdentifier();
  parseBlockStartSymbolToken ();
  // parseTypesAndParts adds to this.model and returns it, so typesModel is the base model extended
  // by this file, not a separate object.
  Model typesModel = parseTypesAndParts ();
  int position = parseBlockEndSymbolToken ();
  typesModel.setName (name);
  typesModel.setStartPosition (startPosition);
  typesModel.setEndPosition (position);
  typesModel.setFile (this.file);
  // After the closing block of the model only the end token may follow; anything else is reported
  // at its own position.
  if (!currentToken().isEndToken())
    throw new ParserException("Something extra behind model",file,currentPosition());
    
  return typesModel;
}

/**
 * Grammar: use-symbol BaseName for-symbol. Only one use clause is read per file, so the chain of
 * imports is linear.
 */
private void parseUsePart () throws ParserException {
  if (currentToken().isUseSymbolToken()) {
    this.parseUseSymbolToken ();
    int position = currentPosition ();
    String baseFileName = this.parseIdentifierApplication().getLongName();
    // Cycle check by name against the shared chain. Example: A uses B, B uses A. Parsing A adds
    // "B"; B's nested parse adds "A"; A's second nested parse finds "B" already present and throws
    // at the use clause of that inner parse.
    if (this.imports.contains(baseFileName))
      throw new ParserException("Cyclic import!",this.file,position);
    imports.add(baseFileName);
    // The base file is parsed fully before the for-symbol of the current file is consumed, so this
    // parser's cursor waits on the for-symbol meanwhile.
    this.resetBaseModel (baseFileName,position);
    this.parseForSymbolToken ();
  }
}

@SuppressWarnings("unchecked")
private void resetBaseModel (String baseName, int position) throws ParserException {
  File baseFile;
  try {
    // SourceAdministration is a singleton; it maps the base name to its file and then yields the
    // model text that the scanner turns into tokens.
    baseFile = SourceAdministration.getTheSourceAdministration ().
    	             getModelFilePart(baseName);

    ModelScanner baseScanner = new ModelScanner(
        SourceAdministration.getTheSourceAdministration().
           getModelPart(baseFile), baseFile);
    TokenStream baseTokenStream = baseScanner.scan ();
    Parser baseParser = new Parser (new ParserTokenStream(baseTokenStream),
    		                        baseFile);
    // The nested parser runs the private parse with this.model and the shared imports, so the base
    // file's types go into the same model and the returned model becomes the one this file
    // extends.
    this.model = baseParser.parse (this.model, this.imports);
    // The base file's tokens are stored in the model after its parse, next to those this file
    // stored in parse(Model).
    this.model.putTokenStream(baseFile, baseTokenStream);
  }
  catch (DriverException de) {
    // Driver and scanner failures of the base file are both reported at the use clause in the
    // importing file, with the base name in the message, not at a position inside the base file.
    throw new ParserException("Import failed: "+baseName, this.file, position);
  }
  catch (ScannerException se) {
    throw new ParserException("Scanning of import failed: "+baseName, this.file, position);
  }
}
      
  
/**
 * Adds each top-level type or part until the model's block end. Each item recurses once instead of
 * looping, so stack depth grows by one per item; the inner call returns only on block end, which
 * also ends the outer while at once.
 */
private Model parseTypesAndParts () throws ParserException {
  while (!currentToken ().isBlockEndSymbolToken()) {
    if (currentToken ().isPartSymbolToken()) {
      Part firstPart = this.parsePart ();
      this.model.add (firstPart);
      // Model.add marks the update as failed when a name clashes; the part reports the clashing
      // object, whose own start position is used in the error.
      if (!model.isLastUpdateOk())
    	throw (new ParserException ("Ambiguous type definition "+
      		  firstPart.getAmbiguousObject().getName(), this.file,
      		  firstPart.getAmbiguousObject().getStartPosition()));
      this.model = parseTypesAndParts ();
    }
    else {
      // The position is taken before parseType consumes tokens, so an ambiguous name is reported
      // at the start of the type, including any modifiers.
      int currentPosition = currentPosition ();
      SystemTypeOrFragment first = this.parseType();
      // Name rules are checked before the type enters the model, so a rejected type never becomes
      // part of it.
      checkTypeName (first);
      this.model.add (first);
      if (!this.model.isLastUpdateOk())
    	throw (new ParserException ("Ambiguous type definition "+
      		  first.getName(), this.file, currentPosition));
      this.model = parseTypesAndParts();
    }
  }
  return this.model;
}

/**
 * Grammar: part-symbol Name { type … }. Members are parsed with parseType exactly like top-level
 * types and added to the Part, which the caller adds to the model as a whole.
 */
private Part parsePart() throws ParserException {
  int currentPosition = currentPosition ();
  this.parsePartSymbolToken ();
  NameStructure name = this.parseIdentifier ();
  this.parseBlockStartSymbolToken ();
  // The start position is the part symbol; setEndPosition below later records the position just
  // past the closing block symbol.
  Part part = new Part (name,currentPosition, currentPosition (),
		                this.file);
  while (!currentToken().isBlockEndSymbolToken()) {
    SystemTypeOrFragment type = this.parseType ();
    part.add (type);
  }
  int endPosition = this.parseBlockEndSymbolToken ();
  part.setEndPosition (endPosition);
  return part;
}
  
  
/**
 * Two suffix rules: a non-exception type whose long name ends in "List" is rejected (e.g.
 * "OrderList"), while an exception may end in "List"; a name ending in the facade suffix of
 * JavaFacadeGenerator is rejected for every kind of type, exceptions included.
 */
private void checkTypeName (SystemTypeOrFragment type) throws ParserException {
  if ((!type.isException()) && type.getName().getLongName().endsWith("List"))
    throw (new ParserException 
           ("Type name must not end with \"List\"!", this.file,
            type.getStartPosition()));
  if (type.getName().getLongName().endsWith(JavaFacadeGenerator.FacadeSuffix.getLongName()))
    throw (new ParserException 
        ("Type name must not end with \""+JavaFacadeGenerator.FacadeSuffix
          +"\"!", this.file,
         type.getStartPosition()));
}

/**
 * The hierarchy check comes before the modifier loop, so a hierarchy cannot carry type modifiers;
 * every other kind reads its modifiers first and is then chosen by the first token after them.
 */
private SystemTypeOrFragment parseType() throws ParserException {
  if (currentToken().isHierarchySymbolToken())
    return this.parseHierarchy();
  TypeModifier modifier = parseTypeModifier ();
  if (currentToken().isFragmentSymbolToken())
  	return this.parseFragment (modifier);
  if (currentToken ().isSingletonSymbolToken())
    return this.parseSingletonClass (modifier);
  // This test accepts either the class or the server symbol; parseClass then tells the two apart.
  if (currentToken ().isClassOrServerSymbolToken()) 
  	return this.parseClass (modifier);
  if (currentToken().isExceptionSymbolToken()) {
    return this.parseException (modifier);
  }
  if (currentToken().isStringSubTypeSymbolToken())
    return this.parseStringSubType (modifier);
  if (currentToken ().isInterfaceSymbolToken())
    return this.parseInterface (modifier);
  else throw (new TypeStartSymbolExpectedException ("Type start symbol expected!",
		                   this.file, currentPosition()));
}

/**
 * A fragment is the fragment symbol followed by a full class or server definition, which the
 * Fragment wraps with the modifiers already read.
 */
private Fragment parseFragment(TypeModifier modifier) throws ParserException {
	this.parseFragmentSymbolToken();
	return new Fragment(parseClass(modifier));
}

/**
 * Grammar: string-subtype-symbol subtype-symbol Name ::= RegExp go-on. The regular expression is
 * the only allowed restriction; any other token after ::= is an error.
 */
private SystemType parseStringSubType (TypeModifier modifier) throws ParserException {
	this.parseStringSubTypeSymbol();
	this.parseSubTypeSymbol ();
	NameStructure name = this.parseIdentifier ();
	this.parseBySymbol ();
	if (this.currentToken().isRegExpToken()) {
		// The regex text and position are the token's netto ones, taken before skipToken moves the
		// cursor past the token.
		String regExpText = ((RegExpToken)this.currentToken()).
		                           getNettoValue();
		int position = ((ValueToken)this.currentToken()).getNettoPosition();
		this.skipToken ();
		this.parseGoOnSymbolToken ();
		return (new StringTypeRestriction (modifier,name,regExpText,
				                           position,this.file));
	}
	else
		throw (new ParserException 
				  ("Only way to restrict is regular expression!",
				   this.file, this.currentPosition ()));
}

/**
 * Reads every consecutive modifier token into one TypeModifier that starts at the first token's
 * position; with no modifiers the result is empty. TypeModifier.set returns false for a modifier
 * or combination this kind of modifier does not accept, and the error points at the offending
 * token.
 */
private TypeModifier parseTypeModifier() throws ParserException {
	TypeModifier result = new TypeModifier (this.currentPosition ());
	while (this.currentToken().isModifierToken()) {
		ModifierToken current = (ModifierToken)this.currentToken();
		if (!result.set (current))
			throw (new ParserException ("Modifier or modifier combination not allowed "+
					"for this type!",
					this.file, this.currentPosition ()));
		this.skipToken ();
	}
	return result;
}

/**
 * Each modifier token may be followed by a bracketed part: optional modifier-modifiers and a name,
 * closed by a close bracket. Plain modifiers go through set(current) and named ones through
 * set(current, modifier, name); either returning false aborts with the modifier's position.
 */
private Modifier parseModifier() throws ParserException {
	Modifier result = new Modifier (this.currentPosition ());
	while (this.currentToken().isModifierToken()) {
		int position = this.currentPosition ();
    ModifierToken current = (ModifierToken)this.currentToken();
		// The modifier token is skipped before looking for its bracket, so the lookahead below
		// sees the token after the modifier.
		this.skipToken ();
		ModifierModifier modifier = this.tryParseModifierModifier ();
		NameStructure name = null;
                // The name is read only after an open bracket; since tryParseModifierName either
                // returns a name or throws, a null name here always means no bracket followed.
                if (modifier!=null)
			name = this.tryParseModifierName();
		if (name==null) {
			if (!result.set (current))
				throw (new ParserException ("Invalid modifier!",this.file,position));
		}
		else {
			if (!result.set (current,modifier,name))
				throw (new ParserException ("Invalid modifier or name: "+name,
                                                this.file,position));
		}
	}
	return result;
}

/**
 * Consumes the open bracket and any modifier tokens after it, but leaves the close bracket to
 * tryParseModifierName. An open bracket directly followed by an identifier yields an empty
 * ModifierModifier, which still counts as present.
 */
private ModifierModifier tryParseModifierModifier () throws ParserException {
	if (this.currentToken().isOpenBracketSymbolToken()) {
		this.parseOpenBracketSymbolToken ();
		ModifierModifier modifier = new ModifierModifier
		                                  (this.currentPosition ());
		while (this.currentToken().isModifierToken()) {
			if (!modifier.set ((ModifierToken)this.currentToken ()))
				throw (new ParserException ("Invalid modifier!", this.file,
						                    this.currentToken().getPosition()));
			this.skipToken ();
		}
		return modifier;
	}
	// else - no modifier modifier
	return null;
}

/**
 * Once an open bracket was read a name is required; a missing identifier is rethrown as
 * NameInNamedModifierExpectedException with the original message and position, and the close
 * bracket is then mandatory.
 */
private NameStructure tryParseModifierName () throws ParserException {
	NameStructure result = null;
        try {
	  result = this.parseIdentifier();
         }
	catch (ParserException pe) {
	  throw (new NameInNamedModifierExpectedException(pe.getMessage(),
			                             pe.getFile(), pe.getPosition()));
	}
	this.parseCloseBracketSymbolToken ();
	return result;
}


/**
 * The singleton symbol replaces the class symbol: the name follows it directly, and the class is
 * always a non-server class marked as singleton after parsing.
 */
private Type parseSingletonClass (TypeModifier modifier) throws ParserException {
  this.parseSingletonSymbolToken ();
  model.Class result = this.parseClassContinued (modifier, false);
  result.setSingleton ();
  return result;
}

/**
 * The start position is taken before the symbol, so a missing class or server symbol is reported
 * where the type keyword should be.
 */
private model.Class parseClass (TypeModifier modifier) throws ParserException {
	int startPosition = this.currentPosition ();
  if (currentToken().isClassSymbolToken()) {
  	this.parseClassSymbolToken ();
    return parseClassContinued (modifier, false);
  }
  else if (currentToken().isServerSymbolToken()) {
  	this.parseServerSymbolToken ();
  	return parseClassContinued (modifier, true);
  }
  else
    throw (new ClassOrServerSymbolExpectedException ("Class or server symbol expected!",
                                      this.file, startPosition));
}

/**
 * Header clauses are optional but fixed in order: bracketed short definitions (classes only, not
 * servers), decorates, extends, covers, implements, each at most once. The defaults created here
 * are empty lists positioned at the token after the name.
 */
private model.Class parseClassContinued (TypeModifier modifier, boolean server)
                   throws ParserException {
  NameStructure name = parseIdentifier ();
  ClassReference extension = null;
  ClassReference decoratee = null;
  ClassReferenceList covers = new ClassReferenceList (this.currentPosition (), this.file);
  InterfaceReferenceList implementations = new InterfaceReferenceList
                        (this.currentPosition (), this.file);
  ClassShortDefinitionList singletonImplementors = new ClassShortDefinitionList
                           (this.currentPosition (), this.file);
  // For a server an open bracket after the name is not read as a short-definition list, so it
  // fails at the block start check below.
  if ((!server)&&(this.currentToken ().isOpenBracketSymbolToken())) {
    this.parseOpenBracketSymbolToken ();
    singletonImplementors = this.parseClassShortDefinitionList ();
    this.parseCloseBracketSymbolToken();    
  }
  if (currentToken().isDecoratesSymbolToken())
    decoratee = parseClassDecoration(false);
  if (currentToken().isExtendsSymbolToken())
    extension = parseClassExtension(false);
  if (currentToken().isCoversSymbolToken())
    covers = parseCovers();
  if (currentToken().isImplementsSymbolToken())
    implementations = parseImplementations(true);
  // When the block start is missing, the exception records which header clauses could still have
  // appeared, judged by the last clause read: none read gives DECI, only decorates gives ECI,
  // extends gives CI, covers gives I; after an implements clause the plain error is rethrown.
  // Example: "class A extends B X" stops at X with extension set and covers and implementations
  // empty, so CI is chosen.
  try {
  	parseBlockStartSymbolToken ();
  }
  catch (ParserException pe) {
  	if (implementations.isEmpty()) {
  		if (covers.isEmpty()) {
  			if (extension==null) {
  				if (decoratee==null)
  				  throw (new ClassHeadSymbolException(pe.getMessage(),pe.getFile(),
  						                              pe.getPosition(),
  						                              ClassHeadSymbolException.DECI));
  				else
  				  throw (new ClassHeadSymbolException(pe.getMessage(),pe.getFile(),
                          pe.getPosition(),
                          ClassHeadSymbolException.ECI));
  			}
  			else
  				throw (new ClassHeadSymbolException(pe.getMessage(),pe.getFile(),
                 pe.getPosition(),
                 ClassHeadSymbolException.CI));
  		}
  		else
  			throw (new ClassHeadSymbolException(pe.getMessage(),pe.getFile(),
                 pe.getPosition(),
                 ClassHeadSymbolException.I));
  	}
  	else throw pe;
  }
  // Both kinds get the position after the opening block symbol; only a plain class receives the
  // singleton implementors, since a server never parses that list.
  model.Class result = server ?
  	  new Server (modifier, name, this.currentPosition () , this.file, extension,
                implementations,covers) :
      new model.Class (modifier, name, this.currentPosition () , this.file, extension,
    		    implementations,covers,singletonImplementors);
  result.setDecoratee(decoratee);
  // Fields and operations are added to result while parsing, so duplicate checks in parseField see
  // earlier members of the same class.
  this.parseFieldList (result);
  int endPosition = this.parseBlockEndSymbolToken ();
  result.setEndPosition(endPosition);
  return result;
}


/**
 * The covers clause needs at least one class reference, since parseClassReferenceList always
 * requires an identifier.
 */
private ClassReferenceList parseCovers() throws ParserException {
	this.parseCoversSymbolToken();
	return this.parseClassReferenceList();
}

/**
 * Parses "A, B, …" recursively: the rest is parsed first and the first reference added afterwards,
 * so duplicates are found by the add of the earlier occurrence. Example: "A, B, A" adds the last
 * A, then B, then fails on the first A, reporting the first A's position.
 */
private ClassReferenceList parseClassReferenceList() throws ParserException {
	int startPosition = this.currentPosition();
	NameStructure classReferenceName;
	try {
		classReferenceName = this.parseIdentifierApplication();
	}
	catch (ParserException pe) {
		// Any failure to read the name becomes ClassReferenceExpectedException with its flag set
		// to false, since covers lists never belong to an exception header.
		throw (new ClassReferenceExpectedException(pe.getMessage(), pe.getFile(),
				                              pe.getPosition(),false));
	}
	ClassReference classReference = new ClassReference
	                                    (classReferenceName,
	                                    startPosition,
	                                    this.currentPosition(),
	                                    this.file);
	ClassReferenceList restList = this.parseClassReferenceRestList();
	if (!restList.add(classReference))
		throw (new ParserException("Classes cannot be referenced twice!",
				                   this.file,startPosition));
	return restList;
}

private ClassReferenceList parseClassReferenceRestList() throws ParserException {
	if (this.currentToken().isSeparatorSymbolToken()) {
		this.parseSeparatorSymbolToken();
		return this.parseClassReferenceList();
	}
	// else rest list empty
	return new ClassReferenceList(this.currentPosition(),this.file);
}

/**
 * Same right-recursive scheme as parseClassReferenceList, but names use parseIdentifier, so short
 * and view names are allowed; a repeated name fails at the position of its first occurrence.
 */
private ClassShortDefinitionList parseClassShortDefinitionList()
                 throws ParserException {
  int startPosition = this.currentPosition();
  NameStructure classDefinitionName;
  classDefinitionName = this.parseIdentifier();
  ClassShortDefinition classDefinition = new ClassShortDefinition
          (classDefinitionName,startPosition,this.currentPosition(),this.file);
  ClassShortDefinitionList restList = this.parseClassShortDefinitionRestList();
  if (!restList.add(classDefinition))
    throw (new ParserException("Class definitions must have unique name!",
  		                   this.file,startPosition));
  return restList;
}

private ClassShortDefinitionList parseClassShortDefinitionRestList()
              throws ParserException {
  if (this.currentToken().isSeparatorSymbolToken()) {
  	this.parseSeparatorSymbolToken();
  	return this.parseClassShortDefinitionList();
  }
  return new ClassShortDefinitionList(this.currentPosition(),this.file);
}


/**
 * Grammar: exception-symbol Name [extends Base] { fields }. Exceptions take no decorates, covers
 * or implements clauses and use the same field parsing as classes.
 */
private ExceptionClass parseException (TypeModifier modifier) throws ParserException {
  this.parseExceptionSymbolToken ();
  NameStructure name = this.parseIdentifier();
  ClassReference extension = null;
  boolean hasExtension = false;
  if (this.currentToken().isExtendsSymbolToken()) {
    extension = parseClassExtension(true);
    hasExtension = true;
  }
  else
    extension = new ClassReference (GeneratorConstants.UserExceptionName,0,0,null);
  try {
    parseBlockStartSymbolToken ();
  }
  catch (ParserException pe) {
    // A missing block start after only the name yields ClassHeadSymbolException with E, since an
    // extends clause could still have appeared; after extends the plain error is rethrown.
    if (!hasExtension)
      throw (new ClassHeadSymbolException(pe.getMessage(),pe.getFile(),
      		                              pe.getPosition(),
                                        	 ClassHeadSymbolException.E));
    else throw pe;
  }
  ExceptionClass result = new ExceptionClass (modifier, name,
                            this.currentPosition(),this.file, extension);
  this.parseFieldList (result);
  int endPosition = this.parseBlockEndSymbolToken ();
  result.setEndPosition(endPosition);
  return result;
}

/**
 * Consumes the extends keyword and exactly one class name. forException is only passed on to the
 * exception, so callers can report that an exception header expected a class.
 */
private ClassReference parseClassExtension(boolean forException)
                   throws ParserException {
	this.parseExtendsSymbolToken();
	int startPosition = this.currentPosition();
	NameStructure name;
	try {
	  name = this.parseIdentifierApplication();
	}
	catch (ParserException pe) {
		throw (new ClassReferenceExpectedException(pe.getMessage(), pe.getFile(),
				                              pe.getPosition(),forException));
	}
	// The reference spans from the name's start to the position of the token after it.
	return (new ClassReference (name,startPosition,this.currentPosition(),
			                   this.file));
}

/**
 * Same shape as parseClassExtension but after the decorates keyword; the only caller passes false.
 */
private ClassReference parseClassDecoration(boolean forException)
                                         throws ParserException {
  this.parseDecoratesSymbolToken();
  int startPosition = this.currentPosition();
  NameStructure name;
  try {
	name = this.parseIdentifierApplication();
  }
  catch (ParserException pe) {
	  throw (new ClassReferenceExpectedException(pe.getMessage(), pe.getFile(),
  		                              pe.getPosition(),forException));
  }
  return (new ClassReference (name,startPosition,this.currentPosition(),
		                      this.file));
}



/** The String of the current token (an identifier token) is 
 * returned and the identifier is skipped.
 */
private NameStructure parseIdentifierApplication() throws ParserException {
	// Unlike parseIdentifier, this reads only the single identifier token, uses its contents for
	// all three names and does not consume short-name or view-name separators.
	Token currentToken = this.currentToken();
	if (currentToken.isIdentifierToken()) {
		String name = currentToken.getContents();
		this.skipToken();
		return new NameStructure(name,name,name);
	}
	else
		throw (new ParserException ("Identifier application expected!",
				                    this.file, currentToken.getPosition()));
	
}

// For both kinds (for class and interface implementation)
// the remaining list of NameStructures is transformed.
private InterfaceReferenceList parseImplementations
                       (boolean forClass) throws ParserException {
	// The position is that of the keyword, and the returned list is moved to it so the reported
	// span covers the keyword too.
	int currentPosition = this.currentPosition();
	// Classes introduce this list with implements and interfaces with extends; the list after the
	// keyword is parsed the same way.
	if (forClass)
		this.parseImplementsSymbolToken ();
	else this.parseExtendsSymbolToken ();
	InterfaceReferenceList result = this.parseNonEmptyInterfaceReferenceList ();
	result.setStartPosition (currentPosition);
	return (result);
}


private InterfaceReferenceList parseInterfaceReferenceRest() throws ParserException {
	if (this.currentToken().isSeparatorSymbolToken()) { // implements more
		this.parseSeparatorSymbolToken ();
		return this.parseNonEmptyInterfaceReferenceList ();
	}
	else
		// implements no more
		return new InterfaceReferenceList (this.currentPosition(),this.file);
}

/**
 * Right-recursive like the class reference lists: the rest is parsed before the first reference is
 * added, so a duplicate is reported at its first occurrence.
 */
private InterfaceReferenceList parseNonEmptyInterfaceReferenceList() throws ParserException {
  InterfaceReference first = this.parseInterfaceReference ();
  InterfaceReferenceList rest = this.parseInterfaceReferenceRest ();
  // implements interface might be extern (need not to be resolved as interface)
  if (!rest.addSyntactic (first))
    throw (new ParserException ("Interface cannot be implemented twice!",
  		                        this.file, first.getStartPosition()));
  return rest;
}


private InterfaceReference parseInterfaceReference () throws ParserException {
  // Only an identifier or the extern symbol may start a reference; this check runs before
  // parseTypeReference, so any other token fails here with the position of that token.
  if ((!this.currentToken().isIdentifierToken())&&
       (!this.currentToken().isExternSymbolToken()))
    throw (new InterfaceReferenceExpectedException ("Interface reference expected!",
                                this.file, this.currentPosition ()));
  TypeReference reference;
  try {
    reference = this.parseTypeReference ();
  }
  catch (ParserException pe) {
    throw new InterfaceReferenceExpectedException(pe.getMessage(), pe.getFile(), pe.getPosition());
  }
  // A collection reference such as a list or map cannot be implemented; the check uses the
  // reference already parsed.
  if (reference.isMany ())
    throw (new ParserException 
	    ("Implementations cannot be of list type!",
                        this.file, reference.getStartPosition()));
  // Only name, span, file and extern flag survive; the other data of the type reference is
  // dropped.
  return (new InterfaceReference
           (reference.getName(),reference.getStartPosition (),
            reference.getEndPosition (), reference.getFile (),
            reference.isExtern()));
}


/**
 * Reads members until the class's block end; the caller consumes that block end.
 */
private void parseFieldList (model.Class clss) throws ParserException {
        while (!this.currentToken().isBlockEndSymbolToken())
	      this.parseField (clss);
}


// Attributes or operations
private void parseField (model.Class clss) throws ParserException {
	// Modifiers are parsed before deciding between operation and attribute, so isOperation's
	// lookahead starts at the first token after them.
	Modifier modifier = this.parseModifier ();
        if (this.isOperation())
        {   Operation operation = this.parseOperation (modifier);
            // Each operation is checked against the class's operations parsed so far, and the
            // error points at the second one.
            if (clss.containsOperation(operation))
                throw (new ParserException ("Double definition of operation",this.file,
                                            operation.getStartPosition()));
       	    clss.addOperation (operation,false);
        }
        else
	      this.parseAttribute (clss,modifier);
}


/**
 * Decides by lookahead only, without consuming tokens: a member is an operation if an open bracket
 * follows the result type and name. The tests cover a plain or extern result type, a many symbol
 * after the type, and a name with a short name or view name part, each placing the open bracket
 * further ahead; every other member shape is parsed as an attribute.
 */
private boolean isOperation () {
	return ((this.toBeParsed.getBehindNext().isOpenBracketSymbolToken())||
		    ((this.currentToken().isExternSymbolToken())&&
		    	(this.toBeParsed.get2BehindNext().isOpenBracketSymbolToken()))||
		    ((this.toBeParsed.getBehindNext().isShortNameSeparatorToken())&&
		     (this.toBeParsed.get3BehindNext().isOpenBracketSymbolToken()))
                     ||
		    ((this.toBeParsed.getBehindNext().isViewNameSeparatorToken())&&
		    (this.toBeParsed.get3BehindNext().isOpenBracketSymbolToken()))
                    ||
		    ((this.toBeParsed.getNext().isManySymbolToken())&&
		     (this.toBeParsed.get2BehindNext().isOpenBracketSymbolToken()))
		    ||
		    ((this.toBeParsed.getNext().isManySymbolToken())&&
		      (this.toBeParsed.get2BehindNext().isShortNameSeparatorToken())&&
		      (this.toBeParsed.get4BehindNext().isOpenBracketSymbolToken()))
		    ||
		    ((this.toBeParsed.getNext().isManySymbolToken())&&
		      (this.toBeParsed.get2BehindNext().isViewNameSeparatorToken())&&
		      (this.toBeParsed.get4BehindNext().isOpenBracketSymbolToken()))
		        
		);

}


/**
 * Grammar: ResultType Name ( parameters ) [throws list] [[depth]] go-on. The parts are read in
 * this order, so a depth specification must come after any throws clause.
 */
private Operation parseOperation (Modifier modifier) throws ParserException {
  ResultTypeReference type = this.parseResultTypeReference ();
  NameStructure name = this.parseIdentifier();
  this.parseOpenBracketSymbolToken ();
  ParameterList parameters = this.parseParameterList ();
  try {
    this.parseCloseBracketSymbolToken ();
  } catch (ParserException pe) {
  	// A missing close bracket after the parameters gets its own exception type, telling it apart
  	// from errors inside a parameter.
  	throw new EndOfParameterListExpectedException(pe.getMessage(),pe.getFile(), pe.getPosition());
  }
  ExceptionList exceptions = this.parseExceptions ();
  int endPosition = 0;
  int resultDepth = parseDepthSpecification ();
  try {
    endPosition = this.parseGoOnSymbolToken ();
  }
  catch (ParserException pe) {
    // Without a throws clause the missing go-on is reported as
    // GoOnOrThrowsSymbolExpectedException, since a throws clause would also have been valid here.
    if (exceptions.isEmpty())
      throw (new GoOnOrThrowsSymbolExpectedException (pe.getMessage (),
                                                      pe.getFile (), pe.getPosition()));
    else throw pe;
  }
  // The operation's position argument is the position just past its go-on symbol.
  Operation operation = new Operation (modifier,name,endPosition,this.file,
                                       parameters,type,exceptions);
  operation.setResultDepth (resultDepth);
  // check whether name uses reserved getter/setter prefixes as user names
  if ((operation.getName().getLongName().startsWith(GetterSetterGenerator.GetPrefix.getLongName()))
      &&
      (operation.getParameters().getLength() == 0))
    throw (new ParserException
            ("Operation must not start with \""+GetterSetterGenerator.GetPrefix.getLongName()+"\"!",
             this.file, operation.getStartPosition()));
  if ((operation.getName().getLongName().startsWith(GetterSetterGenerator.SetPrefix.getLongName()))
      &&
      (operation.getParameters().getLength() == 1))
    throw (new ParserException
                ("Operation must not start with \""+GetterSetterGenerator.SetPrefix.getLongName()+"\"!",
                 this.file, operation.getStartPosition()));
  return operation;
}

/**
 * Optional "[n]" after an operation. The number is read through parseIdentifierApplication, so the
 * scanner must hand digits over as an identifier token. Example: "[3]" returns 3; "[0]", "[-1]" or
 * "[x]" fail with the bracket's position; no bracket gives the default 1.
 */
private int parseDepthSpecification () throws ParserException {
  String WrongDepthSpecificationText = "Depth must be positive integer!";
  int position = this.currentPosition ();
  if (this.currentToken().isOpenIndexBracketSymbolToken()) {
    this.skipToken ();
    String depthAsString = this.parseIdentifierApplication().getLongName ();
    this.parseCloseIndexBracketSymbolToken ();
    try {
      int depth = new Integer (depthAsString).intValue();
      if (depth>0)
        return depth;
    }
    catch (NumberFormatException nfe) {}
    throw (new ParserException (WrongDepthSpecificationText, this.file,
                                position));
  }
  else
    return 1; // default depth
}

// Attribute which might be an association
private Field parseAttribute (Modifier modifier) throws ParserException {
  ResultTypeReference type = this.parseResultTypeReference();
  NameStructure name = this.parseIdentifier ();
  // void is rejected only after the name is read, but the error points at the type's position.
  if (type.isVoidTypeReference()) 
	throw (new ParserException ("void not allowed here",this.file,	              
                                    type.getStartPosition()));
  // The cast holds because every ResultTypeReference except void comes from parseTypeReference.
  TypeReference fieldType = (TypeReference)type;
  // Recorded before tryParseHierarchyList moves the cursor, so the go-on error below knows whether
  // a hierarchy list was present.
  boolean hierarchyPresent = this.currentToken().isHierarchySymbolToken();
  HierarchyReferenceList specifiedHierarchies =
                           this.tryParseHierarchyList();
  int endPosition = 0;
  try {
    endPosition = this.parseGoOnSymbolToken ();
  }
  catch (ParserException pe) {
    // Without a hierarchy list the missing go-on becomes HierarchyPossibleException, since a
    // hierarchy list could also have followed the name.
    if (hierarchyPresent)
      throw pe;
    else
      throw (new HierarchyPossibleException (pe.getMessage(),pe.getFile(),pe.getPosition()));
  }
  Field field = new Field (modifier,name,endPosition,this.file,
                           fieldType,specifiedHierarchies);
  return field;
}

private Field parseAttribute (model.Class clss, Modifier modifier)
                   throws ParserException {
  Field field = this.parseAttribute (modifier);
  // The class rejects a field whose name is already taken; the error is reported at the end of the
  // field's type.
  if (!clss.add (field))
    throw (new ParserException ("Ambiguous field definition "+field.getName(),
                                this.file,field.getType().getEndPosition()));
  return field;
}

/**
 * With no hierarchy symbol the result is an empty list whose start and end are both the current
 * position.
 */
private HierarchyReferenceList tryParseHierarchyList ()
    throws ParserException {
  int startPosition = this.currentPosition();
  if (this.currentToken().isHierarchySymbolToken()) {
    return (this.parseHierarchyReferenceList(startPosition));
  }
  else
    return (new HierarchyReferenceList (this.currentPosition(),
		                       this.currentPosition(), this.file));
}

/**
 * The do-while's first skip consumes the hierarchy symbol and later skips consume separators, so
 * the list reads "hierarchy-symbol H1, H2, …". The list's end follows the last reference, e.g.
 * after H2.
 */
private HierarchyReferenceList parseHierarchyReferenceList
               (int startPosition) throws ParserException {
  HierarchyReferenceList result = new HierarchyReferenceList
               (startPosition, startPosition, this.file);
  do {
    this.skipToken ();
    HierarchyReference next = this.parseHierarchyReference ();
    result.addReference (next);
    result.setEndPosition(next.getEndPosition());
  }
  while (this.currentToken().isSeparatorSymbolToken());
  return result;
}

private HierarchyReference parseHierarchyReference ()
               throws ParserException {
  int startPosition = this.currentPosition ();
  NameStructure identifier;
  try {
    identifier = this.parseIdentifierApplication ();
  }
  catch (ParserException pe) {
    throw (new HierarchyReferenceExpectedException(pe.getMessage(),
                                                   pe.getFile(),
                                                   pe.getPosition()));
  }
  // The end position is computed from the start and the long name's length rather than taken from
  // a token. Example: a name of length 4 at position 10 ends at 14.
  int endPosition = startPosition+identifier.getLongName().length();
  return (new HierarchyReference (identifier,startPosition,endPosition,
                                  this.file));
}

// may be list or map
private UserTypeReference parseUserTypeReference (int startPosition, boolean extern)
               throws ParserException {
  try {
  	NameStructure name = this.parseIdentifierApplication ();
  	
  	if (this.currentToken().isManySymbolToken()) {
  		if (!extern) {
  			this.parseManySymbolToken();
  			if (this.toBeParsed.getNext().isManySymbolToken()) {
  				// map
  				TypeReference keyType = this.parseSimpleTypeReference();
  				this.parseManySymbolToken();
  				return (new UserTypeReferenceMap(name,startPosition,
  										lastToken().getEndPosition (),
  										this.file, keyType));
  			}
  			// else list
  			return (new UserTypeReferenceMany(name,startPosition,
  					        lastToken().getEndPosition (),
  					        this.file));
  		}
  		else
  			throw (new ParserException 
  					("Collection types cannot be external!", this.file,
  					 this.currentPosition()));
  	}
  	else
  		return (new UserTypeReference(name,startPosition,
  										lastToken().getEndPosition (),
  										this.file, extern));
	}
  catch( ParserException pe) {
    // Every failure inside, including a missing name or a wrong key type, is reported as
    // UserTypeExpectedException with the original message and position.
    throw new UserTypeExpectedException(pe.getMessage(), pe.getFile(), pe.getPosition());
  }
}

/**
 * Used for map keys: base type first, otherwise a non-extern user name through parseIdentifier; a
 * failure of the fallback is not wrapped.
 */
private TypeReference parseSimpleTypeReference () throws ParserException {
  try {
    return this.parseBaseTypeReference ();
  }
  catch (ParserException pe) {
    // parseBaseTypeReference throws before skipping any token, so the cursor still stands on the
    // token the fallback reads.
    int startPosition = this.currentPosition ();
    NameStructure name = this.parseIdentifier ();
    return (new UserTypeReference(name,startPosition,
                     lastToken().getEndPosition (),
                     this.file, false));
  }
}

/**
 * Tries a base type first; on failure the cursor is unchanged, and an optional extern symbol
 * followed by a user type is parsed instead.
 */
private TypeReference parseTypeReference () throws ParserException {
  int startPosition = this.currentPosition();
  boolean extern = false;
  try {
  	// The start position is taken before any extern symbol, so an extern reference's span includes
  	// that symbol.
  	return this.parseBaseTypeReference ();
  }
  catch (ParserException pe) {
  	if (this.currentToken().isExternSymbolToken()) {
  		extern = true;
  		this.parseExternSymbolToken();
    }
  	return this.parseUserTypeReference(startPosition,extern);
  }
}

/**
 * Maps one keyword token each to integer, date, timestamp, string, text or fraction references.
 * Every branch checks the token before skipping it, so on BaseTypeExpectedException no token has
 * been consumed.
 */
private BaseTypeReference parseBaseTypeReference () throws ParserException {
  int startPosition = this.currentPosition();
  if (this.currentToken().isIntegerSymbolToken()) {
  	this.parseIntegerSymbolToken();
  	return new IntegerTypeReference(startPosition, this.file);
  }
  if (this.currentToken().isDateSymbolToken()) {
  	this.parseDateSymbolToken ();
  	return new DateTypeReference(startPosition, this.file);
  }
  if (this.currentToken().isTimeStampSymbolToken()) {
    this.parseTimeStampSymbolToken ();
    return new TimeStampTypeReference(startPosition, this.file);
  }
  if (this.currentToken().isStringSymbolToken()) {
  	this.parseStringSymbolToken ();
  	return new StringTypeReference(startPosition, this.file);
  }
  if (this.currentToken().isTextSymbolToken()) {
  	this.parseTextSymbolToken ();
  	return new TextTypeReference(startPosition, this.file);
  }
  if (this.currentToken().isFractionSymbolToken()) {
    this.parseFractionSymbolToken();
    return new FractionTypeReference(startPosition, this.file);
  }
  throw (new BaseTypeExpectedException
		  ("Basetype expected!", this.file, startPosition));
}

/**
 * Accepts void or any type reference; a UserTypeExpectedException becomes
 * ResultTypeExpectedException because void would also have been valid here. Other parser
 * exceptions pass through unchanged.
 */
private ResultTypeReference parseResultTypeReference () throws ParserException {
  try {
    int startPosistion = this.currentPosition();
    if (this.currentToken().isVoidSymbolToken()) {
      this.parseVoidSymbolToken (); // void result type
      return (new VoidTypeReference (startPosistion ,this.file));
    }
    else
      return this.parseTypeReference ();
  }
  catch (UserTypeExpectedException utee) {
    throw (new ResultTypeExpectedException(utee.getMessage(),utee.getFile(),
    		                              utee.getPosition()));
  }
}

/**
 * Grammar: interface-symbol Name [extends I1, I2, …] { operations }. The extends list is parsed
 * like a class's implements list, and the body may contain only operations.
 */
private Type parseInterface (TypeModifier modifier) throws ParserException {
  this.parseInterfaceSymbolToken();
  NameStructure name =  this.parseIdentifier();
  InterfaceReferenceList extensions = new InterfaceReferenceList 
                                          (this.currentPosition (), this.file);
  if (this.currentToken().isExtendsSymbolToken())
    extensions = parseImplementations (false);
  try {
    this.parseBlockStartSymbolToken ();
  }
  catch (ParserException pe) {
    // Without an extends clause the missing block start becomes ExtendsSymbolPossibleException;
    // after one the plain error is rethrown.
    if (extensions.isEmpty())
      throw (new ExtendsSymbolPossibleException(pe.getMessage(),
    		                              pe.getFile(), pe.getPosition()));
    else throw pe;
  }
  Type result =  new Interface (modifier, name, this.currentPosition (),
                  this.file, extensions);
  this.parseInterfaceOperations (result);
  int endPosition = this.parseBlockEndSymbolToken ();
  result.setEndPosition (endPosition);
  return result;
}

/**
 * Grammar: hierarchy-symbol Name go-on. The empty TypeModifier is created before the symbol, so it
 * carries the hierarchy's start position.
 */
private Hierarchy parseHierarchy() throws ParserException {
  TypeModifier emptyModifier = new TypeModifier (this.currentPosition());
  parseHierarchySymbolToken();
  NameStructure name = parseIdentifier();
  int endPosition = this.parseGoOnSymbolToken();
  return (new Hierarchy(emptyModifier,name,endPosition,this.file));
}


/**
 * Every member is parsed as an operation without isOperation's lookahead, each after its own
 * modifiers; a duplicate is reported at the second occurrence.
 */
private void parseInterfaceOperations (Type interfce)
                  throws ParserException {
  while (!this.currentToken().isBlockEndSymbolToken()) {
    Modifier modifier = this.parseModifier ();
    Operation operation = this.parseOperation (modifier);
    if (interfce.containsOperation(operation))
      throw (new ParserException ("Double definition of operation",this.file,
                                  operation.getStartPosition()));
    interfce.addOperation (operation,false);
  }
}


/**
 * Without a throws symbol the list is built by the no-argument constructor rather than with
 * positions; callers only ask whether it is empty.
 */
private ExceptionList parseExceptions() throws ParserException {
  if (this.currentToken ().isThrowsSymbolToken()) {
    this.parseThrowsSymbolToken();
    return this.parseExceptionList();
  }
  else // no throws symbol - no exception list
    return new ExceptionList();
}

/**
 * Parses the list after throws right-recursively. Base types are rejected, and every
 * UserTypeExpectedException, whether raised here or inside parseTypeReference, becomes
 * UserExceptionExpectedException. A repeated exception fails at its first occurrence, since the
 * rest is parsed first.
 */
private ExceptionList parseExceptionList() throws ParserException {
  try {
    int startPosition = this.currentPosition ();
    TypeReference first = parseTypeReference();
    if (first.isBaseTypeReference())
      throw (new UserTypeExpectedException ("User type expected!", this.file, startPosition));
    ExceptionList rest = this.parseRestExceptionList();
    if (!rest.add(first))
      throw (new ParserException ("Double definition od exception",this.file,
                                  startPosition));
    // After adding, the list's start moves to this element, so the outermost call leaves it at the
    // first exception after throws.
    rest.setStartPosition(startPosition);
    return rest;
  }
  catch (UserTypeExpectedException utee) {
    throw (new UserExceptionExpectedException(utee.getMessage(),utee.getFile(),
    		                              utee.getPosition()));
  }
}

private ExceptionList parseRestExceptionList() throws ParserException {
  if (this.currentToken().isSeparatorSymbolToken()) {
    this.parseSeparatorSymbolToken();
    return this.parseExceptionList();
  }
  else // end of rest list
    return new ExceptionList(this.currentPosition(),
    		                 this.currentPosition(),this.file);
}

/**
 * Comma-separated and possibly empty: a close bracket right after the open bracket yields the
 * empty list, which the caller then closes. Duplicates are found with contains before each add, so
 * unlike the recursive lists the error points at the later occurrence.
 */
private ParameterList parseParameterList() throws ParserException {
	ParameterList result = new ParameterList(this.currentPosition(),
			                                 this.currentPosition(),this.file);
	if (this.currentToken().isCloseBracketSymbolToken()) return result;
                                          // parameter list empty
	Parameter first = parseParameter();
	result.add(first);
	while (this.currentToken().isSeparatorSymbolToken()) {
		this.parseSeparatorSymbolToken();
		Parameter next = parseParameter();
		if (result.contains(next))
			throw (new ParserException ("Double definition of parameter",
					                    this.file,next.getStartPosition()));
		result.add(next);
	}
	return result;
}

/**
 * Grammar: Type Name [preset path] [provider path] followed by any number of parameter modifiers.
 * The parameter spans from its type's start to the token after the provider path.
 */
private Parameter parseParameter() throws ParserException {
	TypeReference type = this.parseTypeReference();
	NameStructure name = parseIdentifier();
	ProviderPath presetPath = parsePresetPath();
	ProviderPath providerPath = parseProviderPath(true);
	// The variable is final so the anonymous visitor below can set flags on the parameter.
	final Parameter result = new Parameter(name,type.getStartPosition(),
			                         this.currentPosition(),this.file,
			                         type,presetPath,providerPath);          
	while (this.currentToken().isParameterModifierToken()) {
          ((ParameterModifierToken)this.currentToken()).accept(new ParameterModifierTokenVisitor() {
            public void handleCheckSymbol() {
              result.setChecked(true);
            }
            public void handleFinalSymbol() {
              result.setFinal(true);
            }
            public void handlePasswordSymbol() {
                result.setPassword(true);
              }
          });
          this.skipToken();
	}
	return result;
}

/**
 * Reads provider paths one after another while a block start follows; dependent paths are not
 * allowed in this list.
 */
private ProviderPathList parseProviderPaths() throws ParserException {
  ProviderPathList result = new ProviderPathList();
  while (this.currentToken().isBlockStartSymbolToken()) {
    ProviderPath current = this.parseProviderPath(false);
    result.add(current);
  }
  return result;
}

/**
 * Grammar: { [go-on] N1 go-on N2 … }. A go-on right after the block start marks a dependent path,
 * allowed only when the flag is set, as for parameters. No block start gives an empty
 * non-dependent path.
 */
private ProviderPath parseProviderPath(boolean dependentPathAllowed)
                                 throws ParserException {
	
	ProviderPath result = null;
	if (this.currentToken().isBlockStartSymbolToken()) {
		if (this.toBeParsed.getNext().isGoOnSymbolToken ()) {
			if (dependentPathAllowed) {
				// In the dependent case this skip consumes the block start, and the first skip in
				// the loop then consumes the go-on symbol, so the loop always starts on a name.
				this.skipToken ();
				result = new ProviderPath(true);
			}
			else
				throw (new ParserException 
						("Dependent paths not allowed at this position!", this.file,
						 this.currentPosition()));
		}
		else
			result = new ProviderPath (false);
		// The first pass skips the block start or the leading go-on; later passes skip the go-on
		// between names. Example: "{ a ; b }" adds a and b and then requires the block end.
		do {
			this.skipToken();
			NameStructure nextName = this.parseIdentifierApplication();
			// Each name is stored with the position of the token that follows it.
			result.add (nextName, this.currentPosition());
		} while (this.currentToken ().isGoOnSymbolToken());
		this.parseBlockEndSymbolToken ();
	}
	else // no provider path
		result = new ProviderPath(false);
	return result;
}

/**
 * Same loop as parseProviderPath but inside index brackets, and a dependent preset path is always
 * allowed. Example: "[ a ; b ]" yields a path with a and b, closed by the close index bracket.
 */
private ProviderPath parsePresetPath() throws ParserException {
  ProviderPath result = null;
  if (this.currentToken().isOpenIndexBracketSymbolToken()) {
    if (this.toBeParsed.getNext().isGoOnSymbolToken ()) {
      this.skipToken ();
      result = new ProviderPath(true);
    }
    else
      result = new ProviderPath (false);
    do {
      this.skipToken();
      NameStructure nextName = this.parseIdentifierApplication();
      result.add (nextName, this.currentPosition());
    } while (this.currentToken ().isGoOnSymbolToken());
    this.parseCloseIndexBracketSymbolToken ();
  }
  else // no preset path
    result = new ProviderPath(false);
  return result;
}

/**
 * Reads the forms Name, Name plus short name, Name plus view name, and Name plus short and view
 * name. NameStructure takes the short name first and the long name second; with no short name the
 * long name fills that place, e.g. Name plus view View gives (Name, Name, View).
 */
private NameStructure parseIdentifier () throws ParserException {
	if (this.currentToken().isIdentifierToken()) {
		// The brutto value is used here, while parseIdentifierApplication uses getContents.
		String longName = ((IdentifierToken)this.currentToken()).getBruttoValue();
		this.skipToken();
		if (this.currentToken().isShortNameSeparatorToken()) {
			String shortName = this.parseShortName();
			if (this.currentToken().isViewNameSeparatorToken()) {
			  String viewName = this.parseViewName();
			  return (new NameStructure(shortName,longName,viewName));
			}
			else
			  return (new NameStructure(shortName,longName));
		}
		else
			if (this.currentToken().isViewNameSeparatorToken()) {
			  String viewName = this.parseViewName();
			  return (new NameStructure(longName,longName,viewName));
			}
			else
			  return (new NameStructure(longName));
	}
	throw (new ParserException ("Identifier expected!", this.file,
			                    this.currentPosition()));
}

/**
 * Expects the short-name separator on the cursor, then an identifier, and consumes both.
 */
private String parseShortName() throws ParserException {
	if (this.currentToken().isShortNameSeparatorToken()) {
		this.skipToken();
		if (this.currentToken().isIdentifierToken()) {
			String shortName = ((IdentifierToken)this.currentToken()).
			                      getBruttoValue();
			this.skipToken();
			return shortName;
		}
		else
			throw (new ParserException 
					("Identifier expected", this.file, this.currentPosition()));
	}
	throw (new ParserException 
			("Short name separator expected", this.file, this.currentPosition()));
}

/**
 * Same shape as parseShortName, with the view-name separator in front of the identifier.
 */
private String parseViewName() throws ParserException {
        if (this.currentToken().isViewNameSeparatorToken()) {
                this.skipToken();
                if (this.currentToken().isIdentifierToken()) {
                        String viewName = ((IdentifierToken)this.currentToken()).
                                              getBruttoValue();
                        this.skipToken();
                        return viewName;
                }
                else
                        throw (new ParserException 
                                        ("Identifier expected", this.file, this.currentPosition()));
        }
        throw (new ParserException 
                        ("View name separator expected", this.file, this.currentPosition()));
}

// Parser Token Management

private int parseGoOnSymbolToken() throws ParserException {
	// Returns the position just past the go-on symbol, e.g. a symbol at 40 with brutto length 1
	// gives 41; callers use it as an end position.
	if (this.currentToken().isGoOnSymbolToken()) {
		int position = this.currentPosition() + this.currentToken().getBruttoLength();
		this.skipToken();
		return position;
	}
	else
		throw (new ParserException ("Go-on symbol expected!",
				                    this.file, this.currentPosition()));
}

private void parseOpenBracketSymbolToken() throws ParserException {
	if (this.currentToken().isOpenBracketSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Open bracket symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseCloseBracketSymbolToken() throws ParserException {
	if (this.currentToken().isCloseBracketSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Close bracket symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseCloseIndexBracketSymbolToken() throws ParserException {
  if (this.currentToken().isCloseIndexBracketSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Close index bracket symbol expected!",
                      this.file, this.currentPosition()));
}

private void parseSeparatorSymbolToken() throws ParserException {
	if (this.currentToken().isSeparatorSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Separator symbol expected!",
			                    this.file, this.currentPosition()));
}

/**
 * The only token-check method that returns the token it consumed.
 */
private ManySymbolToken parseManySymbolToken() throws ParserException {
  if (this.currentToken().isManySymbolToken()) {
    ManySymbolToken result = (ManySymbolToken)this.currentToken();
    this.skipToken();
    return result;
  }
  throw (new ParserException ("Many symbol expected!",
                    this.file, this.currentPosition()));
}

private void parseBlockStartSymbolToken() throws ParserException {
	if (this.currentToken().isBlockStartSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Block start symbol expected!",
			                    this.file, this.currentPosition()));
}

private int parseBlockEndSymbolToken() throws ParserException {
	if (this.currentToken().isBlockEndSymbolToken()) {
		// Like parseGoOnSymbolToken, the returned position lies just past the symbol and is stored
		// as the end of the enclosing model, part, class, exception or interface.
		int position = this.currentPosition() +
		               this.currentToken().getBruttoLength();
		this.skipToken();
		return position;
	}
	throw (new ParserException ("Block end symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseUseSymbolToken() throws ParserException {
	if (this.currentToken().isUseSymbolToken()) {
		this.skipToken();
		return;
	}
	// A missing use symbol is reported as ModelSymbolExpectedException, like a missing model
	// symbol.
	throw (new ModelSymbolExpectedException
                     ("Use symbol expected!", this.file, this.currentPosition()));
}

private void parseForSymbolToken() throws ParserException {
        if (this.currentToken().isForSymbolToken()) {
                this.skipToken();
                return;
        }
        // This and the use symbol check both throw ModelSymbolExpectedException, as
        // parseModelSymbolToken does.
        throw (new ModelSymbolExpectedException
                         ("For-symbol expected!", this.file, this.currentPosition()));
}



private void parseModelSymbolToken() throws ParserException {
	if (this.currentToken().isModelSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ModelSymbolExpectedException
                     ("Model symbol expected!", this.file, this.currentPosition()));
}

private void parseClassSymbolToken() throws ParserException {
	if (this.currentToken().isClassSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Class symbol expected!",
			                    this.file, this.currentPosition()));
}


private void parseFragmentSymbolToken() throws ParserException {
	if (this.currentToken().isFragmentSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Fragment symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseInterfaceSymbolToken() throws ParserException {
	if (this.currentToken().isInterfaceSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Interface symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseHierarchySymbolToken() throws ParserException {
  if (this.currentToken().isHierarchySymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Hierarchy symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseExtendsSymbolToken() throws ParserException {
	if (this.currentToken().isExtendsSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Extends symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseDecoratesSymbolToken() throws ParserException {
  if (this.currentToken().isDecoratesSymbolToken()) {
        this.skipToken();
        return;
  }
  throw (new ParserException ("Decorates symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseCoversSymbolToken() throws ParserException {
  if (this.currentToken().isCoversSymbolToken()) {
        this.skipToken();
        return;
  }
  throw (new ParserException ("Covers symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseImplementsSymbolToken() throws ParserException {
	if (this.currentToken().isImplementsSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Implements symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseStringSymbolToken() throws ParserException {
	if (this.currentToken().isStringSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("String symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseTextSymbolToken() throws ParserException {
	if (this.currentToken().isTextSymbolToken()) {
		this.skipToken();
		return;
	}

	throw (new ParserException ("Text symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseIntegerSymbolToken () throws ParserException {
	if (this.currentToken().isIntegerSymbolToken()) {
	  this.skipToken();
	  return;
  }
  throw (new ParserException ("Integer symbol expected!",
		                      this.file, this.currentPosition()));
}

private void parseFractionSymbolToken () throws ParserException {
  if (this.currentToken().isFractionSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Fraction symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseDateSymbolToken() throws ParserException {
  if (this.currentToken().isDateSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Date symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseTimeStampSymbolToken() throws ParserException {
  if (this.currentToken().isTimeStampSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Timestamp symbol expected!",
                              this.file, this.currentPosition()));
}
  


private void parseVoidSymbolToken() throws ParserException {
	if (this.currentToken().isVoidSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Void symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseExternSymbolToken() throws ParserException {
	if (this.currentToken().isExternSymbolToken()) {
		this.skipToken();
		return;
	}
	throw (new ParserException ("Extern symbol expected!",
			                    this.file, this.currentPosition()));
}

private void parseStringSubTypeSymbol() throws ParserException {
  if (this.currentToken().isStringSubTypeSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("String symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseSubTypeSymbol() throws ParserException {
  if (this.currentToken().isSubTypeSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Subtype symbol expected!",
                              this.file, this.currentPosition()));
}

private void parseBySymbol() throws ParserException {
  if (this.currentToken().isBySymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException ("Symbol \"::=\" expected!",
                              this.file, this.currentPosition()));
}

private void parseSingletonSymbolToken() throws ParserException {
  if (this.currentToken().isSingletonSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException("Singleton symbol expected!",
                            this.file, this.currentPosition()));
}

private void parseThrowsSymbolToken() throws ParserException {
  if (this.currentToken().isThrowsSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException("Throws symbol expected!",
                               this.file, this.currentPosition()));
}

private void parsePartSymbolToken() throws ParserException {
  if (this.currentToken().isPartSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException("Part symbol expected!",
                            this.file, this.currentPosition()));
}

private void parseExceptionSymbolToken() throws ParserException {
  if (this.currentToken().isExceptionSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException("Exception symbol expected!",
                               this.file, this.currentPosition()));
}

private void parseServerSymbolToken() throws ParserException {
  if (this.currentToken().isServerSymbolToken()) {
    this.skipToken();
    return;
  }
  throw (new ParserException("Server symbol expected!",
                               this.file, this.currentPosition()));
}



// parsing of the token stream



private Token currentToken() {
  // Every check and position in the parser reads this one cursor; only the isOperation and map or
  // path tests look further ahead on the stream directly.
  return this.toBeParsed.getCurrent();
}


private Token lastToken() {
  // Used for end positions of type references, after the token has already been skipped.
  return this.toBeParsed.getLastToken();
}

/**
 * Positions are those of the current token, so a method's start position must be taken before it
 * skips anything.
 */
private int currentPosition() {
	return this.currentToken().getPosition();
}

private void skipToken() {
	this.toBeParsed.skip();
}

/**
 * Parsing of an operation definition on a stream
 * which only contains such a definition.
 * @return the parsed operation
 */

public Operation parseOperationOnly () throws ParserException {
  // Neither a use clause nor the model wrapper is read here; the stream starts directly with the
  // modifiers of the operation.
  Modifier modifier = this.parseModifier ();
  Operation result = this.parseOperation (modifier);
  // The end token must follow, so any trailing token after the go-on symbol fails the whole parse.
  if (!this.currentToken().isEndToken())
    throw (new ParserException ("Something extra behind operation",this.file,
                                this.currentPosition()));
  return result;
}

/**
 * Parsing of an attribute definition on a stream
 * which only contains such a definition.
 * @return the parsed attribute
 */

public Field parseAttributeOnly () throws ParserException {
  // The attribute is parsed without a class, so no duplicate-field check takes place here, unlike
  // in parseField.
  Modifier modifier = this.parseModifier ();
  Field result = this.parseAttribute (modifier);
  // As in parseOperationOnly, any token after the attribute's go-on symbol is reported as extra
  // input.
  if (!this.currentToken().isEndToken())
    throw (new ParserException ("Something extra behind field",this.file,
                                this.currentPosition()));
  return result;
}

}
