/*
 * Turns a model into generated Java sources and, optionally, Oracle scripts and database objects,
 * reporting progress to a GeneratorObserver through setAim, addAim and step. Generator parses and
 * checks the model file unless setModel supplied a model, then writes event interfaces and
 * completes and numbers the model. When not fake and with a database, it writes Oracle scripts,
 * runs schema and package statements through Database, and keeps the protected parts of package
 * bodies. It then copies Java resource files with their #####n placeholders replaced and drives
 * JavaTypesGenerator. Subclasses supply the Oracle generators and the test that decides whether
 * tables must be rebuilt.
 */
package selbeRex;

import cymeRel.Database;
import cymeRel.FileManagement;
import cymeRel.NotConnectedException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import model.Checker;
import model.CheckerException;
import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.GeneratedStringTypeRestriction;
import model.IntegerTypeReference;
import model.Model;
import model.ModelCompletor;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.Server;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.StringTypeRestrictionVisitor;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeList;
import model.TypeNumberTable;
import model.TypeNumbering;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Operation;

import parser.Parser;
import parser.ParserTokenStream;

import scanner.ModelScanner;
import scanner.TokenStream;

/**
 * Abstract generation run; flags are set by the constructor and setters and must be in place
 * before generate reads them, and concrete subclasses provide every Oracle-specific generator
 * through the abstract factory methods.
 */
public abstract class Generator implements Runnable{
	/**
	 * Delete modes handed to createOracleDeleteScriptGenerator: DeleteComplete (0) produces
	 * CLEAR.sql, DeletePackagesOnly (2) produces CLEARPACKAGES.sql and DeleteTablesOnly (1)
	 * produces CLEARTABLES.sql.
	 */
	protected static int DeleteTablesOnly=1;
	protected static int DeletePackagesOnly=2;
	protected static int DeleteComplete=0;

	/**
	 * Null until setModel or the parsing branch of generate fills it; generate replaces it with
	 * the completed model partway through.
	 */
	protected Model model;
	protected GeneratorObserver observer;
	/**
	 * When true, the whole database phase is skipped, Fake* resource variants are chosen and dltd
	 * members are inserted into the persistence templates.
	 */
	protected boolean fake;
	/**
	 * Holds true only if fake is also true, because the constructor ANDs the two arguments.
	 */
	protected boolean forDebug;
	/**
	 * The constructor overwrites this initial value with its secure argument; when false, the
	 * crypto-marked blocks are cut out of the server and connection templates.
	 */
	private boolean crypto = true;
	/**
	 * When true, the old database is not cleared before schema statements run, and the flag is
	 * passed on to the schema and delete script generators.
	 */
	private boolean incrementalGeneration;
	/**
	 * Passed to Checker.identifyAndCheck, so it only matters when generate parses the model
	 * itself.
	 */
	private boolean priorBasetypes;
	/**
	 * Defaults to false, so the database phase runs only after setWithDatabase(true) and only when
	 * fake is false.
	 */
	private boolean withDatabase;
	/**
	 * Chooses how generate finishes the model directory, and whether generatePackageBodies stores
	 * the protected part of each body through FileManagement.
	 */
	private boolean clip;
	/**
	 * Written into generated clients inverted: true here yields WithStaticOperations = false.
	 */
	private boolean staticOperationsAsTools;
	/**
	 * Controls whether IconManager is copied, whether ViewRoot gets a setIcon method, and how
	 * JavaTypesGenerator is built.
	 */
	private boolean useIconVisitor;
	/**
	 * Passed to ModelCompletor, and it decides whether error-service lines in generated clients
	 * are left active or commented out with "//".
	 */
	private boolean withErrorService;
	/**
	 * Pushed into a freshly parsed model only; a model given through setModel does not receive it.
	 */
	private boolean allParametersFinal;
	private boolean allClassesInvokers;
	/**
	 * When true, only operations whose isEvent is true get an event class.
	 */
	private boolean messagesForEventsOnly;
	/**
	 * Selects test-only content: singleton reset code in TestSupport, uncommented test lines in
	 * Cache, and a flag for JavaTypesGenerator.
	 */
	private boolean test;

  /**
   * The four options not taken as arguments start false here, while withDatabase and clip start
   * false as field defaults; callers switch them on with the setters before running.
   */
  public Generator(GeneratorObserver observer, boolean fake, boolean forDebug,boolean secure,boolean incrementalGeneration, boolean priorBasetypes, boolean withErrorService, boolean test) {
    this.observer = observer;
    this.fake = fake;
    this.forDebug = this.fake && forDebug;
    this.crypto = secure;
    this.incrementalGeneration=incrementalGeneration;
    this.priorBasetypes=priorBasetypes;
    this.withErrorService=withErrorService;
    this.test=test;
    this.allParametersFinal=false;
    this.allClassesInvokers = false;
    this.messagesForEventsOnly = false;
    this.staticOperationsAsTools=false;
    this.useIconVisitor = false;
  }

 /**
  * A model given here makes generate skip scanning, parsing and checking, so it must already be
  * checked and carry any final-parameter or invoker settings itself.
  */
 public void setModel(Model checkedModel){
    this.model = checkedModel;
  }
  
  @Override
public void run(){
    this.generate();
  }
  
  /**
   * Fixed phase order: obtain model, write events, complete and number the model, run the optional
   * Oracle phase, then write the Java files. Each step below is reported to the observer even when
   * its work is skipped, which keeps the reported progress in line with the fixed base aim.
   */
  public void generate(){
    final int GenerationSteps = 25;
    final int FakeGenerationSteps = 21;
    
    try{
      // The base aim counts only the labelled steps; the database path has more of them, and
      // per-class and per-statement work is added later through addAim.
      if (this.fake || !this.isWithDatabase()){
        this.observer.setAim(FakeGenerationSteps);
      }else{
        this.observer.setAim(GenerationSteps);
      }
      // Three labelled steps are reported on this branch: scanning, parsing and context checking.
      if (this.model==null) {
	      this.observer.step("Scanning model file");
	      ModelScanner scanner = new ModelScanner(FileManagement.openModelFile(),FileManagement.getTheModelFile());
	      TokenStream tokens = scanner.scan();
	      this.observer.step("Parsing model file");
	      Parser parser = new Parser(new ParserTokenStream(tokens),
	                                 FileManagement.getTheModelFile());
	      this.model = parser.parse(new Model());
	      this.observer.step("Context checking model file");
	      // A failed check ends the run through the catch clauses below, before any directory or
	      // file is written.
	      this.identifyAndCheck();
	      // These two settings are applied only to a freshly parsed model, which is why the else
	      // branch leaves them alone.
	      this.model.setAllParametersFinal(this.areAllParametersFinal());
	      this.model.setAllClassesInvokers(this.areAllClassesInvokers());
      }else {
    	  // Advances by three at once, matching the three labelled steps the parsing branch
    	  // reports.
    	  this.observer.step(3);
      }
      // Counted before ModelCompletor runs. The same counts are passed to generateClasses below so
      // that its per-type steps fit this addition.
      int numberOfClasses = this.model.getNumberOfClasses();
      int numberOfExceptions=this.model.getNumberOfExceptions();
      // With a server, classes and exceptions are generated twice, once for the model side and
      // once for the view side. Example: 10 classes, 2 exceptions and a server give
      // addAim((10+2)*2) = 24.
      int factor=model.hasServer() ? 2:1;
      this.observer.addAim((numberOfClasses+numberOfExceptions)*factor);
      this.observer.step("Generating java directories");
      FileManagement.generateJavaDirectories(this.model);
      // Files saved while recording is active are collected for stopRecording at the end.
      // Recording covers the event files and, after restartRecording, the Java files, but is
      // paused around model completion and the Oracle phase.
      FileManagement.startRecording();
      this.observer.step("Generating events");
      // Runs on the uncompleted model, since completion happens only afterwards.
      this.generateEvents(this.messagesForEventsOnly);
      FileManagement.pauseRecording();
      this.observer.step("Completing model and context checking complete model");
      // Completion returns a new Model that replaces the field; every later phase, including
      // copyJavaFiles, works on this completed model.
      this.model=new ModelCompletor(this.model).complete(this.withErrorService);
      // Type numbers must exist before the Oracle phase copies the number file and before Cache
      // and the proxies embed type numbers and getMaximalTypeNumber.
      new TypeNumbering(model).numberTypesAndSaveNumbers();
      // Global switch that stays on for the Oracle phase and is turned off again before the Java
      // phase.
      Model.setShortNames(true);
      if (!this.fake&& this.isWithDatabase()){        
        TypeList persistentClasses= this.model.getPersistentClasses();
        // One step per persistent class for the specifications and one for the bodies, matching
        // the step each class takes in generatePackages and generatePackageBodies, including
        // classes that are skipped as empty.
        this.observer.addAim(2*persistentClasses.length());
    	FileManagement.generateOracleDirectory(this.model);
    	FileManagement.copyNumberFileToOracleTarget();
        // Looks in the previous Oracle target for the CLEARTABLES.sql that
        // generateDeleteTablesOnlyScript wrote on an earlier run; whether it exists is passed to
        // the schema generator.
        File oldClearScript=new File(FileManagement.getLastOracleTarget(),"CLEARTABLES.sql");
        boolean oldScriptExists=oldClearScript!=null && oldClearScript.exists();
        this.observer.step("Generating oracle scripts"); 
        this.generateScripts(this.model);
        // The schema text is saved to files and split into statements, but nothing runs until
        // newTablesNeeded agrees.
        Vector <String> statements=this.generateOracleSchema(this.model,oldScriptExists);
        this.observer.step("Copying oracle files");
        // Copies and runs ManyServices and the ClassFacade specification and body, then the
        // subclass's instance files, before any per-class package is generated.
        this.copyOracleFiles(this.model);
        if(this.newTablesNeeded(statements,this.observer)){
          // One extra unit for the labelled step plus one per schema statement.
          this.observer.addAim(statements.size()+1);
          try{
        	// In non-incremental mode the whole old schema is dropped before the new statements
        	// run. A missing connection is only reported, and generation goes on.
        	if(!incrementalGeneration) this.clearOldDatabase();
          }catch(NotConnectedException e){
            this.observer.sendMessage(e.getMessage());
          }          
          this.observer.step("Generating oracle schema");
          try{
            Database.executeStatementSequence(statements,this.observer);
          }catch(NotConnectedException e){
            this.observer.sendMessage(e.getMessage());
          } catch (SQLException e) {
        	this.observer.sendError(new GeneratorException(e.getMessage(), null,  0));
        	return;
		}
        }
        // Read after the schema statements ran; generatePackages and generatePackageBodies re-run
        // any package whose class name is not in this list, even if its file is unchanged.
        Vector <String> knownPackages=Database.getPackageNames(this.observer);
        
        this.observer.step("Generating oracle packages");     
        this.generatePackages(persistentClasses,knownPackages);
        
        this.observer.step("Generating oracle package bodies");
        this.generatePackageBodies(persistentClasses,knownPackages);
      }
      // Short names are switched off so the Java phase uses long names.
      Model.setShortNames(false);
      FileManagement.restartRecording();
      this.observer.step("Copying java files");
      this.copyJavaFiles(this.model);
      this.observer.step("Generating java facades");
      this.generateJavaFacades(this.model);
      JavaTypesGenerator javaTypesGenerator=new JavaTypesGenerator(this.model,
                                                                   this.fake,
                                                                   this.forDebug,this.test,this.useIconVisitor);
      this.observer.step("Generating model interfaces");
      // The first argument chooses model-side (true) or view-side (false) output; view-side
      // interfaces, exceptions, classes, visitors and association wrappers are generated only when
      // the model has a server.
      javaTypesGenerator.generateInterfaces(true,this.clip);
      this.observer.step("Generating view interfaces");
      if (this.model.hasServer())javaTypesGenerator.generateInterfaces(false,this.clip);
      this.observer.step("Generating model exceptions");
      // The first boolean selects exceptions (true) or classes (false), and the second selects
      // model (true) or view (false). The counts and the observer passed here pair with the addAim
      // made from the same counts earlier.
      javaTypesGenerator.generateClasses(true,true,
                                         this.fake,this.isClip(),numberOfExceptions,this.observer);
      this.observer.step("Generating view exceptions");
      if (this.model.hasServer())javaTypesGenerator.generateClasses(true,false,
                                                                    this.fake,this.isClip(),numberOfExceptions,this.observer);
      this.observer.step("Generating model classes");
      javaTypesGenerator.generateClasses(false,true,
                                         this.fake,this.isClip(),numberOfClasses,this.observer);
      this.observer.step("Generating view classes");
      if (this.model.hasServer())javaTypesGenerator.generateClasses(false,false,
                                                                    this.fake,this.isClip(),numberOfClasses,this.observer);
      this.observer.step("Generating Lists");
      javaTypesGenerator.generateLists();
      this.observer.step("Generating model visitors");
      javaTypesGenerator.generateVisitors(true);
      this.observer.step("Generating view visitors");
      if (this.model.hasServer())javaTypesGenerator.generateVisitors(false);
      this.observer.step("Generating association wrappers");
      if (this.model.hasServer())javaTypesGenerator.generateAssociationWrappers(this.clip);
      this.observer.step("Cleaning model directory");      
      // With clip, the toString and icon-info types are saved; otherwise substitute files are
      // tried and the model directory is cleaned.
      if(this.clip){
    	  FileManagement.saveToStringType();
    	  FileManagement.saveGetIconInfoType();
      }else{
    	  FileManagement.trySubstituteToStringFile();
    	  FileManagement.trySubstituteGetIconInfoFile();
    	  FileManagement.cleanGojaDirectory();
      }      
      this.observer.step("Searching for unused files");
      // Closes the recording window with the completed model.
      FileManagement.stopRecording(this.model);
      this.observer.step();
    } 
    catch (IOException ioe){
      this.observer.sendError(new GeneratorException(ioe.getMessage(), null, 0));
    } catch (GeneratorException ge){
      this.observer.sendError(ge);
    }
  }


