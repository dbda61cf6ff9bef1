package cymeRel;

import cymeRel.origin.MethodHasNoOrigin;
import cymeRel.origin.MethodOriginPair;
import cymeRel.origin.OriginIsGoja;
import cymeRel.origin.OriginIsJava;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import model.Field;
import model.Model;
import model.NameStructure;
import model.Part;
import model.SystemType;
import model.Type;
import model.operation.Operation;

import selbeRex.GeneratorConstants;
import selbeRex.JavaTypesGenerator;
import selbeRex.OperationsInInterfaceRefreshGenerator;
import selbeRex.OperationsInRealClassRefreshGenerator;

/**
 * This class organizes all file accesses of the goja.
 */
public class FileManagement {
	
  private final static String VersionsCanOnlyBeCreatedInDirectories = "Versions can be created in directories, only!";
  private final static String VersionFileNamesBeStringRepresentationsOfNumbers = "Version file names shall be string representations of integer numbers: ";

  /** A File starting with HiddenPrefix is protected from being deleted when the goja directory is cleaned. */
  private final static String HiddenPrefix = ".";

  /** Prefix of the files that hold saved parts of classes. */
  private final static String ClipHiddenPrefix = "_" + HiddenPrefix;

  private final static String TheNumberFileName = HiddenPrefix + "TypeNumbers.xml";
  private final static String TheOracleSchemaFileName = HiddenPrefix + "OracleSchema.sql";
  private final static String TheOracleTablesDeleteFileName = HiddenPrefix + "OracleSchemaDelete.sql";
  private final static String PROTECTEDPARTFILENAME = ClipHiddenPrefix + "protected";
  private final static String PROTECTEDPARTINCLIENTFILENAME = ClipHiddenPrefix + "protectedInClient";
  private final static String PROTECTEDDATABASEPARTFILENAME = ClipHiddenPrefix + "protectedInDatabase";
  private final static String IMPORTFILENAME = ClipHiddenPrefix + "imported";
  private final static String IMPORTINCLIENTFILENAME = ClipHiddenPrefix + "importedInClient";
  private final static String ToStringSaveFileName = ClipHiddenPrefix + "ToString";
  private final static String GetIconInfoSaveFileName = ClipHiddenPrefix + "GetIconInfo";
  private final static String SorterSuffix = "SORTER";
  private final static String WrapperSuffix = "WRAPPER";
  private static final NameStructure ImportSuffix = new NameStructure("Import");

  private static File startDirectory;

  /** the goja workspace */
  private static File modelDirectory; 
  /** modelFile */
  private static File theModelFile;
  /** The TypeNumbers file is used to save the key values = serial numbers of the types. */ 
  private static File theNumberFile;
  
  private static File theCurrentNumberFile;

  private static File javaSource;
  private static File modelPackage;
  private static File serverPackage;
  private static File modelVisitorPackage;
  private static File persistencePackage;
  private static File testPackage;
  private static File viewPackage;
  private static File clientPackage;
  private static File viewVisitorPackage;
  private static File viewObjectsPackage;
  private static File currentJavaBackup;
  private static File oracleTargetDirectoryForModel;
  private static File currentOracleTarget;
  private static File lastOracleTarget;
  private static File metaPackage;
  private static File oracleTargetDirectory;
  private static File javaTargetDirectory;
  private static File javaBackupDirectory;
  private static String nextVersionNumber;
  private static String lastVersionNumber;



  private static File commonConstantsPackage;



  public static void setStartDirectory(File startDirectory) {
    FileManagement.startDirectory = startDirectory;
  }



  /**
   * A File instance for access to the last used directory.
   * @return File
   */
  public static File getStartDirectory() {
    return startDirectory;
  }

  /** 
   Sets the model directory and creates the TypeNumbers file and the model file in it if they do not exist.
   @throws IOException if the directory does not exist or is not writable, or the model file cannot be created. */
  public static void setModelDirectory(File modelDirectory) throws IOException {
    // Checked before any field is assigned, so a rejected directory leaves the previous model
    // directory in effect.
    if (modelDirectory == null || !modelDirectory.exists() || !modelDirectory.canWrite())
      throw new IOException("Cannot write to " + (modelDirectory == null ? " null" : modelDirectory.getAbsolutePath())); 
    FileManagement.modelDirectory = modelDirectory;
    theNumberFile = new File(modelDirectory, TheNumberFileName);
    // A newly created number file is empty, and loadTypeNumbers rejects an empty file until
    // saveTypeNumbers has written to it.
    if (!theNumberFile.exists())
      theNumberFile.createNewFile();
    // The model file is named after the directory, so the model directory "/w/Shop" gives
    // "/w/Shop/Shop.goja".
    File modelFile = new File(modelDirectory, modelDirectory.getName() + ".goja");
    if (modelFile.exists() || modelFile.createNewFile())
      theModelFile = modelFile;
    else
      throw new IOException("Cannot write to " + (modelDirectory == null ? " null" : modelDirectory.getAbsolutePath())); 
  }


  /**
   * The directory that holds the model files.
   * @return File
   */
  public static File getTheModelDirectory() {
    return modelDirectory;
  }

  /**
   * The File that presents the model in object form.
   * null until the model directory has been set.
   * @return File
   */
  public static File getTheModelFile() {
    return theModelFile;
  }
  
  public static File getModelFilePart(String name) {
    return new File(getTheModelDirectory(), name + ".goja");
  }


  /**
   * The File holding the meta package inside the model package.
   * It is null before the Java directories have been generated.
   * @return File
   */
  public static File getMetaPackage() {
    return metaPackage;
  }
  
  /** Reads the complete model file contents. 
      @return The model file contents as a string.
      @throws IOException if the file cannot be read. */
  public static String openModelFile() throws IOException {
    File modelFile = getTheModelFile();
    String result = openFile(modelFile);
    return result;
  }

  /**
   * Tests if a model file has been configured.
   * @return true if the model file exists and is indeed a File
   */
  public static boolean hasModelFile() {
    return (getTheModelFile() != null && getTheModelFile().isFile());
  }

  public static void setOracleTargetDirectory(File oracleTargetDirectory) {
    FileManagement.oracleTargetDirectory = oracleTargetDirectory;
  }

  public static File getOracleTargetDirectory() {
    return oracleTargetDirectory;
  }
  
  public static boolean hasOracleTargetDirectory() {
    return (getOracleTargetDirectory() != null && getOracleTargetDirectory().isDirectory());
  }

  public static void setJavaTargetDirectory(File javaTargetDirectory) {
    FileManagement.javaTargetDirectory = javaTargetDirectory;
  }

  /** the base directory for all generated Java directories */
  public static File getJavaTargetDirectory() {
    return javaTargetDirectory;
  }

  public static boolean hasJavaTargetDirectory() {
    return (getJavaTargetDirectory() != null && getJavaTargetDirectory().isDirectory());
  }

  public static void setJavaBackupDirectory(File javaBackupDirectory) {
    FileManagement.javaBackupDirectory = javaBackupDirectory;
  }

  /** directory to which last Java versions are saved */
  public static File getJavaBackupDirectory() {
    return javaBackupDirectory;
  }
  
  public static boolean hasJavaBackupDirectory() {
    return (getJavaBackupDirectory() != null && getJavaBackupDirectory().isDirectory());
  }  


  /** 
   Saves the type numbers to the TypeNumbers file, without backup and without recording. */
  public static void saveTypeNumbers(String currentNumbers) {
    // Backup and recording are switched off only for this write and then restored. The number file
    // is thus never copied to the Java backup and never enters the saved-file list.
    boolean currentBackup = backup;
    boolean currentRecording = recording;
    backup = false;
    recording = false;
    saveFile(theNumberFile, currentNumbers, false);
    backup = currentBackup;
    recording = currentRecording;
  }

  /**
   loads the TypeNumbers file.
   @throws IOException if the file cannot be read or is empty. */
  public static String loadTypeNumbers() throws IOException {
    // Callers must handle an IOException both for an unreadable file and for an empty one.
    String result = openFile(theNumberFile);
    if (result.equals(""))
      throw new IOException("Number file is empty");
    else
      return result;
  }

  public static String getCommentForOperation(Operation operation, Model model) {
    Type type = operation.getContainingType();
    // An interface source that cannot be read yields "", and so does the comment.
    String javaSource = openJavaInterfaceFile(type, model);
    if (!javaSource.equals("")) {
      OperationsInInterfaceRefreshGenerator refresher = new OperationsInInterfaceRefreshGenerator(type, model.areAllParametersFinal(), javaSource);
      return refresher.getComment(operation);
    }
    return "";
  }


  /** Creates an Hashtable w/ all implementations of a given operation in the subclasses of its containing type.
      
      Values of the table determine if the implementation is found in goja, in Java or nowhere.
      
      @param operation */
  public static Hashtable<Type, MethodOriginPair> typesImplementingOperation(Operation operation, Model oldModel) {
    Hashtable<Type, MethodOriginPair> result = new Hashtable<>();
    // Every subclass is first entered with no origin, and that entry is overwritten when an
    // implementation is found. A goja file takes precedence over Java source. Among the Java
    // variants, the first one found in order wins. The cast assumes that every subclass returned
    // is a model.Class.
    Iterator<Type> subClasses = operation.getContainingType().getAllSubClasses(false, true).iterator();
    while (subClasses.hasNext()) {
      model.Class current = (model.Class) subClasses.next();
      result.put(current, new MethodOriginPair(MethodHasNoOrigin.getNoOrigin()));
      String method = operationImplementationInGoja(current, operation);
      if (method != null) {
        result.put(current, new MethodOriginPair(method, OriginIsGoja.getOriginIsGoja()));
      } else {
        Collection<Operation> variants = operation.getOperationToImplement(oldModel.areAllParametersFinal());
        Iterator<Operation> iterator = variants.iterator();
        while (iterator.hasNext()) {
          Operation operationFinalVariant = iterator.next();
          method = operationImplementationInJava(current, operationFinalVariant, oldModel);
          if (method != null) {
            result.put(current, new MethodOriginPair(method, OriginIsJava.getOriginIsJava()));
            break;
          }
        }
      }
    }
    return result;
  }


  /** 
    Gets the code from an operation file.
    
    @param operation The operation whose original operation names the goja file.
    @return The source text of the operations goja file or null if the operation is not implemented in goja. */
  public static String operationImplementationInGoja(Type clss, Operation operation) {
    // The file is named after the original operation, just as in saveGojaMethodFile, so variants
    // of an operation share one goja file. A missing class directory yields null without creating
    // it, unlike the other file getters.
    File operationFile = getGojaMethodFile(clss, operation.getOriginalOperation());
    if (operationFile != null && operationFile.exists()) {
      try {
        return openFile(operationFile);
      } catch (IOException e) {
        System.out.println(e.getMessage());
        return null;
      }
    } else
      return null;
  }


  /** Saves a protected database part to the class directory of a class. */
  private static void saveProtectedDatabaseClassPart(Type clss, String part) {
    writeFile(getProtectedDatabasePartFile(clss), part);
  }

  /** Saves a protected part to the class directory of a class. */
  private static void saveProtectedClassPart(Type clss, String part, boolean server) {
    writeFile(getProtectedPartFile(clss, server), part);
  }

  private static void saveProtectedWrapperPart(Field field, String part) {
    writeFile(getProtectedWrapperFile(field), part);
  }

  
  private static void saveImport(Type tpe, String part, boolean server) {
    writeFile(getImportFile(tpe, server), part);
  }

 
  public static void saveWrapperImport(Field field, String part) throws IOException {
    writeFile(getWrapperImportFile(field), part);
  }


  private static File getImportFile(Type tpe, boolean server) {
    File classDirectory = getClassGojaDirectory(tpe);
    if (!classDirectory.exists())
      classDirectory.mkdir();
    return new File(classDirectory, getImportFileName(server));
  }


  private static File getProtectedPartFile(Type clss, boolean server) {
    File classDirectory = getClassGojaDirectory(clss);
    if (!classDirectory.exists()) {
      classDirectory.mkdir();
    }
    return new File(classDirectory, getProtectedPartFileName(server));
  }

  private static File getProtectedDatabasePartFile(Type clss) {
    File classDirectory = getClassGojaDirectory(clss);
    if (!classDirectory.exists()) {
      classDirectory.mkdir();
    }
    return new File(classDirectory, getProtectedDatabasePartFileName());
  }

  private static File getProtectedWrapperFile(Field field) {
    File classDirectory = getClassGojaDirectory(field.getContainingType());
    if (!classDirectory.exists()) {
      classDirectory.mkdir();
    }
    return new File(classDirectory, getProtectedWrapperPartFileName(field));
  }


  private static String getProtectedPartFileName(boolean server) {
    return server ? PROTECTEDPARTFILENAME : PROTECTEDPARTINCLIENTFILENAME;
  }

  private static String getProtectedDatabasePartFileName() {
    return PROTECTEDDATABASEPARTFILENAME;
  }

  /**
   * For example, the field "items" gives "_.protectedInClientWRAPPERitems". The name starts with
   * "_", not ".", so it is not protected by HiddenPrefix.
   */
  private static String getProtectedWrapperPartFileName(Field field) {
    return PROTECTEDPARTINCLIENTFILENAME + WrapperSuffix + field.getName();
  }


  private static String getImportFileName(boolean server) {
    return server ? IMPORTFILENAME : IMPORTINCLIENTFILENAME;
  }



  /** Gets the goja object file of an operation. This may be a file that exists or not.
   @param clss The responsible class.
   @param operation The operation that names the file.
   @return The File object if the class directory exists,
     or null if it does not exist. */
  private static File getGojaMethodFile(Type clss, Operation operation) {
    File classDirectory = getClassGojaDirectory(clss);
    if (!classDirectory.exists())
      return null;
    else
      return getOperationGojaFile(classDirectory, operation);
  }

  /** Gets the operation goja file. */
  private static File getOperationGojaFile(File classDirectory, Operation operation) {
    return new File(classDirectory, operation.getKey(false, false));
  }


  /** The goja object file directory of a class. */
  private static File getClassGojaDirectory(Type tpe) {
    // One directory per type, named after its long name, directly in the model directory.
    return new File(getTheModelDirectory(), tpe.getName().getLongName());
  }