  /**
   * Order: the shared Mssgs interface first, then per-interface events, then per-class events; all
   * files go to the meta package.
   */
  private void generateEvents(boolean messagesForEventsOnly) throws IOException{
	  this.generateEventSuperInterface();
	  this.generateInterfaceEvents(messagesForEventsOnly);
	  this.generateClassEvents(messagesForEventsOnly);
  }

  private void generateEventSuperInterface() throws IOException{
	  // The Mssgs resource is written to the meta package unchanged.
	  String contents=FileManagement.openResourceFile("Mssgs"+".txt");
	  File target=new File(FileManagement.getMetaPackage().getPath()+File.separator+
              "Mssgs"+".java");
	  FileManagement.saveFile(target,contents,false);
  }


  
  /**
   * Each class gets an event interface, its visitor and one event per qualifying operation, just
   * as interfaces do.
   */
  private void generateClassEvents(boolean messagesForEventsOnly){
      Iterator <Type> classes=this.model.iteratorOnClasses();
      while(classes.hasNext()){
        Type current=classes.next();
        this.generateEventInterfaces(current,messagesForEventsOnly);
      }
  }

  private void generateInterfaceEvents(boolean messagesForEventsOnly) {
	  Iterator<Type> interfaces=this.model.iteratorOnInterfaces();    
	    while(interfaces.hasNext()){
	      Type current=interfaces.next();	      
	      this.generateEventInterfaces(current,messagesForEventsOnly);
	    }
  }

  /**
   * Three kinds of output per type: the event interface, its visitor and the individual events.
   */
  private void generateEventInterfaces(Type type, boolean messagesForEventsOnly) {
	this.generateEventInterface(type);
	this.generateEventInterfaceVisitor(type,messagesForEventsOnly);
	this.generateEvents(type, messagesForEventsOnly);
  }
  
  private void generateEventInterfaceVisitor(Type type, boolean messagesForEventsOnly) {
	  // The visitor's file name is derived from the event interface name, so the two stay paired
	  // when naming rules change.
	  String generatedVisitorName=JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false));    
	  EventInterfaceVisitorGenerator generator=new EventInterfaceVisitorGenerator(type);
	  // The visitor generator receives the same event filter as generateEvents, so the visitor and
	  // the event classes cover the same operations.
	  String generatedEventInterfaceVisitor=generator.generate(messagesForEventsOnly);    
	  File file=new File(FileManagement.getMetaPackage().getPath()+File.separator+
         	                generatedVisitorName+".java");    
	  FileManagement.saveFile(file,
              generatedEventInterfaceVisitor,
              false);
  }
  
  private void generateEventInterface(Type type) {
	  String generatedInterfaceName=JavaTypesGenerator.generateEventInterfaceName(type, false);    
	  EventInterfaceGenerator generator=new EventInterfaceGenerator(type);
	  String generatedInterface=generator.generate();    
	  File file=new File(FileManagement.getMetaPackage().getPath()+File.separator+
         	                generatedInterfaceName+".java");    
	  FileManagement.saveFile(file,
	                          generatedInterface,
	                          false);
	
  }
  
  /**
   * An operation is written only if type.defines(operation) is true, and, when
   * messagesForEventsOnly is set, only if it is an event. Example: with the flag set, a defined
   * operation whose isEvent is false is skipped.
   */
  private void generateEvents(Type type, boolean messagesForEventsOnly) {
	  Iterator<Operation> operations=type.iteratorOnOperations();
	  while(operations.hasNext()) {
		  Operation current=operations.next();
		  if((!messagesForEventsOnly ||current.isEvent()) && type.defines(current)) {
			  generateEvent(type, current);
		  }
	  }
  }
  
  /**
   * The file name comes from generateEventName, so it is derived from both the type and the
   * operation.
   */
  private void generateEvent(Type type, Operation operation) {
	  String generatedEventName=JavaTypesGenerator.generateEventName(type, operation, false);    
	  EventGenerator generator=new EventGenerator(type, operation);
	  String generatedEvent=generator.generate();    
	  File file=new File(FileManagement.getMetaPackage().getPath()+File.separator+
       	                generatedEventName+".java");    
	  FileManagement.saveFile(file,
	                          generatedEvent,
	                          false);
  }

/**
 * Decides from the schema statements whether the database tables must be rebuilt; on false,
 * neither clearing nor schema execution happens, but packages are still generated.
 */