  /** 
   @param operation The operation whose original operation names the goja file.
   @param method Text to be saved.
   @return Whether the method was successfully saved; false if the file already exists. */
  public static boolean saveGojaMethodFile(Type clss, Operation operation, String method) {
    File classDirectory = getClassGojaDirectory(clss);
    if (classDirectory.exists() || classDirectory.mkdir()) {
      File operationFile = getOperationGojaFile(classDirectory, operation.getOriginalOperation());
      try {
        // createNewFile returns false for an existing file, so an existing goja method is never
        // overwritten and false is returned. A failed write leaves the newly created empty file
        // behind.
        if (!operationFile.createNewFile() || !writeFile(operationFile, method))
          return false;
      } catch (IOException e) {
        System.out.println(e.getMessage());
        return false;
      }
    } else
      return false;
    return true;
  }


  /**
 @param operation The operation to be searched in the Java source.
 @return The source text of the operations java implementation if the operation is indeed implemented in the Java source, or NULL else. */
  private static String operationImplementationInJava(model.Class current, Operation operation, Model model) {
    String javaSource = openJavaSourceFile(current, model);
    if (!javaSource.equals("")) {
      // An operation counts as implemented in Java only if its head is found in the class source.
      OperationsInRealClassRefreshGenerator refresher = new OperationsInRealClassRefreshGenerator(current, false, javaSource, false);
      int startPosition = refresher.getHeadStartPosition(operation);
      if (startPosition >= 0) {
        return refresher.getGojaMethod(operation);
      }
    }
    return null;
  }


  public static File getOracleTargetForModel() {
    return oracleTargetDirectoryForModel;
  }
  
  private static void setOracleTargetForModel(File file) {
    oracleTargetDirectoryForModel = file;
  }


  public static void generateOracleDirectory(Model model) throws IOException {
    if (getOracleTargetDirectory() == null)
      throw new IOException("Oracle target not defined!");
    setOracleTargetForModel(new File(getOracleTargetDirectory(), model.getName().getLongName()));
    if (!getOracleTargetForModel().exists())
      getOracleTargetForModel().mkdir();
    // This must run before the two targets are set, because it fills lastVersionNumber and
    // nextVersionNumber. Only the next version directory is created. On the first run the last
    // target points at a nonexistent "------" entry.
    getNextVersionNumber(getOracleTargetForModel());
    setLastOracleTarget(new File(getOracleTargetForModel(), lastVersionNumber));
    setCurrentOracleTarget(new File(getOracleTargetForModel(), nextVersionNumber));
    getCurrentOracleTarget().mkdir();
    
  }
  
  
  /**
   * Scans the directory for entries whose names parse as integers and records the highest as
   * lastVersionNumber and the next one as nextVersionNumber, both left-padded with zeros to six
   * digits. For example, entries "000003", "000041" and "notes" give last "000041" and next
   * "000042", and "notes" is only reported on the console. Numbers of seven or more digits get no
   * padding.
   */
  private static void getNextVersionNumber(File directory) throws IOException {
    if (!directory.isDirectory())
      throw new IOException(VersionsCanOnlyBeCreatedInDirectories);
    File[] existingVersions = directory.listFiles();
    int max = -1;
    for (int i = 0; i < existingVersions.length; i++) {
      String currentName = existingVersions[i].getName();
      try {
        int currentVersionNumber = Integer.parseInt(currentName);
        if (currentVersionNumber > max)
          max = currentVersionNumber;
      } catch (NumberFormatException nfe) {
        System.out.println(VersionFileNamesBeStringRepresentationsOfNumbers + currentName);
      }
    }
    String pattern = "000000";
    // With no numeric entry, max stays -1: last becomes the placeholder "------" and next becomes
    // "000000". The placeholder never names a created directory.
    if (max < 0) {
      lastVersionNumber = "------";
    } else {
      String nettoNumber = new Integer(max).toString();
      int fillPositions = pattern.length() - nettoNumber.length();
      lastVersionNumber = (fillPositions > 0 ? pattern.substring(0, fillPositions) : "") + nettoNumber;
    }
    String nettoNumber = new Integer(max + 1).toString();
    int fillPositions = pattern.length() - nettoNumber.length();
    nextVersionNumber = (fillPositions > 0 ? pattern.substring(0, fillPositions) : "") + nettoNumber;
  }


  public static void generateJavaDirectories(Model model) throws IOException {
    if (getJavaTargetDirectory() == null)
      throw new IOException("Java target not defined!");
    // setJavaSource may redirect to an existing "src" subdirectory. All packages below are derived
    // from that result, so it must be set first.
    setJavaSource(new File(getJavaTargetDirectory().getPath() + File.separator + model.getName()));
    if (!getJavaSource().exists())
      getJavaSource().mkdir();
    setModelPackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.ModelPackageName));
    if (!getModelPackage().exists())
      getModelPackage().mkdir();
    // Each call creates a new numbered backup directory, so every lazy call from the open and save
    // methods also adds a backup version.
    generateNextJavaBackup(model);
    setCommonConstantsPackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.CommonConstantsPackageName));
    if (!getCommonConstantsPackage().exists())
      getCommonConstantsPackage().mkdir();
    setServerPackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.ServerPackageName));
    if (!getServerPackage().exists())
      getServerPackage().mkdir();
    setMetaPackage(new File(getModelPackage().getPath() + File.separator + GeneratorConstants.MetaPackageName));
    if (!getMetaPackage().exists())
      getMetaPackage().mkdir();
    setModelVisitorPackage(new File(getModelPackage().getPath() + File.separator + GeneratorConstants.VisitorPackageName));
    if (!getModelVisitorPackage().exists())
      getModelVisitorPackage().mkdir();
    setPersistencePackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.PersistencePackageName));
    if (!getPersistencePackage().exists())
      getPersistencePackage().mkdir();
    setTestPackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.TestPackageName));
    if (!getTestPackage().exists())
      getTestPackage().mkdir();
    if (model.hasServer()) {
      setViewPackage(new File(getJavaSource().getPath() + File.separator + GeneratorConstants.ViewPackageName));
      if (!getViewPackage().exists())
        getViewPackage().mkdir();
      setClientPackage(new File(getJavaSource().getPath() + File.separator + "viewClient"));
      if (!getClientPackage().exists())
        getClientPackage().mkdir();
      setViewVisitorPackage(new File(getViewPackage().getPath() + File.separator + GeneratorConstants.VisitorPackageName));
      if (!getViewVisitorPackage().exists())
        getViewVisitorPackage().mkdir();
      setViewObjectsPackage(new File(getViewPackage().getPath() + File.separator + GeneratorConstants.ViewObjectsPackageName));
      if (!getViewObjectsPackage().exists())
        getViewObjectsPackage().mkdir();
    } else {
      // Without a server, the view and client packages are cleared so that stopRecording and the
      // unused-file queries skip them.
      viewPackage = clientPackage = viewVisitorPackage = viewObjectsPackage = null;
    }
    // Backup is enabled only when a backup directory is configured. Only files below the Java
    // source directory are then copied into the current backup version.
    if (hasJavaBackupDirectory())
      backupJavaFiles();
    else
      setNoBackup();
  }




  /** The common constants package. */
  public static File getCommonConstantsPackage() {
    return commonConstantsPackage;
  }


  /** set from generateJavaDirectories */
  private static void setCommonConstantsPackage(File file) {
    commonConstantsPackage = file;
  }


  /** creates a new numbered java backup directory */
  private static void generateNextJavaBackup(Model model) throws IOException {
    if (hasJavaBackupDirectory()) {
      File bak = new File(getJavaBackupDirectory().getPath() + File.separator + model.getName());
      if (!bak.exists()) {
        bak.mkdir();
      }
      getNextVersionNumber(bak);
      currentJavaBackup = new File(bak, nextVersionNumber);
      currentJavaBackup.mkdir();
    }
  }



  private static void backupJavaFiles() throws IOException {
    // setBackup also requires currentJavaBackup to be an existing directory, otherwise it throws.
    if (javaSource.exists()) {
      setBackup(javaSource, currentJavaBackup);
    } else {
      setNoBackup();
    }
  }
  

  
  public static void saveJavaSourceFile(SystemType type, Model model, String contents) throws IOException {
    // The Java directories are created on first use, so this works even before an explicit
    // generateJavaDirectories call.
    if (modelPackage == null)
      generateJavaDirectories(model);
    File source = new File(getModelPackage().getPath() + File.separator + type.getName() + ".java");
    saveFile(source, contents, false);  
  }
  
  

  
  public static String openJavaSourceFile(SystemType type, Model model) {
    String result = "";
    // An unreadable or missing source yields "". Callers such as operationImplementationInJava
    // treat "" as "not implemented in Java".
    try {
      if (modelPackage == null)
        generateJavaDirectories(model);
      File source = new File(getJavaSource(), asFilePath(type.getCompleteNameInModelPackageOrForTransactionParts(true)) + ".java");
      result = openFile(source);
    } catch (IOException e) {
      // nothing to say yet - this may happen if no previous form generator run happened
    }
    return result;
  }

  private static String asFilePath(NameStructure completeName) {
    return completeName.getLongName().replace('.', File.separatorChar);
  }

  /** Reads the Java interface source of a type from the persistence package.
   * @param type The type.
   * @param model The model.
   * @return A String with the Java interface source of type, or "" if it cannot be read. */
  private static String openJavaInterfaceFile(SystemType type, Model model) {
    String result = "";
    try {
      // Same lazy setup and "" fallback as openJavaSourceFile, but the file is looked up in the
      // persistence package.
      if (persistencePackage == null)
        generateJavaDirectories(model);
      File source = new File(getPersistencePackage().getPath() + File.separator + JavaTypesGenerator.generateAbstractName(type, true) + ".java");
      result = openFile(source);
    } catch (IOException e) {
      // nothing to say yet - this may happen if no previous form generator run happened
    }
    return result;
  }
  private static boolean backup = false;
  private static File sourceDirectory;
  private static File backupDirectory;
  private static Vector<File> savedFiles;
  private static boolean recording = false;
  private static Hashtable<File, Vector<File>> notUsedFiles;
  private static boolean separateSourceFile;

  /** for java generation */
  public static Vector<File> getUnUsedModelAndClientFiles() {
    Vector<File> result = new Vector<>();
    // Expects stopRecording to have produced an entry for the model package. The model entry also
    // holds the files found in part subdirectories.
    if (notUsedFiles != null) {
      Iterator<File> modelFiles = notUsedFiles.get(modelPackage).iterator();
      while (modelFiles.hasNext()) {
        File current = modelFiles.next();
          if (isJavaFile(current))
            result.add(current);
      }
      if (clientPackage != null) {
        Iterator<File> clientFiles = notUsedFiles.get(clientPackage).iterator();
        while (clientFiles.hasNext()) {
          File current = clientFiles.next();
          if (isJavaFile(current))
            result.add(current);
        }
      }
    }
    return result;
  }




  /** deletes (with backup, if backup is on) all files that are no more used, except model and client files */
  public static void cleanUpWithoutAsking() throws IOException {
    // The model and client entries are taken out so that they survive this deletion, and they are
    // put back afterwards. These files are left for the caller to confirm. stopRecording must have
    // run first.
    Vector<File> modelFiles = notUsedFiles.get(modelPackage);
    notUsedFiles.remove(modelPackage);
    Vector<File> viewClientFiles = null;
    if (clientPackage != null) {
      viewClientFiles = notUsedFiles.get(clientPackage);
      notUsedFiles.remove(clientPackage);
    }
    
    for (Vector<File> currentFiles : notUsedFiles.values()) {
      for (File current : currentFiles) {
        delete(current);
      }
    }
    notUsedFiles.put(modelPackage, modelFiles);
    if (clientPackage != null)
      notUsedFiles.put(clientPackage, viewClientFiles);
  }

  
  /**
   * Deletes a File, if saveFile does backups, the file will be backed up.
   * @param file
   * @throws IOException if reading the file for the backup fails.
   */
  public static void delete(File file) throws IOException{
    // The backup is read before deletion. If that read fails, the exception propagates and the
    // file is not deleted.
    if (backup)
      writeBackupFile(file, openFile(file));
    file.delete();
  }



  /** number of files in the java source directories that were not saved during the last recording */
  public static int getNumberOfUnUsedFiles() {
    // Before the first stopRecording there is nothing to count.
    if (notUsedFiles == null)
      return 0;
    return countUnusedFiles();
  }

  /** number of unused files */
  private static int countUnusedFiles() {
    int result = 0;
    Iterator<Vector<File>> unusedVectors = notUsedFiles.values().iterator();
    while (unusedVectors.hasNext()) {
      result += unusedVectors.next().size();
    }
    return result;
  }


  
  private static boolean isJavaFile(File current) {
    return current.getName().endsWith(".java");
  }


  /** Reads the whole contents of a file.
      @throws IOException if the file cannot be read. */
  public static String openFile(File file) throws IOException
  {
    // The buffer is sized from the file's byte length, and the string is cut to the characters
    // actually read. An empty file yields "". Reading uses the platform default charset.
    int size = (int)file.length();
    int chars_read = 0;
    FileReader in = new FileReader(file);
    char[] data = new char[size];
    while(in.ready()){
      chars_read += in.read(data, chars_read, size - chars_read);
    }
    in.close();
    String raw = new String(data, 0, chars_read);
    return raw;
  }


    

  /**
   * Reads a file from the class path resources.
   * @param name
   * @return content of file read.
   * @throws IOException
   */
  public static String openResourceFile(String name) throws IOException {
    // Reads with the platform default charset, one character at a time, for as long as the reader
    // reports ready.
    URL in = new FileManagement().getClass().getClassLoader().getResource(name);
    URLConnection con = in.openConnection();
    InputStream content = (InputStream) con.getContent();
    InputStreamReader reader = new InputStreamReader(content);
    StringBuffer result = new StringBuffer();
    while(reader.ready()) {
      int next = reader.read();
      result.append((char) next);
    }
    return result.toString();
  }



    /** Saves contents to a file; a changed old version is backed up first if backup is on.
      @return Whether saving worked out fine. */
  public static boolean saveFile(File file, String contents, boolean doNotSaveIfExists) {
    // The file is recorded as used even when nothing gets written, whether because it exists and
    // doNotSaveIfExists is set or because its contents are unchanged. stopRecording therefore
    // never lists such a file as unused.
    if (recording)
      savedFiles.add(file);
    if (doNotSaveIfExists && file.exists())
      return true;
    try {
      String old = "";
      if (file.exists()) {
        old = openFile(file);
        if (!old.equals(contents)) {
          // The old version is backed up before it is overwritten. If the backup fails, the file
          // keeps its old contents and false is returned. Unchanged contents are neither rewritten
          // nor backed up.
          if (!backup || writeBackupFile(file, old)) {
            return writeFile(file, contents);
          } else {
            return false;
          } 
        } else {
          return true;
        }
      } else {
        return writeFile(file, contents);
      }
    }
    catch (IOException e) {
      return false;
    }
  }


  /** 
  @return Whether backup worked out fine. */
  private static boolean writeBackupFile(File file, String contents) {
    String filePath = file.getAbsolutePath();
    String sourceDirectoryPath = sourceDirectory.getAbsolutePath(); 
    if (filePath.startsWith(sourceDirectoryPath)) {
      // When the separator is one character, this start index equals the length of the source
      // directory path, so targetPath keeps the leading separator. For example, source "/w/src"
      // and file "/w/src/model/A.java" give "/model/A.java". Files outside the source directory
      // are not backed up, yet the method still reports success.
      String targetPath = filePath.substring(sourceDirectoryPath.length() - 1 + File.separator.length(), 
                                filePath.length());
      createBackupDirectories(targetPath);
      return writeFile(new File(backupDirectory.getAbsolutePath() + File.separator + targetPath), contents);
    }
    return true;
  }

  /** creates the directories of path below the backup directory */
  private static void createBackupDirectories(String path) {
    String currentDirectoryName;
    String currentParentDirectoryName = backupDirectory.getAbsolutePath();
    while (true) {
      try {
        // Walks path one separator-delimited segment at a time. An empty leading segment resolves
        // to the backup directory itself, which already exists. The loop ends through the
        // IndexOutOfBoundsException thrown once no separator remains, so the last segment (the
        // file name) is never created as a directory. For "/model/A.java" only "<backup>/model" is
        // created.
        int index = path.indexOf(File.separator);
        currentDirectoryName = path.substring(0, index);
        path = path.substring(index + File.separator.length(), path.length());
      } catch (IndexOutOfBoundsException e) {
        break;
      }
      File currentDirectory = new File(currentParentDirectoryName + File.separator + currentDirectoryName); 
      if (!(currentDirectory.exists() && currentDirectory.isDirectory()))
        currentDirectory.mkdir();
      currentParentDirectoryName = currentDirectory.getAbsolutePath();
    }
  }


  /**
   * Any IOException is reduced to false. The file is truncated and fully rewritten.
   */
  private static boolean writeFile(File file, String contents) {
    try {
      FileWriter out = new FileWriter(file);
      out.write(contents);
      out.close();
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }


  /** Result of method indexOf(String, Vector) */
  private static class IndexOfResult {
      /** Position of first occurrence of any of a given set of Strings ... */
      int index;
      /** ... and the length of the associated pattern. */
      int patternLength;

      /** Builds an invalid result.
       */
    IndexOfResult() {
      index = -1;
      patternLength = -1;
    }

    /** Builds a valid result.
     @param index
     @param patternLength
     */
    IndexOfResult(int index, int patternLength) {
      this.index = index;
      this.patternLength = patternLength;
    }
  }

  /** Finds the index inside text of the first of the patterns that occurs in it.
   * @param text
   * @param patterns
   * @see String#indexOf(String) */
  private static IndexOfResult indexOf(String text, Vector<String> patterns) {
    // Patterns are tried in vector order, and the first pattern that occurs anywhere wins, even if
    // a later pattern occurs earlier in the text. If none occurs, the result is (-1, -1), so index
    // + patternLength is -2 and fails every "start >= 0" check below.
    Iterator<String> iterator = patterns.iterator();
    String current;
    int index;
    do {
      if (!iterator.hasNext()) {
        return new IndexOfResult();
      }
      current = iterator.next();
      index = text.indexOf(current);
    } while (index < 0);
    return new IndexOfResult(index, current.length());
  }

  /** Finds the sub string of string, 
                                                            which starts after some string of from, and which ends 
                                                            before some String of to.
   * @param string
   * @param from
   * @param to
   * @return substring if 0 <= start < end, ""  else. 
   * @see String#indexOf(String)
   */
  public static String getPart(String string, Vector<String> from, Vector<String> to) {
    String result = "";
    // The to-marker is searched in the whole string, not after the from-marker. If it comes first,
    // startPosition >= endPosition and "" is returned. Example: "a<<x>>b" with from "<<" and to
    // ">>" gives start 1+2=3, end 4, result "x". Markers are excluded.
    IndexOfResult start = indexOf(string, from);
    int startPosition = start.index + start.patternLength;
    IndexOfResult end = indexOf(string, to);
    int endPosition = end.index;
    if (startPosition >= 0 && startPosition < endPosition) {
      result = string.substring(startPosition, endPosition);
    }
    return result;
  }

  /**
   tries to open the protected part of a class if it exists.
   @return The content of the protected part of the class if the corresponding file exists, else ""
   (protected part => part that shall not be touched on re-generation) */
  public static String tryOpenProtectedPart(Type clss, boolean server) {
    File protectedPartFile = getProtectedPartFile(clss, server);
    if (protectedPartFile.exists()) {
      try {
        return openFile(protectedPartFile);
      } catch (IOException e) {
        System.out.println(e.getMessage());
        return "";
      }
    } else
      return "";
  }

  /**
   @return The content of the protected part of the classes database part if the corresponding file exists and can be read, else null
   (protected part => part that shall not be touched on re-generation) */
  public static String tryOpenProtectedDataBasePart(Type clss) {
    // Unlike the other tryOpen methods, this one returns null instead of "" when nothing can be
    // read.
    File protectedPartFile = getProtectedDatabasePartFile(clss);
    if (protectedPartFile.exists()) {
      try {
        return openFile(protectedPartFile);
      } catch (IOException e) {
        System.out.println(e.getMessage());
        return null;
      }
    } else
      return null;
  }


  public static String tryOpenImport(Type tpe, boolean server) {
    File importFile = getImportFile(tpe, server);
    if (importFile.exists()) {
      try {
        return openFile(importFile);
      } catch (IOException e) {
        System.out.println(e.getMessage());
        return "";
      }
    } else
      return "";
  }


  /** In the packageText that is passed, finds the part between from-Strings and to-Strings and stores it 
      in the protected database part file of the class.
      @param clss the type to be saved.
      @param packageText the imported (from file selected) or generated code
      @param from
      @param to
      @see String#indexOf(String)
      @see #saveProtectedClassPart */
  public static void saveProtectedDatabaseClassPart(Type clss, String packageText, Vector<String> from, Vector<String> to) {
    // Nothing is written when either marker is missing or the to-marker comes first. Any
    // previously saved database part then stays in place.
    IndexOfResult start = indexOf(packageText, from);
    int startPosition = start.index + start.patternLength;
    IndexOfResult end = indexOf(packageText, to);
    int endPosition = end.index;
    if (startPosition >= 0 && startPosition < endPosition) {
      saveProtectedDatabaseClassPart(clss, packageText.substring(startPosition, endPosition));
    }
  }


  /** In the classText that is passed, finds the part between from-Strings and to-Strings and stores it 
      in the protected part file of the class.
      @param clss the type to be saved.
      @param classText the imported (from file selected) or generated code
      @param from
      @param to
      @see String#indexOf(String) */
  public static void saveProtectedClassPart(Type clss, String classText, Vector<String> from, Vector<String> to, boolean server) {
    // Markers are excluded from the saved part. A missing marker pair leaves any previously saved
    // protected part untouched.
    IndexOfResult start = indexOf(classText, from);
    int startPosition = start.index + start.patternLength;
    IndexOfResult end = indexOf(classText, to);
    int endPosition = end.index;

    if (startPosition >= 0 && startPosition < endPosition) {
      saveProtectedClassPart(clss, classText.substring(startPosition, endPosition), server);
    }
  }


  /** In the wrapper that is passed, finds the part between from-Strings and to-Strings and stores it 
      in the protected wrapper file of the field.
      @param field the wrapper to be saved
      @param wrapper the imported (from file selected) or generated code
      @param from
      @param to
      @see String#indexOf(String) */
  public static void saveWrapperProtected(Field field, String wrapper, Vector<String> from, Vector<String> to) {
    // Same cut as the protected class part. The wrapper part is stored per field in the containing
    // type's class directory.
    IndexOfResult start = indexOf(wrapper, from);
    int startPosition = start.index + start.patternLength;
    IndexOfResult end = indexOf(wrapper, to);
    int endPosition = end.index;
    if (startPosition >= 0 && startPosition < endPosition) {
      saveProtectedWrapperPart(field, wrapper.substring(startPosition, endPosition));
    }
  }

  /** In the classText that is passed, finds the part from the start up to the first upto-String and stores it 
      in the import file of the type.
      @param tpe the type to be saved.
      @param classText the imported (from file selected) or generated code
      @param upto
      @see String#indexOf(String) */
  public static void saveImport(Type tpe, String classText, Vector<String> upto, boolean server) {
    // The import part runs from the text start up to the first upto-marker, with the marker
    // excluded. A missing marker (-1) or one at position 0 saves nothing, so an existing import
    // file keeps its contents.
    int startPosition = 0;
    IndexOfResult end = indexOf(classText, upto);
    int endPosition = end.index;
    // startPosition is always 0, so this also rejects a missing marker (-1).
    if (startPosition < endPosition) {
      saveImport(tpe, classText.substring(startPosition, endPosition), server);
    }
  }

  /** In the wrapper that is passed, finds the part from the start up to the first upto-String and stores it 
      in the wrapper import file of the field.
      @param field the wrapper to be saved
      @param wrapper the imported (from file selected) or generated code
      @param upto
      @see String#indexOf(String) */
  public static void saveWrapperImport(Field field, String wrapper, Vector<String> upto) throws IOException {
    // Same rule as saveImport: nothing is written unless an upto-marker occurs after position 0.
    int startPosition = 0;
    IndexOfResult end = indexOf(wrapper, upto);
    int endPosition = end.index;
    if (startPosition < endPosition) {
      saveWrapperImport(field, wrapper.substring(startPosition, endPosition));
    }
  }



  public static void trySaveSorter(String oldString, Field field) throws IOException {
    Vector<String> from = Operation.generateSortVectorMethodBeginMark(field);
    Vector<String> to = Operation.generateSortVectorMethodEndMark(field);
    IndexOfResult start = indexOf(oldString, from);
    // Unlike the protected-part savers, the sorter is cut including its begin and end marks. The
    // end is index + patternLength.
    int startPosition = start.index;
    IndexOfResult end = indexOf(oldString, to);
    int endPosition = end.index + end.patternLength;
    if (startPosition >= 0 && startPosition < endPosition) {
      String sorter = oldString.substring(startPosition, endPosition);
      if (!sorter.equals("")) {
        trySaveFoundSorter(sorter, field);
      }
    }
  }


  private static void trySaveFoundSorter(String sorter, Field field) throws IOException {
    File sorterFile = getSorterFile(field);
    saveFile(sorterFile, sorter, false);
  }


  public static String tryOpenSorter(Field field) {
    try {
      File sorterFile = getSorterFile(field);
      if (!sorterFile.exists()) {
        return "";
      } else {
        return openFile(sorterFile);
      }
    } catch (IOException e) {
      System.out.println(e.getMessage());
      return "";
    }
  }


  /** A wrapper's import file resides in the class directory of the field's containing type.
  Therefore, this method uses the getClassGojaDirectory(field.getContainingType()) method. */
  public static String tryOpenWrapperImport(Field field) {
    try {
      File wrapperFile = getWrapperImportFile(field);
      if (!wrapperFile.exists()) {
        return "";
      } else {
        return openFile(wrapperFile);
      }
    } catch (IOException e) {
      System.out.println(e.getMessage());
      return "";
    }
  }


  /** A wrapper's protected file resides in the class directory of the field's containing type.
  Therefore, this method uses the getClassGojaDirectory(field.getContainingType()) method. */
  public static String tryOpenWrapperProtected(Field field) {
    try {
      File wrapperFile = getProtectedWrapperFile(field);
      if (!wrapperFile.exists()) {
        return "";
      } else {
        return openFile(wrapperFile);
      }
    } catch (IOException e) {
      System.out.println(e.getMessage());
      return "";
    }
  }


  private static File getSorterFile(Field field) throws IOException {
    File classDirectory = getClassGojaDirectory(field.getContainingType());
    // Unlike the protected-part getters, a class directory that cannot be created is reported as
    // an IOException.
    if (!classDirectory.exists() && !classDirectory.mkdir()) {
      throw new IOException("Class directory does not exist and cannot be created!");
    }
    return new File(classDirectory, getSorterFileName(field));
  }


  private static File getWrapperImportFile(Field field) throws IOException {
    File classDirectory = getClassGojaDirectory(field.getContainingType());
    if (!classDirectory.exists() && !classDirectory.mkdir()) {
      throw new IOException("Class directory does not exist and cannot be created!");
    }
    return new File(classDirectory, getWrapperImportFileName(field));
  }

  
  /**
   * For example, the field "items" gives "itemsSORTER" in the containing type's class directory.
   */
  private static String getSorterFileName(Field field) {
    return field.getName() + SorterSuffix;
  }


  private static String getWrapperImportFileName(Field field) {
    return field.getName() + WrapperSuffix + ImportSuffix;
  }
  

  /** In newString, replaces the section between from-Strings and to-Strings by the corresponding 
      section of oldString. If oldString has no such section, newString is returned.
      @see String#indexOf(String)
      @see #saveProtectedClassPart */
  public static String replace(String oldString, String newString, Vector<String> from, Vector<String> to) {
    return replace(oldString, newString, from, to, false);
  }


  /**
   * @param oldString the to-be-replaced String. 
   * @param newString new String which contains a section of oldString marked by from/to Vectors.
   * @param from Beginning of the marked section to be replaced in newString.
   * @param to End of the marked section to be replaced in newString.
   * @param part If true, the inner part of the from/to interval in newString is replaced by the whole oldString
   */
  public static String replace(String oldString, String newString, Vector<String> from, Vector<String> to, boolean part) {
    // With part false, the old section including both markers replaces the new section including
    // both markers. With part true, the old markers are not needed: the text strictly between the
    // new markers is replaced by the whole oldString, and the new markers are kept. Either way
    // newString is expected to contain both markers, because their indices are used directly in
    // substring. Example, part false with from "[" and to "]": old "a[X]b", new "c[Y]d" gives
    // "c[X]d".
    IndexOfResult start = indexOf(oldString, from);
    int startPosition = start.index;
    IndexOfResult end = indexOf(oldString, to);
    int endPosition = end.index + end.patternLength;
    if (part || (startPosition >= 0 && startPosition < endPosition)) {
      IndexOfResult startNew = indexOf(newString, from);
      IndexOfResult endNew = indexOf(newString, to);
      int endOfFirstPartInNewString = startNew.index + (part ? startNew.patternLength : 0);
      int startOfSecondPartInNewString = endNew.index + (part ? 0 : endNew.patternLength);
      return 
          newString.substring(0, endOfFirstPartInNewString) +
          (part ? oldString : oldString.substring(startPosition, endPosition)) +
          newString.substring(startOfSecondPartInNewString, newString.length());
    } else {
      return newString;
    }
  }




  /** like replace, but the section of oldString between from and to replaces the first occurrence 
   * of a to-String in newString */
  public static String replaceMigrate(String oldString, String newString, Vector<String> from, Vector<String> toSourceASWELLAStoANDFromTarget) {
    IndexOfResult start = indexOf(oldString, from);
    int startPosition = start.index;
    IndexOfResult end = indexOf(oldString, toSourceASWELLAStoANDFromTarget);
    int endPosition = end.index + end.patternLength;
    if (startPosition >= 0 && startPosition < endPosition) {
      // The first to-marker found in newString is the insertion point. The old section from its
      // from-marker through its to-marker, markers included, takes that marker's place.
      IndexOfResult startAndEndNew = indexOf(newString, toSourceASWELLAStoANDFromTarget);
      int startInNewString = startAndEndNew.index;
      int endInNewString = startAndEndNew.index + startAndEndNew.patternLength;
      return 
          newString.substring(0, startInNewString) +
          oldString.substring(startPosition, endPosition) +
          newString.substring(endInNewString, newString.length());
    } else {
      return newString;
    }
  }



  public static String replaceFromStartTo(String insertee, Vector<String> to, String toBeInserted) {
    IndexOfResult end = indexOf(insertee, to);
    int endPosition = end.index;
    // A marker at position 0 or a missing marker leaves insertee unchanged. Otherwise everything
    // before the marker is replaced, and the marker itself is kept.
    if (endPosition > 0) {
      return 
          toBeInserted +
          insertee.substring(endPosition, insertee.length());
    } else {
      return insertee;
    }
  }



  public static void setBackup(File from, File to) throws IOException {
    // Both must be existing directories. Otherwise backup stays in its previous state and an
    // IOException is thrown.
    if (from.isDirectory() && to.isDirectory()) {
      sourceDirectory = from;
      backupDirectory = to;
      backup = true;
    } else {
      throw new IOException(from.getPath() + " or " + to.getPath() + " is not a directory!");
    }
  }


  public static void setNoBackup() {
    backup = false;
    sourceDirectory = null;
    backupDirectory = null;
  }

  private FileManagement() {
  }


  public static void setJavaSource(File javaSource) {
    // if there is a "src" directory, we assume that Java sources 
    // are to be generated in this directory:
    File sourceDirectory = new File(javaSource, "src");
    // Java sources go into the "src" subdirectory only when it already exists. This method never
    // creates it.
    separateSourceFile = (sourceDirectory.exists() && sourceDirectory.isDirectory());
    if (separateSourceFile) {
      FileManagement.javaSource = sourceDirectory;
    } else {
      FileManagement.javaSource = javaSource;
    }
  }


  /** true if the java sources are to be placed in a separate source directory */
  public static boolean hasSeparateSourceFiles() {
    return separateSourceFile;
  }


  public static File getJavaSource() {
    return javaSource;
  }

  public static void setModelPackage(File modelPackage) {
    FileManagement.modelPackage = modelPackage;
  }




  public static File getModelPackage() {
    return modelPackage;
  }

  public static void setServerPackage(File serverPackage) {
    FileManagement.serverPackage = serverPackage;
  }

  public static File getServerPackage() {
    return serverPackage;
  }

  
  public static void setModelVisitorPackage(File modelVisitorPackage) {
    FileManagement.modelVisitorPackage = modelVisitorPackage;
  }

  public static File getModelVisitorPackage() {
    return modelVisitorPackage;
  }

  private static void setMetaPackage(File metaPackage) {
    FileManagement.metaPackage = metaPackage;
  }


  public static void setPersistencePackage(File persistencePackage) {
    FileManagement.persistencePackage = persistencePackage;
  }


  public static void setTestPackage(File testPackage) {
    FileManagement.testPackage = testPackage;
  }



  public static File getPersistencePackage() {
    return persistencePackage;
  }



  public static File getTestPackage() {
    return testPackage;
  }

  public static void setViewPackage(File viewPackage) {
    FileManagement.viewPackage = viewPackage;
  }

  public static File getViewPackage() {
    return viewPackage;
  }

  
  public static void setClientPackage(File clientPackage) {
    FileManagement.clientPackage = clientPackage;
  }


  public static File getClientPackage() {
    return clientPackage;
  }



  public static void setViewVisitorPackage(File viewVisitorPackage) {
    FileManagement.viewVisitorPackage = viewVisitorPackage;
  }


  public static File getViewVisitorPackage() {
    return viewVisitorPackage;
  }


  public static void setViewObjectsPackage(File viewObjectsPackage) {
    FileManagement.viewObjectsPackage = viewObjectsPackage;
  }

  public static File getViewObjectsPackage() {
    return viewObjectsPackage;
  }

  public static void setCurrentOracleTarget(File currentOracleTarget) throws IOException {
    FileManagement.currentOracleTarget = currentOracleTarget;
    // The number file copy in the Oracle target follows the current target, so it must be reset
    // whenever the target changes.
    theCurrentNumberFile = new File(currentOracleTarget, TheNumberFileName);
  }


  public static File getCurrentOracleTarget() {
    return currentOracleTarget;
  }


  /** The Oracle schema script file in the model directory. */
  public static File getTheOracleSchemaFileName() {
    return new File(getTheModelDirectory(), TheOracleSchemaFileName);
  }

  /** The Oracle table delete script file in the model directory. */
  public static File getTheTableDeleteScript() {
    return new File(getTheModelDirectory(), TheOracleTablesDeleteFileName);
  }


  public static void setLastOracleTarget(File lastOracleTarget) throws IOException {
    FileManagement.lastOracleTarget = lastOracleTarget;
  }


  /** The directory of the previous Oracle target version. */
  public static File getLastOracleTarget() throws IOException {
    return lastOracleTarget;
  }


    
    public static void startRecording() {
      savedFiles = new Vector<>();
      recording = true;
      
    }

    public static void pauseRecording() {
      recording = false;
    }
    
    public static void restartRecording() {
      recording = true;
    }
    
    /**
     * The model directory must have been set, since getTheModelDirectory() is dereferenced
     * directly.
     */
    public static void cleanGojaDirectory() {
      if (getTheModelDirectory().exists()) {
        File[] gojaFiles = getTheModelDirectory().listFiles();
        for (int i = 0; i < gojaFiles.length; i++) {
          File current = gojaFiles[i];
          if (current.isDirectory()) {
            deleteDirectory(current);
          } else {
            tryDeleteCurrentGojaFile(current);
          }
        }
      }
    }
    

    /**
     * Only the direct entries are deleted. A nested directory that is not empty stays, and so does
     * its parent, because File.delete removes only empty directories.
     */
    private static void deleteDirectory(File directory) {
      if (directory.isDirectory()) {
        File[] containedFiles = directory.listFiles();
        // next statements assume that directories within model directory contain files, only:
        for (int i = 0; i < containedFiles.length; i++) {
          containedFiles[i].delete();
        }
        directory.delete();
      } else {
        return;
      }
    }

    private static void tryDeleteCurrentGojaFile(File file) {
      if (isSystemFile(file)) {
        return;
      }
      file.delete();
    }


    /**
     * Files named after the ToString and GetIconInfo save files are explicitly deletable.
     * Otherwise .goja files, including the model file, and names starting with "." (such as the
     * TypeNumbers and Oracle script files) survive cleaning. The "_." save files in class
     * directories are not checked here, because whole class directories are removed by
     * deleteDirectory.
     */
    private static boolean isSystemFile(File file) {
      if (file.getName().equals(ToStringSaveFileName)) {
        return false;
      }
      if (file.getName().equals(GetIconInfoSaveFileName)) {
        return false;
      }
      if (hasGojaExtension(file)) {
        return true;
      }
      return file.getName().startsWith(HiddenPrefix);
    }


    private static boolean hasGojaExtension(File file) {
      return file.getName().endsWith(".goja");
    }


    /** builds notUsedFiles */
    public static void stopRecording(Model model) {
      // savedFiles must have been created by startRecording before this runs. Each package gets a
      // fresh list that contains only .java files that were not saved during recording.
      recording = false;
      notUsedFiles = new Hashtable<>();
      Vector<File> notUsed = new Vector<>();
      if (modelPackage != null && modelPackage.exists()) {
        File[] modelFiles = modelPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        // also the partial packages must be searched now:
        File[] modelPackageFiles = modelPackage.listFiles();
        for (int i = 0; i < modelPackageFiles.length; i++) {
          File possiblePartDirectory = modelPackageFiles[i];
          if (possiblePartDirectory.isDirectory() && !possiblePartDirectory.equals(metaPackage) && !possiblePartDirectory.equals(modelVisitorPackage)) {
            modelFiles = possiblePartDirectory.listFiles();
            for (int j = 0; j < modelFiles.length; j++) {
              File current = modelFiles[j];
              if (isJavaFile(current) && !savedFiles.contains(current)) {
                  notUsed.add(current);
              }
            }
          }
        }
        notUsedFiles.put(modelPackage, notUsed);        
      }
      
      
      notUsed = new Vector<>();
      if (persistencePackage != null && persistencePackage.exists()) {
        File[] modelFiles = persistencePackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(persistencePackage, notUsed);        
      }
      
      
      notUsed = new Vector<>();
      if (serverPackage != null && serverPackage.exists()) {
        File[] modelFiles = serverPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(serverPackage, notUsed);        
      }
      
      
      notUsed = new Vector<>();
      if (modelVisitorPackage != null && modelVisitorPackage.exists()) {
        File[] modelFiles = modelVisitorPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(modelVisitorPackage, notUsed);        
      }
      
      notUsed = new Vector<>();
      if (viewPackage != null && viewPackage.exists()) {
        File[] modelFiles = viewPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(viewPackage, notUsed);        
      }
      notUsed = new Vector<>();
      if (viewObjectsPackage != null && viewObjectsPackage.exists()) {
        File[] modelFiles = viewObjectsPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(viewObjectsPackage, notUsed);        
      }
      notUsed = new Vector<>();
      if (viewVisitorPackage != null && viewVisitorPackage.exists()) {
        File[] modelFiles = viewVisitorPackage.listFiles();
        for (int i = 0; i < modelFiles.length; i++) {
          File current = modelFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(viewVisitorPackage, notUsed);        
      }
      
      notUsed = new Vector<>();
      if (metaPackage != null && metaPackage.exists()) {
        File[] metaFiles = metaPackage.listFiles();
        for (int i = 0; i < metaFiles.length; i++) {
          File current = metaFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(metaPackage, notUsed);        
      }
      
      notUsed = new Vector<>();
      if (clientPackage != null && clientPackage.exists()) {
        File[] clientFiles = clientPackage.listFiles();
        for (int i = 0; i < clientFiles.length; i++) {
          File current = clientFiles[i];
          if (isJavaFile(current) && !savedFiles.contains(current)) {
              notUsed.add(current);
          }
        }
        notUsedFiles.put(clientPackage, notUsed);        
      }
    }

    /**
     copies the number file to the same directory in the current Oracle backup */
    public static void copyNumberFileToOracleTarget() throws IOException  {
      // An existing copy is never overwritten, but the copy is still recorded as used.
      saveFile(theCurrentNumberFile, loadTypeNumbers(), true);
    }


    // Part Composition for Model:


    public static File getModelPackage(Part part) {
      // A null part means the model package itself. A part's package is created on first request.
      if (part == null) {
        return getModelPackage();
      } else {
        File partModelPackage = new File(getModelPackage(), part.getName().getLongName());
        if (!partModelPackage.exists()) {
          partModelPackage.mkdir();
        }
        return partModelPackage;
      }
    }

   /** Takes the old ToString Visitor type (which has been generated from an older model) and 
       saves its contents to the ToString save file.
       @throws IOException if the old contents cannot be read. */
   public static void saveToStringType() throws IOException {
     // Pairs with trySubstituteToStringFile. The save file lives in the model directory, and
     // cleanGojaDirectory deletes it.
     File toStringFile = new File(getModelPackage(), "ToString$Visitor" + ".java");
     File toStringSaveFile = new File(getTheModelDirectory(), ToStringSaveFileName);
     String toStringContents = openFile(toStringFile);
     saveFile(toStringSaveFile, toStringContents, false);
   }


   public static boolean trySubstituteToStringFile() {
     File toStringFile = new File(getModelPackage(), "ToString$Visitor" + ".java");
     File toStringSaveFile = new File(getTheModelDirectory(), ToStringSaveFileName);
     // Returns false when no saved version can be read, and then the generated file is left
     // unchanged.
     try {
       String toStringContents = openFile(toStringSaveFile);
       saveFile(toStringFile, toStringContents, false);
       return true;
     } catch (IOException e) {
       return false;
     }
   }


   /**
    * Pairs with trySubstituteGetIconInfoFile. Like the ToString save file, it is deleted by
    * cleanGojaDirectory.
    */
   public static void saveGetIconInfoType() throws IOException {
     File getIconInfoFile = new File(getModelPackage(), "GetIconInfo$Visitor" + ".java");
     File getIconInfoSaveFile = new File(getTheModelDirectory(), GetIconInfoSaveFileName);
     String getIconInfoContents = openFile(getIconInfoFile);
     saveFile(getIconInfoSaveFile, getIconInfoContents, false);
   }


   public static boolean trySubstituteGetIconInfoFile() {
     File getIconInfoFile = new File(getModelPackage(), "GetIconInfo$Visitor" + ".java");
     File getIconInfoSaveFile = new File(getTheModelDirectory(), GetIconInfoSaveFileName);
     try {
       String getIconInfoContents = openFile(getIconInfoSaveFile);
       saveFile(getIconInfoFile, getIconInfoContents, false);
       return true;
     } catch (IOException e) {
       return false;
     }
   }



}