protected abstract boolean newTablesNeeded(Vector <String> statements,GeneratorObserver observer)throws IOException;
  
  /**
   * The delete script covers the whole current schema as Database reports it, not just this
   * model's tables. The aim grows by one per statement plus one for the label, and each statement
   * is followed by one step.
   */
  private void clearOldDatabase() throws IOException,NotConnectedException{
    String deleteScript=Database.generateAllSchemaDeleteScript(this.observer);
    // A missing connection surfaces from here as NotConnectedException, and generate reports it as
    // a message only.
    Vector<String> statements=Database.produceStatementSequence(deleteScript);
    this.observer.addAim(statements.size()+1);
    this.observer.step("Clearing old database!");
    Iterator <String> statementIterator=statements.iterator();
    while(statementIterator.hasNext()){
      Database.executeStatement(statementIterator.next(),this.observer);
      this.observer.step();
    }
  }

  /**
   * The first argument is fixed at true; priorBasetypes is the only configurable input.
   */
  private void identifyAndCheck() throws CheckerException{
    Checker checker=new Checker(this.model);
    checker.identifyAndCheck(true,priorBasetypes);
  }


  /**
   * Server-only infrastructure comes first, then restriction support, then the persistence and
   * common files every model gets. All copies read resources and write into the FileManagement
   * package directories.
   */
  private void copyJavaFiles(Model model)
          throws IOException{
    if (model.hasServer()){
      // TestSupport is written only for non-fake runs; its content still depends on the test flag.
      if (!this.fake)this.copyTestSupport(model);
      this.copyMain();
      this.copyClientConnect();
      this.copyServerStarter();
      this.copyDatabaseMonitor();
      this.copyMainView();
      this.copyAbstractWizard(model);
      // The DetailPanel variant follows whether the model has string restrictions.
      this.copyDetailPanel(this.model.hasRestrictions());
      // Clients are regenerated while keeping what lies outside their menu-and-wizard section.
      this.generateClients();
      this.copyAbstractViewProxi();
      this.copyAbstractViewRoot();
      this.copyViewObjectInTree();
      this.copyAssociationInTreeWrapper();
      this.copyViewRoot();
      // IconManager is only needed when ViewRoot is given a setIcon method that refers to it, and
      // both depend on useIconVisitor.
      if(this.useIconVisitor) this.copyIconManager();
      this.copyIconRenderer();
      this.copyViewObject();
      this.copyViewProxi(model);
      this.copyViewDecoratorProxi();
      this.copyRemoteConnectionHandlers();
      this.copyConnectionServer(model);
      this.copyConnectionDistributor();
      this.copyRemoteServerMaster();
      this.copyRemoteServers(model);
      this.copyExceptionAndEventHandler();
      this.copyModelException();
      this.copyConnectionNotFoundException();
      this.copyConnectionMaster();
      this.copyCryptoConstants();
      this.copyFrameWithIcon();
      this.copyClientReporter();
      this.copyConnectionIndex();
      this.copySwingEnhancements();
    }
    // Restrictions bring in both the regular expression manager and the string factory with its
    // switch parameter files.
    if (model.hasRestrictions())this.copyRegularExpressionManager();
    if (model.hasRestrictions()){
      this.produceStringFactorySwitches();
    }
    this.copyRPCConstantsAndServices();
    this.copyFraction();
    this.copyProxiInformation();
    this.copyServerReporter(model);
    this.copyDBConnectionConstants();
    this.copyToStringVisitor();
    this.copyGetIconInfoVisitor();
    // The display visitor is copied only when the user exception type has subtypes in the
    // completed model.
    if (model.getException(GeneratorConstants.UserExceptionName).hasSubTypes()) this.copyUserExceptionToDisplayVisitor();
    this.copyAbstractPersistenceProxi();
    this.copyPersistenceException();
    this.copyPersistenceExceptionCycleTunnel();
    this.copyPersistenceExceptionRestrictionTunnel();
    // Cycle and restriction exceptions are plain copies into the model package, named through
    // NameStructure constants.
    this.copyModelFile(GeneratorConstants.CycleExceptionName);
    this.copyModelFile(GeneratorConstants.RestrictionExceptionName);
    this.copyConflictException();
    this.copyPersistenceError();
    this.copyAbstractPersistenceRoot();
    this.copyPersistenceRoot();
    this.copyTDObserver();
    this.copyPersistenceObject();
    this.copyPersistenceProxi(model);
    this.copyPersistenceDecoratorProxi();
    // In-cache proxies are built with ProxiCreateGenerator(model, true), plain proxies with false.
    this.copyPersistenceInCacheProxi(model);
    this.copyPersistenceInCacheProxiOptimistic();
    this.copyPersistenceInCacheDecoratorProxiOptimistic();
    this.copyPersistentListProxi();
    this.copyPersistentListEntryProxi();
    this.copyPersistentListIterator();
    this.copyPersistentListService();
    this.copyConnectionHandler(model);
    this.copyConnection();
    this.copyCommitConnectionHandler();
    this.copyCache(model);
    this.copySearchListRoot();
    this.copyAggregationInterface();
    this.copyFunctionInterface();
    this.copyProcedureInterface();
    this.copyPredicateInterface();
    this.copyAggregationExceptionInterface();
    this.copyProcedureExceptionInterface();
    this.copyPredicateExceptionInterface();
  }

  /**
   * The factory file comes first; then each restriction is visited, and only generated
   * restrictions can produce a parameter file.
   */
  private void produceStringFactorySwitches(){
    produceStringFactory();
    Iterator <StringTypeRestriction> cursor=this.model.getRestrictions().iterator();
    while(cursor.hasNext()){
      // A new anonymous visitor is created for each restriction. Plain StringTypeRestriction
      // instances fall into the empty handler and produce nothing.
      cursor.next().accept(new StringTypeRestrictionVisitor(){
        public void handleStringTypeRestriction(StringTypeRestriction
                                                stringTypeRestriction){}
            public void handleGeneratedStringTypeRestriction(GeneratedStringTypeRestriction  generatedStringTypeRestriction){
              Generator.this.generateStringFactorySwitchParameter(
                  generatedStringTypeRestriction);
            }
      });
    }
  }

  private void produceStringFactory(){
    StringFactoryGenerator generator=new StringFactoryGenerator(this.model);
    String factory=generator.generate();
    // An empty factory text means no StringFACTORY.java is written at all.
    if(!factory.equals("")){
      File factoryFile=new File(FileManagement.getMetaPackage(),"StringFACTORY.java");
      FileManagement.saveFile(factoryFile,factory,false);
    }
  }

  /**
   * Restrictions for which needsParameter is false write no file. The file name comes from
   * generateStringSwitchParameterType applied to the restriction's type.
   */
  protected void generateStringFactorySwitchParameter(GeneratedStringTypeRestriction restriction){
    if(restriction.needsParameter()){
      StringFactoryParameterGenerator generator=new StringFactoryParameterGenerator(restriction);
      String parameter=generator.generate();
      File parameterFile=new File(FileManagement.getMetaPackage(),
                      GeneratorConstants.generateStringSwitchParameterType(restriction.getType())+".java");
      FileManagement.saveFile(parameterFile,parameter,false);
    }
  }


  /**
   * Abstract servers get no client class; every entry of getServers is cast to Server.
   */
  private void generateClients() throws IOException{
    Iterator <Type> cursor=model.getServers().iterator();
    while(cursor.hasNext()){
      Server current=(Server)cursor.next();
      if (!current.isAbstract())this.generateClient(current);
    }
  }
  
  /**
   * An existing client file is reread, so only the marked menu-and-wizard section is replaced and
   * edits elsewhere in the file are kept.
   */
  private void generateClient(Server server) throws IOException{
	File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
    JavaTypesGenerator.generateClientViewName(server)+".java");
    String contents="";
    if(target.exists())contents=FileManagement.openFile(target);
    else contents=FileManagement.openResourceFile("XXXXXClient"+".txt");
    // A reread file from an earlier run already had these markers replaced, so these two calls
    // only change a fresh copy of XXXXXClient. Error-service lines are commented out with "//"
    // when withErrorService is false.
    contents=contents.replaceAll("#####1",server.getName().getLongName());   
    contents=contents.replaceAll("#####2",withErrorService ? "":"//");
    String MenuAndWizardSectionStart=GeneratorConstants.MenuAndWizardSectionStart;
    String MenuAndWizardSectionEnd=GeneratorConstants.MenuAndWizardSectionEnd;
    int startAt=contents.indexOf(MenuAndWizardSectionStart);
    // endAt points just past the end marker. Example: for "A<start>old<end>B", the text becomes
    // "A", the start marker, the new section, the end marker and then "B".
    int endAt=contents.indexOf(MenuAndWizardSectionEnd)+MenuAndWizardSectionEnd.length();
    MenuAndWizardGenerator generator=new MenuAndWizardGenerator(server);
    String menuAndWizards=generator.getResult();
    // The new section opens with a static WithStaticOperations flag, the inverse of
    // isStaticOperationsAsTools, followed by the generated menus and wizards.
    contents=(new StringBuilder(contents.substring(0,startAt))).append(MenuAndWizardSectionStart).append("\n\n").
	append("\t").append("static boolean ").append("WithStaticOperations").
	append(" = ").append(this.isStaticOperationsAsTools() ? "false" : "true").append(";\n\n").append(menuAndWizards).append("\t").
	append(MenuAndWizardSectionEnd).append(contents.substring(endAt,contents.length())).toString();
    // The checks are inserted in front of the start marker, so they lie outside the regenerated
    // section; generateMissingChecks receives the fully assembled file text.
    contents=contents.replace(MenuAndWizardSectionStart,generator.generateMissingChecks(contents)+MenuAndWizardSectionStart);
	FileManagement.saveFile(target,contents,false);
  }
  
  /**
   * Both refresh helpers go unchanged into the client package.
   */
  private void copySwingEnhancements() throws IOException{
	  this.copyJTreeRefresh();
	  this.copyJListRefresh();
  }
  
  private void copyJListRefresh() throws IOException{
	    String contents=FileManagement.openResourceFile("JListRefresh"+".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "JListRefresh"+".java");
	    FileManagement.saveFile(target,contents,true);
  }

  private void copyJTreeRefresh() throws IOException{
	    String contents=FileManagement.openResourceFile("JTreeRefresh"+".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "JTreeRefresh"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  private void copyConnectionIndex() throws IOException{
	    String contents=FileManagement.openResourceFile("ConnectionIndex"+".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "ConnectionIndex"+".java");
	    FileManagement.saveFile(target,contents,true);
  }

  /**
   * Main goes to the Java source root, not into a package directory.
   */
  private void copyMain() throws IOException{
	    File target=new File(FileManagement.getJavaSource().getPath()+File.separator
	                         +"Main"+".java");
	    String contents=FileManagement.openResourceFile("Main"+".txt");
	    FileManagement.saveFile(target,contents,true);
}
  
  /**
   * The #####1 marker becomes the singleton reset code when test is set and is removed otherwise;
   * replace is literal and affects every occurrence.
   */
  private void copyTestSupport(Model model) throws IOException{
    File target=new File(FileManagement.getTestPackage().getPath()+File.separator+
                         "TestSupport"+".java");
    String contents=FileManagement.openResourceFile("TestSupport"+".txt");
    contents=contents.replace("#####1",this.test ? (new SingletonResetGenerator(model)).generate():"");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * ClientConnect and ServerStarter also go to the Java source root.
   */
  private void copyClientConnect() throws IOException{
    File target=new File(FileManagement.getJavaSource().getPath()+File.separator
                         +"ClientConnect"+".java");
    String contents=FileManagement.openResourceFile("ClientConnect"+".txt");
    FileManagement.saveFile(target,contents,true);
  }
  
  private void copyServerStarter() throws IOException{
	    File target=new File(FileManagement.getJavaSource().getPath()+File.separator
	                         +"ServerStarter"+".java");
	    String contents=FileManagement.openResourceFile("ServerStarter"+".txt");
	    FileManagement.saveFile(target,contents,true);
}

  /**
   * The Fake variant is chosen by fake but saved under the same DatabaseMonitor name, so the rest
   * of the generated code sees one class name either way.
   */
  private void copyDatabaseMonitor() throws IOException{
    File target=new File(FileManagement.getJavaSource().getPath()+File.separator
                         +"DatabaseMonitor"+".java");
    String contents=FileManagement.openResourceFile(this.fake ?
                                                    "FakeDatabaseMonitor"+
                                                    ".txt":
                                                    "DatabaseMonitor"+".txt");
    FileManagement.saveFile(target,contents,false);
  }


  /**
   * MainView goes unchanged into the client package.
   */
  private void copyMainView() throws IOException{
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "MainView"+".java");
	    String contents=FileManagement.openResourceFile("MainView"+".txt");
	    FileManagement.saveFile(target,contents,true);
}

  /**
   * With restrictions, only the two markers are removed and the text between them stays. Without,
   * the span from #####1 through #####2 is cut. Example: "a#####1b#####2c" becomes "abc" or "ac".
   */
  private void copyAbstractWizard(Model model) throws IOException{
    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
                         "Wizard"+".java");
    String contents=FileManagement.openResourceFile("WizardSource"+".txt");
    if(model.hasRestrictions()){
      contents=contents.replaceFirst("#####1","");
      contents=contents.replaceFirst("#####2","");
    }else{
      int start=contents.indexOf("#####1");
      int end=contents.indexOf("#####2")+"#####2".length();
      contents=contents.substring(0,start)+
               contents.substring(end,contents.length());
    }
    FileManagement.saveFile(target,contents,true);
  }


  /**
   * #####1 receives the generated panel code and #####2 its factory method, in the variant chosen
   * by the caller.
   */
  private void copyDetailPanel(boolean withRegularExpressions) throws IOException{
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "DetailPanel"+".java");
	    String contents=FileManagement.openResourceFile(
                      (withRegularExpressions ? "DetailPanel":
                       "DetailPanelWithoutRegularExpressions")+".txt");
	    DetailPanelGenerator generator=new DetailPanelGenerator(this.model);
	    contents=contents.replaceFirst("#####1",generator.generate());
	    contents=contents.replaceFirst("#####2",generator.generateDetailPanelFactoryMethod());
	    FileManagement.saveFile(target,contents,false);
  }

  /**
   * In fake runs, lines marked #####1 are commented out; lines marked #####3 are commented out
   * unless test is set; #####2 receives the type number to name map.
   */
  private void copyCache(Model model) throws IOException{   
    String contents=FileManagement.openResourceFile("Cache"+".txt");
    contents=contents.replaceAll("#####1",this.fake ? "//":"");
    contents=contents.replaceAll("#####3",this.test ? "":"//");
    contents=contents.replaceFirst("#####2",this.generateTypeNumber2NameMap(model));
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
    		"Cache"+".java");
    FileManagement.saveFile(target,contents,false);
  }
  

  /**
   * One put line per concrete class key, using the type number assigned by TypeNumbering. Example:
   * Person numbered 12 and Order numbered 13 give two lines "put(12, \"Person\")" and "put(13,
   * \"Order\")" joined by a newline, with no trailing one. A model without concrete classes yields
   * an empty string.
   */
  private String generateTypeNumber2NameMap(Model model){
    StringBuffer result=new StringBuffer("");
    Iterator <String> classNames=model.iteratorOnConcreteClassKeys();
    while(classNames.hasNext()){  
      String current=classNames.next();
      result.append("\t\t").
      append("this.number2NameMap.put(").append(
          model.getClass(new NameStructure(current)).getNo()).append(", \"").append(current).
          append("\");");     
      // The separator is added only when another key follows, so the block ends without a newline.
      if (classNames.hasNext())result.append("\n");
    }
    return result.toString();
  }
  
  /**
   * The handler goes unchanged into the client package.
   */
  private void copyExceptionAndEventHandler() throws IOException{
	    String contents=FileManagement.openResourceFile("ExceptionAndEventHandler"+
                                                      ".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
	                         "ExceptionAndEventHandler"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  /**
   * Unlike generateClients, abstract servers are included here, so every server gets a connection
   * handler.
   */
  private void copyRemoteConnectionHandlers() throws IOException{
    Iterator <Type> cursor=model.getServers().iterator();
    while(cursor.hasNext()){
      Server current=(Server)cursor.next();
      this.copyRemoteConnectionHandler(current);
    }
  }

  /**
   * Markers: #####1 receives the client-side remote operations, #####2 the connection name, #####3
   * the abstract view name, #####4 the XML-RPC imports if the server has external operations, and
   * #####5 the superclass.
   */
  private void copyRemoteConnectionHandler(Server server) throws IOException{
    String contents=FileManagement.openResourceFile("RemoteConnectionHandler"+
                                                    ".txt");
    RemoteOperationsClientGenerator roc=new RemoteOperationsClientGenerator(server);
    contents=contents.replaceFirst("#####1",roc.generate(false));
    contents=contents.replaceAll("#####2",
                                    JavaTypesGenerator.generateConnectionName(server).
                                    getLongName());
    contents=contents.replaceAll("#####3",
                                    JavaTypesGenerator.generateAbstractName(server,false).getLongName());
    contents=contents.replaceFirst("#####4",
                                   server.hasExternalOperation() ?
            "import java.io.IOException;\n"
            + "import java.util.Hashtable;\n"
            + "import java.util.Vector;\n"
            + "import org.apache.xmlrpc.XmlRpcException;"
                                   : "");
    // A server without a parent extends ConnectionMaster; otherwise it extends its parent's
    // connection class. The empty default name is replaced for non-root servers and is not used
    // for the root, so it is never written.
    boolean rootServer=server.getParentServer()==null;
    NameStructure extendedServerName = new NameStructure("");
    if (!rootServer) extendedServerName = JavaTypesGenerator.generateConnectionName(server.getParentServer());
    contents=contents.replaceAll("#####5",(rootServer ? GeneratorConstants.ConnectionMasterName:extendedServerName).getLongName());
    NameStructure implConnectionName=JavaTypesGenerator.generateConnectionName(server);
    // The file is named after the same connection name written into #####2.
    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
    		implConnectionName+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The three persistence exception templates are copied unchanged under their GeneratorConstants
   * names.
   */
  private void copyPersistenceException() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PersistenceExceptionName+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.PersistenceExceptionName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyPersistenceExceptionCycleTunnel() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PersistenceExceptionCycleTunnelName+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
    		GeneratorConstants.PersistenceExceptionCycleTunnelName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyPersistenceExceptionRestrictionTunnel() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PersistenceExceptionRestrictionTunnelName+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
    		GeneratorConstants.PersistenceExceptionRestrictionTunnelName+".java");
    FileManagement.saveFile(target,contents,true);
  }


  /**
   * ConflictException goes unchanged into the persistence package.
   */
  private void copyConflictException() throws IOException{
    String contents=FileManagement.openResourceFile("ConflictException"+
                                                    ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "ConflictException"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * Fills #####2 with the server creation code, #####4 with the web server class name, #####5 with
   * the initial createServer call and #####6 with the package of the model's Server class, then
   * strips the crypto blocks when crypto is off.
   */
  private void copyConnectionServer(Model model) throws IOException{
    String contents=FileManagement.openResourceFile("ConnectionServer"+
                                                    ".txt");
    CreateServerGenerator csg=new CreateServerGenerator(model);
    contents=contents.replaceFirst("#####2",csg.generate());
    File target=new File(FileManagement.getServerPackage().getPath()+File.separator+
                         "ConnectionServer"+".java");
    contents=contents.replaceAll("#####4","org.apache.xmlrpc.WebServer");
    // Builds the initial Server.createServer(...) call with default values for the constructor fields
    class InitialServerCreateGenerator implements TypeReferenceVisitor{
      private model.Class server;
      private String result;



      public InitialServerCreateGenerator(model.Class clss){
        this.server=clss;
        // Starts with five tabs so the generated statement lines up with the surrounding template
        // code.
        this.result="\t\t\t\t\t";
      }

      /**
       * Fields are visited in getAllAccessibleFields(false) order, and only those marked as
       * constructor parameters add an argument. Each argument ends with ", ", and the final
       * "false" closes the list. Example: user, password and one integer field give the user
       * constant, the password constant, 0, false.
       */
      public String generate(){
        final String RestrictionBegin="try{";

        boolean restriction=this.server.hasStringRestriction();
        
        // If the Server class has a string restriction, the call is wrapped in a try block whose
        // catch turns the restriction exception into a persistence exception with code 0.
        if(restriction){
          this.result=this.result+RestrictionBegin;
          this.result=this.result + "\n\t\t\t\t\t\t";
        }
        this.result = this.result + "server = Server.createServer(";

        Iterator<Field> cursor=this.server.getAllAccessibleFields(false).iterator();

        while(cursor.hasNext()){
          Field current=cursor.next();
          if (current.isParameterInConstructor()){
            // User and password fields are written as their constant names instead of default
            // literals.
            if (current.getName().equals(ModelConstants.ServerUserFieldName)){
              this.result = this.result+
              ModelConstants.ServerUserFieldName + ", ";
            } else if (current.getName().equals(ModelConstants.ServerPasswordFieldName)){
              this.result = this.result+
              ModelConstants.ServerPasswordFieldName + ", ";
            } else {
              current.getType().accept(this);
            }
          }
        }
        this.result=this.result+"false"+");";
        if(restriction){
          this.result=this.result + "\n\t\t\t\t\t" + "}";
          this.result = this.result +
                        " catch (" + GeneratorConstants.RestrictionExceptionName + " re){";
          this.result=this.result +
                      "\n\t\t\t\t\t\t" +
                      "throw new " + GeneratorConstants.PersistenceExceptionName+"(re.getMessage(),0);";
          this.result=this.result+ "\n\t\t\t\t\t" +
                      "}";
        }
        return this.result;
      }

      /**
       * Reference-typed fields contribute no argument.
       */
      public void handleObserveManyReference(ObserveManyReference reference){}
      public void handleUserTypeReference(UserTypeReference userTypeReference){}
      public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){}
      public void handleUserTypeReferenceMap(UserTypeReferenceMap map){}

      /**
       * Dates and timestamps default to the epoch value 0, and integers to 0.
       */
      public void handleDateTypeReference(DateTypeReference reference){
        this.result=this.result+"new java.sql.Date(0)"+", ";
      }

      public void handleIntegerTypeReference(IntegerTypeReference
                                             integerTypeReference){
        this.result=this.result+"0"+", ";
      }

      public void handleStringTypeReference(StringTypeReference
                                            stringTypeReference){
        String init="";
        // A restricted string gets the default call built by generateRegularExpressionDefaultCall;
        // other strings get the empty literal.
        if(stringTypeReference.getDefinition().isStringRestriction()){
          StringTypeRestriction restriction=(StringTypeRestriction)stringTypeReference.getDefinition();
          init=GeneratorConstants.generateRegularExpressionDefaultCall(restriction);
        }else init= "\"\"";
        this.result=this.result+init+", ";
      }

      public void handleTextTypeReference(TextTypeReference reference){
        this.result=this.result+ "\"\""+", ";
      }

      public void handleTimeStampTypeReference(TimeStampTypeReference
                                               reference){
        this.result=this.result+"new java.sql.Timestamp(0)"+", ";
      }

    	/**
    	 * Fractions default to a no-argument instance of the common-constants fraction class.
    	 */
    	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
    		result=result+ "new "+GeneratorConstants.CommonConstantsPackageName+"."+GeneratorConstants.FractionClassName+"()"+", ";
    	}

    }
    contents=contents.replaceFirst("#####5",
                                   (new InitialServerCreateGenerator(model.getClass(ModelConstants.ServerName))).generate());
    contents=contents.replaceFirst("#####6",
    		GeneratorConstants.calculateCompletePackageName(model.getClass(ModelConstants.ServerName),true));
    
    if (!this.crypto){
      int startCrypto=contents.indexOf(
          "/*BEGIN crypto */");
      while(startCrypto>0){
          int endCrypto=contents.indexOf(
              "/*END crypto */") +
              "/*END crypto */".length();
        contents = (new StringBuilder(contents.substring(0,startCrypto))).append(contents.substring(
              endCrypto,contents.length())).toString();
        startCrypto = contents.indexOf(
            "/*BEGIN crypto */");
      }
    }
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The distributor goes unchanged into the server package.
   */
  private void copyConnectionDistributor() throws IOException{
	    String contents=FileManagement.openResourceFile("ConnectionDistributor"+
                                                      ".txt");
	    File target=new File(FileManagement.getServerPackage().getPath()+File.separator+
	                         "ConnectionDistributor"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  /**
   * Without a server, lines marked #####1 are commented out.
   */
  private void copyServerReporter(Model model) throws IOException{
	    String contents=FileManagement.openResourceFile("ServerReporter"+
                                                      ".txt");
	    File target=new File(FileManagement.getServerPackage().getPath()+File.separator+
	                         "ServerReporter"+".java");
	    boolean hasServer=model.hasServer();
	    contents=contents.replaceAll("#####1",hasServer ? "":"//");
	    FileManagement.saveFile(target,contents,false);
  }


  /**
   * One Remote<name> class per server. The parent is RemoteServerMaster for a root server, or
   * Remote<parent name> otherwise.
   */
  private void copyRemoteServers(Model model) throws IOException{
    Iterator <Type> cursor=model.getServers().iterator();
    while(cursor.hasNext()){
      Server current=(Server)cursor.next();
      String contents=FileManagement.openResourceFile("RemoteServer"+
                                                      ".txt");
      String parentServerName="RemoteServerMaster";
      Server parentServer=current.getParentServer();
      if (parentServer!=null)parentServerName="Remote"+parentServer.getName();
      contents=contents.replaceAll("#####4",parentServerName);      
      String name="Remote"+current.getName();
      contents=contents.replaceAll("#####2",name);
      // #####9 inserts text that itself contains #####3, so it must be replaced before #####3 gets
      // the abstract name. Only root servers declare the server field, the getServer method and
      // the assignment; subclasses pass ", server" to their parent.
      contents=contents.replace("#####9",
                                      current.getParentServer()==null ?
                                      "protected #####3 server;\n"  :
                                      "");
      NameStructure abstractName=JavaTypesGenerator.generateAbstractName(current,true);
      contents=contents.replaceAll("#####3", abstractName.getLongName());
      contents=contents.replaceAll("#####6",current.getParentServer()==null ?
                                   "":
                ", server");
      String getRemoteString = "protected Remote getServer(){\n        return this.server;\n    }";
      contents=contents.replace("#####7",current.getParentServer()==null ? getRemoteString:"");
      contents=contents.replace("#####8",current.getParentServer()==null ?
                                "\n        this.server = server;":"");
      RemoteOperationsServerGenerator generator=new RemoteOperationsServerGenerator(current);
      contents=contents.replaceFirst("#####1",generator.generate(true));
      // The model package import is added only when the server has exceptional operations; #####A
      // makes the class abstract for abstract servers.
      contents=contents.replaceFirst("#####5",current.hasExceptionalOperations() ?
    		  ("import "+GeneratorConstants.ModelPackageName+".*;"):"");
      contents=contents.replaceFirst("#####A",current.isAbstract() ? "abstract" : "");
      File target=new File(FileManagement.getServerPackage().getPath()+File.separator+
      		name+".java");
      FileManagement.saveFile(target,contents,false);
    }
  }
  
  /**
   * The same crypto stripping as in copyConnectionServer, applied to RemoteServerMaster.
   */
  private void copyRemoteServerMaster() throws IOException{
	    String contents=FileManagement.openResourceFile("RemoteServerMaster"+
                                                      ".txt");
	    File target=new File(FileManagement.getServerPackage().getPath()+File.separator+
	                         "RemoteServerMaster"+".java");
	    if (!this.crypto){
		      int startCrypto=contents.indexOf(
	          "/*BEGIN crypto */");
			  while(startCrypto>0){
			      int endCrypto=contents.indexOf(
			          "/*END crypto */") +
			          "/*END crypto */".length();
			    contents = (new StringBuilder(contents.substring(0,startCrypto))).append(contents.substring(
			          endCrypto,contents.length())).toString();
			    startCrypto = contents.indexOf(
			        "/*BEGIN crypto */");
			  }
		}
	    FileManagement.saveFile(target,contents,false);
  }

  /**
   * PersistenceError goes unchanged into the persistence package.
   */
  private void copyPersistenceError() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PersistenceErrorName+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.PersistenceErrorName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * Both exception classes go unchanged into the view package.
   */
  private void copyModelException() throws IOException{
	    String contents=FileManagement.openResourceFile("ModelException"+
                                                      ".txt");
	    File target=new File(FileManagement.getViewPackage().getPath()+File.separator+
	                         "ModelException"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  private void copyConnectionNotFoundException() throws IOException{
	    String contents=FileManagement.openResourceFile("ConnectionNotFoundException"+
                                                      ".txt");
	    File target=new File(FileManagement.getViewPackage().getPath()+File.separator+
	                         "ConnectionNotFoundException"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  /**
   * #####1 chooses the XML-RPC client class: the plain XmlRpcClient when crypto is off, with the
   * crypto blocks also removed, and CryptoXmlRpcClient otherwise.
   */
  private void copyConnectionMaster() throws IOException{
	    String contents=FileManagement.openResourceFile(
        GeneratorConstants.ConnectionMasterName + ".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
                         GeneratorConstants.ConnectionMasterName+".java");
	    if (!this.crypto){
	      contents=contents.replaceFirst("#####1",
              "org.apache.xmlrpc.XmlRpcClient");
	      int startCrypto=contents.indexOf(
	          "/*BEGIN crypto */");
	      while(startCrypto>0){
	          int endCrypto=contents.indexOf(
	              "/*END crypto */")+
	          "/*END crypto */".length();
	        contents = (new StringBuilder(contents.substring(0,startCrypto))).append(contents.substring(
	            endCrypto,contents.length())).toString();
	        startCrypto=contents.indexOf(
	            "/*BEGIN crypto */");
	      }
	    }else{
	      contents=contents.replaceFirst("#####1",
              "org.apache.xmlrpc.CryptoXmlRpcClient");
	    }
	    FileManagement.saveFile(target,contents,false);
  }


  /**
   * Crypto constants, Fraction, RPC constants and proxy information go unchanged into the common
   * constants package.
   */
  private void copyCryptoConstants() throws IOException{
	    String contents=FileManagement.openResourceFile(
        GeneratorConstants.CryptoConstantsName + ".txt");
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
                         GeneratorConstants.CryptoConstantsName+".java");
	    FileManagement.saveFile(target,contents,true);
  }
  
  private void copyFraction() throws IOException{
	    String contents=FileManagement.openResourceFile("Fraction"+".txt");
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
	                         "Fraction"+".java");
	    FileManagement.saveFile(target,contents,true);
  }

  private void copyRPCConstantsAndServices() throws IOException{
	    String contents=FileManagement.openResourceFile("RPCConstantsAndServices"+
                                                      ".txt");
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
	                         "RPCConstantsAndServices"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  private void copyProxiInformation() throws IOException{
	    String contents=FileManagement.openResourceFile("ProxiInformation"+
                                                      ".txt");
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
	                         "ProxiInformation"+".java");
	    FileManagement.saveFile(target,contents,true);
}

  
  /**
   * #####1 receives the regex handling generated from the model's restrictions.
   */
  private void copyRegularExpressionManager() throws IOException{
	    String contents=FileManagement.openResourceFile(
        GeneratorConstants.RegularExpressionManagerName +
	    ".txt");
	    RegularExpressionHandlerGenerator rhg=new RegularExpressionHandlerGenerator(this.model);
	    contents=contents.replaceFirst("#####1",rhg.generate());
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
                         GeneratorConstants.RegularExpressionManagerName+".java");
	    FileManagement.saveFile(target,contents,false);
  }

  /**
   * FrameWithIcon goes to the common constants package and ClientReporter to the client package,
   * both unchanged.
   */
  private void copyFrameWithIcon() throws IOException{
	    String contents=FileManagement.openResourceFile(
        GeneratorConstants.FrameWithIconName + ".txt");
	    File target=new File(FileManagement.getCommonConstantsPackage().getPath()+File.separator+
                         GeneratorConstants.FrameWithIconName+".java");
	    FileManagement.saveFile(target,contents,true);
  }
  
  private void copyClientReporter() throws IOException{
	    String contents=FileManagement.openResourceFile(
        "ClientReporter" + ".txt");
	    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
                         "ClientReporter"+".java");
	    FileManagement.saveFile(target,contents,true);
  }
  
  /**
   * In fake runs, the root declares abstract setDltd and isDltd, which PersistentObject and the
   * proxies implement through their own fake insertions.
   */
  private void copyPersistenceRoot() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PersistentRootClassName + ".txt");
    contents=contents.replaceFirst("#####1",this.fake ? "  abstract protected void setDltd() throws PersistenceException;"+
                                                          "\n"+
                                                          "  public abstract boolean isDltd() throws PersistenceException;"+
                                                          "\n":"");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.PersistentRootClassName+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The transient-derived observer is copied under its ModelConstants name.
   */
  private void copyTDObserver() throws IOException{
    String contents=FileManagement.openResourceFile(
        ModelConstants.TransientDerivedObserverName+
        ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         ModelConstants.TransientDerivedObserverName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  
  /**
   * The function, procedure, predicate and aggregation interfaces and their exception variants go
   * unchanged into the persistence package.
   */
  private void copyAggregationInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.AggregateInterfaceName + ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.AggregateInterfaceName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyFunctionInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.FunctionInterfaceName + ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.FunctionInterfaceName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyProcedureInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.ProcedureInterfaceName + ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.ProcedureInterfaceName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyPredicateInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PredicateInterfaceName + ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         GeneratorConstants.PredicateInterfaceName+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyAggregationExceptionInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
    	      "AggregtionException" + ".txt");
    	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "AggregtionException"+".java");
    	    FileManagement.saveFile(target,contents,true);
}

  private void copyProcedureExceptionInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
    	      "ProcdureException" + ".txt");
    	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "ProcdureException"+".java");
    	    FileManagement.saveFile(target,contents,true);
}

  
  private void copyPredicateExceptionInterface() throws IOException{
    String contents=FileManagement.openResourceFile(
        GeneratorConstants.PredicateExceptionInterfaceName + ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
    		GeneratorConstants.PredicateExceptionInterfaceName+".java");
    FileManagement.saveFile(target,contents,true);
  }
  
  /**
   * SearchListRoot goes unchanged into the persistence package.
   */
  private void copySearchListRoot() throws IOException{
    String contents=FileManagement.openResourceFile(
    	      "SearchListRoot"+".txt");
    	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
    	                         "SearchListRoot"+".java");
    	    FileManagement.saveFile(target,contents,true);
  }

  
  /**
   * The setIcon method is added only with the icon visitor; it refers to the IconManager copied
   * under the same condition.
   */
  private void copyViewRoot() throws IOException{
    String contents=FileManagement.openResourceFile(GeneratorConstants.ViewRootClassName+
                                                    ".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         GeneratorConstants.ViewRootClassName+".java");
    String setIconText="";
    if(this.useIconVisitor)setIconText="public void setIcon(IconRenderer renderer) {"+
     "\n\t\t" +
    		"renderer.setIcon(viewClient.IconManager.getIcon(this.getIconInfo()));"+"\n\t"+"}";
    contents=contents.replaceFirst("#####1",setIconText);
    FileManagement.saveFile(target,contents,true);
  }

  private void copyIconManager() throws IOException{
    String contents=FileManagement.openResourceFile("IconManager"+".txt");
    File target=new File(FileManagement.getClientPackage().getPath()+File.separator+
                         "IconManager"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * The tree wrappers and the renderer go unchanged into the view objects package.
   */
  private void copyViewObjectInTree() throws IOException{
    String contents=FileManagement.openResourceFile("ViewObjectInTree"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "ViewObjectInTree"+".java");
    FileManagement.saveFile(target,contents,true);
}
  private void copyAssociationInTreeWrapper() throws IOException{
    String contents=FileManagement.openResourceFile("AssociationInTreeWrapper"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "AssociationInTreeWrapper"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyIconRenderer() throws IOException{
    String contents=FileManagement.openResourceFile("IconRenderer"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "IconRenderer"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * In fake runs, #####1 becomes an abstract isDltd declaration that matches the fake members of
   * the other persistence classes.
   */
  private void copyAbstractPersistenceRoot() throws IOException{
    String contents=FileManagement.openResourceFile("AbstractPersistentRoot"+
                                                    ".txt");
    contents=contents.replaceFirst("#####1",this.fake ? "abstract boolean isDltd() throws PersistenceException ;":"");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "AbstractPersistentRoot"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * AbstractViewRoot and AbstractViewProxi go unchanged into the view objects package.
   */
  private void copyAbstractViewRoot() throws IOException{
    String contents=FileManagement.openResourceFile("AbstractViewRoot"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "AbstractViewRoot"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyAbstractPersistenceProxi() throws IOException{
    String contents=FileManagement.openResourceFile("AbstractPersistentProxi"+
                                                    ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "AbstractPersistentProxi"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * Empty strings replace a missing connection name or user name; the user name fills both #####2
   * and #####3. The last saveFile argument follows whether a connection name was available.
   */
  private void copyDBConnectionConstants() throws IOException{
    String contents=FileManagement.openResourceFile("DBConnectionConstants"+
                                                    ".txt");
    File target=new File(FileManagement.getModelPackage().getPath()+File.separator+
                         "DBConnectionConstants"+".java");
    String databaseConnectionName=Database.getDatabaseConnectionName();
    contents=contents.replaceFirst("#####1",databaseConnectionName==null ? "":databaseConnectionName);
    String userName=Database.getDatabaseUserName();
    contents=contents.replaceFirst("#####2",userName==null ? "":userName);
    contents=contents.replaceFirst("#####3",userName==null ? "":userName);
    FileManagement.saveFile(target,contents,databaseConnectionName==null);
  }

  /**
   * The NameStructure is turned into a string by concatenation, for both the resource and the
   * target file name.
   */
  private void copyModelFile(NameStructure name) throws IOException{
    String contents=FileManagement.openResourceFile(name+".txt");
    File target=new File(FileManagement.getModelPackage().getPath()+File.separator+name+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * The toString and icon-info visitors always go to the model package; the display visitor is
   * only copied when the caller found user exception subtypes.
   */
  private void copyToStringVisitor() throws IOException{
    String contents=FileManagement.openResourceFile("ToString$Visitor"+".txt");
    File target=new File(FileManagement.getModelPackage().getPath()+File.separator+
                         "ToString$Visitor"+".java");
    FileManagement.saveFile(target,contents,true);
  }
  
  private void copyGetIconInfoVisitor() throws IOException{
	    String contents=FileManagement.openResourceFile("GetIconInfo$Visitor"+".txt");
	    File target=new File(FileManagement.getModelPackage().getPath()+File.separator+
	                         "GetIconInfo$Visitor"+".java");
	    FileManagement.saveFile(target,contents,true);
}
    
  private void copyUserExceptionToDisplayVisitor() throws IOException{
	    String contents=FileManagement.openResourceFile("UserExceptionToDisplayVisitor"+".txt");
	    File target=new File(FileManagement.getModelPackage().getPath()+File.separator+
	                         "UserExceptionToDisplayVisitor"+".java");
	    FileManagement.saveFile(target,contents,true);
}
    
  private void copyAbstractViewProxi() throws IOException{
    String contents=FileManagement.openResourceFile("AbstractViewProxi"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "AbstractViewProxi"+".java");
    FileManagement.saveFile(target,contents,true);
  }


  /**
   * In fake runs, #####1 becomes a dltd field with setDltd and isDltd, which gives the abstract
   * declarations in the persistence roots their implementation.
   */
  private void copyPersistenceObject() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentObject"+".txt");
    contents=contents.replaceFirst("#####1",
                                      this.fake ?
                                      "boolean dltd;"+
                                "\n"+
                                "    "+
                                "protected void setDltd(){"+"\n"+
                                "        "+
                                "this.dltd = true;"+"\n"+
                                "    "+
                                "}"+"\n"+
                                "    "+
                                "public boolean isDltd(){"+"\n"+
                                "        "+
                                "return this.dltd;"+"\n"+
                                "    "+
                                "}"+"\n":""
                         );
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentObject"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  private void copyViewObject() throws IOException{
    String contents=FileManagement.openResourceFile("ViewObject"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "ViewObject"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * The list proxy goes unchanged into the persistence package.
   */
  private void copyPersistentListProxi() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentListProxi"+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentListProxi"+".java");
    FileManagement.saveFile(target,contents,true);
  }


  /**
   * #####5 is the count of user type numbers, the maximal number minus FirstUserTypeNumber; for
   * example 120 and 100 give "20". #####1 and #####2 receive proxy and list-entry creation code;
   * in fake runs #####3 comments lines out and #####4 adds dltd delegation.
   */
  private void copyPersistenceProxi(Model model) throws IOException{
    String contents=FileManagement.openResourceFile("PersistentProxi"+".txt");    
    contents=contents.replaceAll("#####5",Long.toString(model.getMaximalTypeNumber()-TypeNumberTable.FirstUserTypeNumber));
    ProxiCreateGenerator generator=new ProxiCreateGenerator(model,false);
    boolean forPersistence=true;
    String result=generator.generate(forPersistence);
    contents=contents.replaceFirst("#####1",result);
    ListEntryProxiCreateGenerator leGenerator=new ListEntryProxiCreateGenerator(model);
    String leResult=leGenerator.generate(forPersistence);
    contents=contents.replaceFirst("#####2",leResult);
    contents=contents.replaceAll("#####3",this.fake ? "//":"");
    contents=contents.replaceFirst("#####4",this.fake ? "protected void setDltd() throws PersistenceException{"+
                                   "\n        "+
                                   "this.getTheObject().setDltd();"+"\n    "+
                "}"+"\n    "+
                "public boolean isDltd() throws PersistenceException {"+
                "\n        "+
                "return this.getTheObject().isDltd();"+"\n    "+
                "}"+"\n":"");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentProxi"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The decorator proxy is copied without substitution.
   */
  private void copyPersistenceDecoratorProxi() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentDecoratorProxi"+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentDecoratorProxi"+".java");
    FileManagement.saveFile(target,contents,false);
  }
  

  /**
   * Like copyPersistenceProxi, but built with the cache flag set and without list-entry creation;
   * #####2 receives the fake dltd delegation.
   */
  private void copyPersistenceInCacheProxi(Model model) throws IOException{
    String contents=FileManagement.openResourceFile("PersistentInCacheProxi"+".txt");
    contents=contents.replaceAll("#####5",Long.toString(model.getMaximalTypeNumber()-TypeNumberTable.FirstUserTypeNumber));
    ProxiCreateGenerator generator=new ProxiCreateGenerator(model,true);
    boolean forPersistence=true;
    String result=generator.generate(forPersistence);
    contents=contents.replaceFirst("#####1",result);
    contents=contents.replaceFirst("#####2",this.fake ? "protected void setDltd() throws PersistenceException {"+
                                   "\n        "+
                                   "this.getTheObject().setDltd"+
                                   "();"+"\n    "+
                "}"+"\n    "+
                "public boolean isDltd() throws PersistenceException {"+
                "\n        "+
                "return this.getTheObject().isDltd"+
                "();"+"\n"+
                "    "+"}"+"\n":"");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentInCacheProxi"+".java");
    FileManagement.saveFile(target,contents,false);
  }
  
  /**
   * Both optimistic variants are copied without substitution.
   */
  private void copyPersistenceInCacheProxiOptimistic() throws IOException{
	    String contents=FileManagement.openResourceFile("PersistentInCacheProxiOptimistic"+".txt");
	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
	                         "PersistentInCacheProxiOptimistic"+".java");
	    FileManagement.saveFile(target,contents,false);
	}
	
  private void copyPersistenceInCacheDecoratorProxiOptimistic() throws IOException{
	    String contents=FileManagement.openResourceFile("PersistentInCacheDecoratorProxiOptimistic"+".txt");
	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
	                         "PersistentInCacheDecoratorProxiOptimistic"+".java");
	    FileManagement.saveFile(target,contents,false);
	}
	

  /**
   * The view-side variant: the same user type count in #####5, and proxy creation with
   * forPersistence set to false.
   */
  private void copyViewProxi(Model model) throws IOException{
    String contents=FileManagement.openResourceFile("ViewProxi"+".txt");
    contents=contents.replaceAll("#####5",Long.toString(model.getMaximalTypeNumber()-TypeNumberTable.FirstUserTypeNumber));
    ProxiCreateGenerator generator=new ProxiCreateGenerator(model,false);
    boolean forPersistence=false;
    String result=generator.generate(forPersistence);
    contents=contents.replaceFirst("#####1",result);
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "ViewProxi"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The view decorator proxy is copied without substitution.
   */
  private void copyViewDecoratorProxi() throws IOException{
    String contents=FileManagement.openResourceFile("ViewDecoratorProxi"+".txt");
    File target=new File(FileManagement.getViewObjectsPackage().getPath()+File.separator+
                         "ViewDecoratorProxi"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * The list-entry proxy goes unchanged into the persistence package.
   */
  private void copyPersistentListEntryProxi() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentListEntryProxi"+
                                                    ".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentListEntryProxi"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * #####1 receives the body chosen by getIteratorDebugExtensions.
   */
  private void copyPersistentListIterator() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentListIterator"+".txt");
    contents=contents.replaceFirst("#####1",this.getIteratorDebugExtensions());
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentListIterator"+".java");
    FileManagement.saveFile(target,contents,false);
  }

  /**
   * In debug runs, which only occur when fake is set, the iterator returns the object unwrapped by
   * two getTheObject calls and turns a PersistenceException into a PersistenceError; otherwise it
   * returns current directly.
   */
  private String getIteratorDebugExtensions(){
    if (this.forDebug){
      return "\t\t"+
          "try {"+"\n"+
          "\t\t\t"+
          "return (AbstractPersistentProxi)current.getTheObject().getTheObject();"+"\n"+
          "\t\t"+
          "}catch(PersistenceException e){"+"\n"+
          "\t\t\t"+
          "throw new PersistenceError(e);"+"\n"+
          "\t\t"+"}";
    }else{
      return "\t\t"+"return current;";
    }
  }

  /**
   * List service and connection are copied unchanged.
   */
  private void copyPersistentListService() throws IOException{
    String contents=FileManagement.openResourceFile("PersistentListService"+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "PersistentListService"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  private void copyConnection() throws IOException{
    String contents=FileManagement.openResourceFile("Connection"+".txt");
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "Connection"+".java");
    FileManagement.saveFile(target,contents,true);
  }

  /**
   * The Fake variant is chosen by fake but saved as ConnectionHandler.java. #####1 receives the
   * facade variable declarations, #####2 their initialisation (which also depends on fake) and
   * #####3 the mapped-field initialisation.
   */
  private void copyConnectionHandler(Model model) throws IOException{
    String contents=FileManagement.openResourceFile((this.fake ? "FakeConnectionHandler":
                                                     "ConnectionHandler")+".txt");
    JavaFacadeVariableDeclarationGenerator declarationGenerator=new JavaFacadeVariableDeclarationGenerator(model);
    String result=declarationGenerator.generate();
    contents=contents.replaceFirst("#####1",result);
    JavaFacadeVariableInitializationGenerator initializationGenerator=new JavaFacadeVariableInitializationGenerator(model);
    contents=contents.replaceFirst("#####2",initializationGenerator.generate(this.fake));
    MappedFieldsInitializationGenerator mappedFieldsGenerator=new MappedFieldsInitializationGenerator(model);
    contents=contents.replaceFirst("#####3",mappedFieldsGenerator.generate());
    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         "ConnectionHandler"+".java");
    FileManagement.saveFile(target,contents,false);
  }
  
  /**
   * The fake or real commit handler is saved under one name.
   */
  private void copyCommitConnectionHandler() throws IOException{
	    String contents=FileManagement.openResourceFile((this.fake ? "FakeCommitConnectionHandler":
	                                                     "CommitConnectionHandler")+".txt");
	    File target=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
	                         "CommitConnectionHandler"+".java");
	    FileManagement.saveFile(target,contents,false);
  }

  /**
   * One facade per class, named with OraclePackageGenerator.generateFacadeName, the same name the
   * .pks and .pkb files use. Facades are written even when the Oracle phase was skipped.
   */
  private void generateJavaFacades(Model model) throws IOException{
    Iterator <Type> classes=model.iteratorOnClasses();
    while(classes.hasNext()){
      model.Class current=(model.Class)classes.next();
      JavaFacadeGenerator facadeGenerator=this.createJavaFacadeGenerator(current);
      String result=facadeGenerator.generate();
      File file=new File(FileManagement.getPersistencePackage().getPath()+File.separator+
                         OraclePackageGenerator.generateFacadeName(current.getName())+".java");
      FileManagement.saveFile(file,result,false);
    }
  }

  /**
   * The subclass supplies the facade generator for a class.
   */
  protected abstract JavaFacadeGenerator createJavaFacadeGenerator(model.Class clss);


    
  /**
   * ManyServices first, then the ClassFacade specification and body, then the subclass's instance
   * files; each is saved to the current Oracle target and executed.
   */
  private void copyOracleFiles(Model model) throws IOException{
    this.copyManyServices();
    this.copyOracleModelFiles();
    this.copyOracleInstanceFiles();
  }

  /**
   * Subclass hook for copying its own Oracle files.
   */
  protected abstract void copyOracleInstanceFiles() throws IOException;
    
  private void copyOracleModelFiles() throws IOException{
    this.copyClassFacadePKS(this.model);
    this.copyClassFacadePKB(this.model);
  }

  /**
   * The specification is saved and then executed as one statement; a missing connection is only
   * reported.
   */
  private void copyManyServices() throws IOException{
    String manyServicesName="ManyServices.pks";
    String manyServicesContents=FileManagement.openResourceFile(manyServicesName);
    File manyServicestarget=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
            "ManyServices"+".pks");
    FileManagement.saveFile(manyServicestarget,manyServicesContents,false);
    try{
      Database.executeStatement(manyServicesContents,this.observer);
    }catch(NotConnectedException e){
      this.observer.sendMessage(e.getMessage());
    }
  }

  /**
   * #####1 receives the type constants; the specification is executed before the body is copied,
   * as Oracle needs a package specification before its body.
   */
  private void copyClassFacadePKS(Model model) throws IOException{
    String classFacadePKSName=GeneratorConstants.ClassFacadeName +".pks";
    String contents=FileManagement.openResourceFile(classFacadePKSName);
    TypeConstantsGenerator typeConstantsGenerator=new TypeConstantsGenerator(model);
    String typeConstants=typeConstantsGenerator.generate();
    contents=contents.replaceFirst("#####1",typeConstants);
    File target=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
            GeneratorConstants.ClassFacadeName+".pks");
    FileManagement.saveFile(target,contents,false);
    try{
      Database.executeStatement(contents,this.observer);
    }catch(NotConnectedException e){
      this.observer.sendMessage(e.getMessage());
    }
  }
    
  /**
   * Two separate TypeTableGenerator instances fill #####1 (argument false) and #####3 (argument
   * true); #####2 receives the subclass's object-exists code.
   */
  private void copyClassFacadePKB(Model model) throws IOException{
    String classFacadePKBName=GeneratorConstants.ClassFacadeName +".pkb";
    String contents=FileManagement.openResourceFile(classFacadePKBName);
    TypeTableGenerator generator=new TypeTableGenerator(model);
    String result=generator.generate(false);
    contents=contents.replaceFirst("#####1",result);
    generator=new TypeTableGenerator(model);
    result=generator.generate(true);
    contents=contents.replaceFirst("#####3",result);
    ObjectExistsGenerator existingGenerator=this.createObjectExistsGenerator(model);
    String existing=existingGenerator.generate();
    contents=contents.replaceFirst("#####2",existing);
    File target=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
                         GeneratorConstants.ClassFacadeName+".pkb");
    FileManagement.saveFile(target,contents,false);
    try{
      Database.executeStatement(contents,this.observer);
    }catch(NotConnectedException e){
      this.observer.sendMessage(e.getMessage());
    }
  }

  /**
   * The subclass supplies the object-exists generator used in the ClassFacade body.
   */
  protected abstract ObjectExistsGenerator createObjectExistsGenerator(Model model);

  /**
   * Writes PACKAGES.sql, SCRIPT.sql, CLEAR.sql, CLEARPACKAGES.sql and CLEARTABLES.sql to the
   * current Oracle target; none of them is executed here.
   */
  private void generateScripts(Model model) throws IOException{
    this.generateDBScripts(model);
    this.generateDeleteScript(model);
    this.generateDeletePackagesOnlyScript(model);
    this.generateDeleteTablesOnlyScript(model);
  }

  private void generateDeleteScript(Model model) throws IOException{
    OracleDeleteScriptGenerator gen=this.createOracleDeleteScriptGenerator(model,Generator.DeleteComplete,this.incrementalGeneration);
    String content=gen.generate();
    File file=new File(FileManagement.getCurrentOracleTarget().getPath(),"CLEAR" +
                       ".sql");
    FileManagement.saveFile(file,content,false);
  }

  private void generateDeletePackagesOnlyScript(Model model) throws IOException{
    OracleDeleteScriptGenerator gen=
        this.createOracleDeleteScriptGenerator(model,Generator.DeletePackagesOnly,this.incrementalGeneration);
    String content=gen.generate();
    File file=new File(FileManagement.getCurrentOracleTarget().getPath(),"CLEARPACKAGES" +
                       ".sql");
    FileManagement.saveFile(file,content,false);
  }

  /**
   * The table delete script is also saved to getTheTableDeleteScript, and this CLEARTABLES.sql is
   * what the next run finds in its last Oracle target.
   */
  private void generateDeleteTablesOnlyScript(Model model) throws IOException{
    OracleDeleteScriptGenerator gen=
        this.createOracleDeleteScriptGenerator(model,Generator.DeleteTablesOnly,this.incrementalGeneration);
    String content=gen.generate();
    File file=new File(FileManagement.getCurrentOracleTarget().getPath(),"CLEARTABLES" +
                       ".sql");
    FileManagement.saveFile(file,content,false);
    FileManagement.saveFile(FileManagement.getTheTableDeleteScript(),content,false);
  }

  /**
   * The subclass supplies a delete script generator for one of the three delete modes.
   */
  protected abstract OracleDeleteScriptGenerator createOracleDeleteScriptGenerator(Model model,int type,boolean incrementalGeneration);

  private void generateDBScripts(Model model) throws IOException{
    this.generateDBScriptWithoutTables(model);
    this.generateDBScriptWithTables(model);
  }

  /**
   * Argument true gives the package-only script (PACKAGES.sql) and false the full one with tables
   * (SCRIPT.sql).
   */
  private void generateDBScriptWithoutTables(Model model) throws IOException{
    OracleScriptGenerator scriptGenerator=this.createOracleScriptGenerator(model);
    String result=scriptGenerator.generate(true);
    File file=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
                       "PACKAGES" + ".sql");
    FileManagement.saveFile(file,result,false);
  }

  private void generateDBScriptWithTables(Model model) throws IOException{
    OracleScriptGenerator scriptGenerator=this.createOracleScriptGenerator(model);
    String result=scriptGenerator.generate(false);
    File file=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
                       "SCRIPT"+".sql");
    FileManagement.saveFile(file,result,false);
  }
  
  /**
   * The subclass supplies the script generator for both variants.
   */
  protected abstract OracleScriptGenerator createOracleScriptGenerator(Model model);
  
  /**
   * The schema is generated with expandType set to true, saved as <model name>.sql and to the
   * schema file name, and split into the statements that generate may execute.
   */
  private Vector <String> generateOracleSchema(Model model,boolean oldScriptExists) throws IOException{
    OracleSchemaGenerator gen=this.createOracleSchemaGenerator(model,true,oldScriptExists,this.incrementalGeneration);
    String content=gen.generate();
    File file=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
                       model.getName()+".sql");
    FileManagement.saveFile(file,content,false);
    FileManagement.saveFile(FileManagement.getTheOracleSchemaFileName(),content,false);
    return Database.produceStatementSequence(content);
  }
  

  /**
   * The subclass supplies the schema generator; oldScriptExists and incremental come from the
   * current run.
   */
  protected abstract OracleSchemaGenerator createOracleSchemaGenerator(Model model,
                                                                    boolean expandType, 
                                                                    boolean oldScriptExists,
                                                                    boolean incremental);

  /**
   * Completely persistent-empty classes are skipped but still count a step. A specification is
   * executed when no previous .pks exists, its text changed, or the class name is not among
   * knownPackages. Example: an unchanged file for a class missing from the database is still
   * executed.
   */
  private void generatePackages(TypeList persistentClasses, Vector<String> knownPackages) throws IOException{
    Iterator <Type> classes=persistentClasses.iterator();
    while(classes.hasNext()){
      model.Class current=(model.Class)classes.next();
      if (!current.isCompletelyPersistentEmpty()){
        OraclePackageGenerator packageGenerator=this.createOraclePackageSpecificationGenerator(current);
        String packageContents=packageGenerator.generate();        
        File packageFile=new File(FileManagement.getCurrentOracleTarget().getPath()+File.separator+
                             OraclePackageGenerator.generateFacadeName(current.getName())+
                             ".pks");
        FileManagement.saveFile(packageFile, packageContents, false);
        File oldPackage=new File(FileManagement.getLastOracleTarget().getPath()+File.separator+
                OraclePackageGenerator.generateFacadeName(current.getName())+
                ".pks");
        String currentName=current.getName().toString();
        boolean updateNeeded=oldPackage==null || !oldPackage.exists() || 
             !FileManagement.openFile(oldPackage).equals(packageContents) || 
             	 !knownPackages.contains(currentName);        
        if (updateNeeded){
          try{        
        	  Database.executeStatement(packageContents, this.observer);
          }catch(NotConnectedException e){
            this.observer.sendMessage(e.getMessage());                              
          }
        }
      }
      this.observer.step();
    }
  }

  
  /**
   * The subclass supplies the package specification generator.
   */
  protected abstract OraclePackageGenerator createOraclePackageSpecificationGenerator(model.Class clss);
  
  /**
   * The old body is looked up in this order: the protected part stored through FileManagement,
   * then the body text in the database, then the previous .pkb file. The file is used only if the
   * database gave nothing or an empty protected part.
   */
  private void generatePackageBodies(TypeList persistentClasses,Vector <String> knownPackages) throws IOException{
    Iterator <Type> classes=persistentClasses.iterator();
    while(classes.hasNext()){      
      model.Class current=(model.Class)classes.next();
      NameStructure facadeNameStructure= OraclePackageGenerator.generateFacadeName(current.getName());
      if (!current.isCompletelyPersistentEmpty()){
        OraclePackageGenerator packageGenerator=this.createOraclePackageBody(current);
        String packageContents=packageGenerator.generate();
        String CURRENTPATH=FileManagement.getCurrentOracleTarget().getPath()+
        	File.separator+ facadeNameStructure;
        File packageFile=new File(CURRENTPATH+
                             ".pkb");
        File oldPackageBodyFile = new File(FileManagement.getLastOracleTarget().getPath()+
                                                               File.separator+facadeNameStructure+
        		   																	".pkb");
        String oldPackageContents=FileManagement.tryOpenProtectedDataBasePart(current);
        if(oldPackageContents==null){
        	oldPackageContents=Database.getPackageBodyText(facadeNameStructure.getShortName(),this.observer);
        	if((oldPackageContents==null || FileManagement.getPart(oldPackageContents,
                                                                   JavaTypesGenerator.getProtectedPartBegin(),
                                                                   JavaTypesGenerator.getProtectedPartEnd()).
        			trim().equals("")) && oldPackageBodyFile !=null && oldPackageBodyFile.exists())oldPackageContents = FileManagement.openFile(oldPackageBodyFile);
        }else{
        	// A protected part loaded from the FileManagement store is wrapped in the begin and
        	// end comment lines before merging.
        	oldPackageContents="/* Start of protected part that is not overridden by persistence generator */" +
			oldPackageContents + "/* End of protected part that is not overridden by persistence generator */";	
        }
        // The old text, the new text and the protected-part markers go to FileManagement.replace,
        // whose result becomes the body that is saved, stored and compared.
        if (oldPackageContents!=null)packageContents = FileManagement.replace(oldPackageContents,
                                               packageContents,
                                               JavaTypesGenerator.getProtectedPartBegin(),
                                               JavaTypesGenerator.getProtectedPartEnd());       
        FileManagement.saveFile(packageFile,packageContents,false);
        // With clip, the protected part is stored, and the next run's tryOpenProtectedDataBasePart
        // reads it first.
        if(this.clip)FileManagement.saveProtectedDatabaseClassPart(current,
        														   packageContents,
        														   JavaTypesGenerator.getProtectedPartBegin(),
        														   JavaTypesGenerator.getProtectedPartEnd());
	    String currentName=current.getName().toString();
        // The body is executed when there was no old text, the merged text differs from it, or the
        // class name is missing from knownPackages.
        if (oldPackageContents==null || !oldPackageContents.equals(packageContents) || !knownPackages.contains(currentName)){
          try{
            Database.executeStatement(packageContents,this.observer);
          }catch(NotConnectedException e){
            this.observer.sendMessage(e.getMessage());
          }
        }
      }
      this.observer.step();
    }
  }

  /**
   * The subclass supplies the package body generator.
   */
  protected abstract OraclePackageGenerator createOraclePackageBody(model.Class clss);

  /**
   * Must be called before generate; without it, the database phase never runs.
   */
  public void setWithDatabase(boolean withDataBase){
    this.withDatabase = withDataBase;
  }
  
  protected boolean isWithDatabase(){
    return this.withDatabase;
  }
  
  public void setStaticOperationsAsTools(boolean b){
	    this.staticOperationsAsTools = b;
  }
  
  public void setUseIconVisitor(boolean b){
	    this.useIconVisitor = b;
}

/**
 * generateClient writes the inverse of this value into the client.
 */
public boolean isStaticOperationsAsTools() {
	return staticOperationsAsTools;
}
  
  public boolean isClip() {
	return clip;
}

/**
 * Read by generate and generatePackageBodies, so it must be set before the run.
 */
public void setClip(boolean clip) {
	this.clip = clip;
}

/**
 * Applied only when generate parses the model itself.
 */
public void setAllParametersFinal(boolean finalParameters) {
	this.allParametersFinal=finalParameters;
	
}

public boolean areAllParametersFinal() {
	return this.allParametersFinal;
}

/**
 * Like allParametersFinal, pushed only into a freshly parsed model.
 */
public void setAllClassesInvokers(boolean b) {
	this.allClassesInvokers = b;
	
}

public boolean areAllClassesInvokers() {
	return this.allClassesInvokers;
}

/**
 * Read by generate when events are written, so it must be set before the run.
 */
public void setMessagesForEventsOnly(boolean b) {
	this.messagesForEventsOnly=b;
	
}

public boolean hasMessagesForEventsOnly() {
	return this.messagesForEventsOnly;
}
}
