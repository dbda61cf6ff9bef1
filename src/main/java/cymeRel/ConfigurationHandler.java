/*
 * Persists a set of boolean options, a font size, four file paths and two database strings as one
 * XML document, read back by load and written by save. Each flag is an attribute of the root
 * element whose mere presence means true, while the paths and strings are text inside six child
 * elements that load finds by index. A load of a startup directory records the startup file, then,
 * if the model path it read exists and holds the dot-prefixed project file, loads that file over
 * the same fields. save writes one document to both the startup file and the project file inside
 * the model path.
 */
package cymeRel;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class ConfigurationHandler {

	/**
	 * Message of the IOException that load throws for any failure, whether the file is missing,
	 * cannot be parsed or has a different shape than expected.
	 */
	private static final String ConfigurationStructureErrorText = "Invalid structure of configuration file";
	private static final String ConfigurationFileName = "SelbeRexConfiguration.xml";
	/**
	 * Same name as the startup file with a leading dot; it is looked up inside the model path.
	 */
	private static final String ProjectConfigurationFileName = ".SelbeRexConfiguration.xml";
	private static final String RootElementName = "Configuration";
	private static final String ModelElementName = "Model";
	/**
	 * Each position is the index of the matching element among the root's child nodes; load reads
	 * by these indexes and save appends the elements in this order, so both must change together.
	 */
	private static final int ModelPosition = 0;
	private static final String OracleTargetElementName = "OracleTarget";
	private static final int OracleTargetPosition = 1;
	private static final String JavaTargetElementName = "JavaTarget";
	private static final int JavaTargetPosition = 2;
	private static final String JavaBackupElementName = "JavaBackup";
	private static final int JavaBackupPosition = 3;
	private static final String DatabaseConnectionElementName = "DatabaseConnection";
	private static final int DatabaseConnectionPosition = 4;
	private static final String DatabaseUserElementName = "DatabaseUser";
	private static final int DatabaseUserPosition = 5;
	private static final String FontSizeAttributeName = "FontSize";
	private static final String SecureAttributeName = "Secure";
	private static final String TestAttributeName = "Test";
	private static final String StaticOperationsasToolsAttributeName = "StaticOperationsasTools";
	private static final String UseIconVisitorAttributeName = "UseIconVisitor";
	/**
	 * Written as the value of a set flag; load only checks whether the attribute exists, so the
	 * value itself never affects the result.
	 */
	private static final String EmptyStringIndicatingTrue = "";
	private static final String MetaModelAttributeName = "MetaModel";
	private static final String GlobalSequencerAttributeName = "GlobalSequencer";
	private static final String IncrementalAttributeName = "Incremental";
	private static final String PriorBasetypesAttributeName = "PriorBasetypes";
	private static final String FinalParametersAttributeName = "FinalParameters";
	private static final String AllClassesInvokersAttributeName = "AllClassesInvokers";
	private static final String MessagesForEventsOnlyAttributeName = "MessagesForEventsOnly";
	private static final String WithErrorServiceAttributeName="WithErrorService";
	
	/**
	 * Numeric character references that toXMLValue and fromXMLValue swap with the seven umlaut and
	 * sharp-s characters in the replace calls below.
	 */
	private static final CharSequence XMLae = "&#228;";
	private static final CharSequence XMLue = "&#252;";
	private static final CharSequence XMLoe = "&#246;";
	private static final CharSequence XMLAE = "&#196;";
	private static final CharSequence XMLUE = "&#220;";
	private static final CharSequence XMLOE = "&#214;";
	private static final CharSequence XMLSZ = "&#223;";
	
	/**
	 * Set only by a non-project load and used by save as its first output file, so save needs such
	 * a load first.
	 */
	private File startupConfigurationFile;
		
	/**
	 * The reference replaces the character as plain text, so the serializer escapes its ampersand,
	 * a later parse returns the same literal text, and fromXMLValue turns it back into the
	 * character.
	 */
	public static String toXMLValue(String value) {
		String result = value.replace("ä", XMLae);
		result = result.replace("ü", XMLue);
		result = result.replace("ö", XMLoe);
		result = result.replace("Ä", XMLAE);
		result = result.replace("Ü", XMLUE);
		result = result.replace("Ö", XMLOE);
		result = result.replace("ß", XMLSZ);
		return result;
	}

	/**
	 * Inverse of toXMLValue; the seven references are distinct strings, so the order of the
	 * replacements does not change the result.
	 */
	public static String fromXMLValue(String value) {
		String result = value.replace(XMLae,"ä");
		result = result.replace(XMLue,"ü");
		result = result.replace(XMLoe,"ö");
		result = result.replace(XMLAE,"Ä");
		result = result.replace(XMLUE,"Ü");
		result = result.replace(XMLOE,"Ö");
		result = result.replace(XMLSZ,"ß");
		return result;
	}

	/**
	 * Path and string fields stay null until an element with text is loaded; an empty element
	 * leaves the previous value, so a project load keeps startup values it does not override.
	 */
	private File model = null;
	private File oracleTarget = null;
	private File javaTarget = null;
	private File javaBackup = null;
	private String databaseConnection;
	private String databaseUser;
	/**
	 * Kept when no FontSize attribute is read, both before any load and after a load whose file
	 * lacks it.
	 */
	private int fontSize = 12;
	private boolean test = false;
	private boolean secure = false;
	private boolean staticOperationsAsTools = false;
	private boolean useIconVisitor = false;
	private boolean metaModel = false;
	private boolean globalSequencer = false;
	private boolean incremental = false;
	private boolean priorBasetypes = false;
	private boolean finalParameters = false;
	private boolean allClassesInvokers = false;
	private boolean withErrorService = false;
	private boolean messagesForEventsOnly=false;

	/**
	 * Joins the directory path and the file name with the platform separator.
	 */
	private File getStartupConfigurationFile(File startUpDirectory) {
		return new File(startUpDirectory.getPath()+File.separator+ConfigurationFileName);
	}

	/**
	 * Parses the startup file inside the given directory (project false) or the project file
	 * inside the given model path (project true) and overwrites the fields from it. Every flag is
	 * reset to the presence of its attribute, while the font size and the six values change only
	 * when present. Any exception, such as a missing file, a non-numeric font size, a missing
	 * child or a non-text first child, is rethrown as an IOException carrying only the structure
	 * message.
	 */
	public void load(File configuration, boolean project) throws IOException {
		// Only a startup load records the file that save writes first; a project load leaves it
		// unchanged.
		if (!project) {
			startupConfigurationFile = getStartupConfigurationFile(configuration);
		}
		DOMParser parser = new DOMParser();
		try {
			// configuration files never contain a DOCTYPE; rejecting it blocks external entities
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			String path;
			// project chooses which of the two file names is resolved inside the given directory.
			if (project) path = getProjectConfigurationFile(configuration).getAbsolutePath();
			else path = getStartupConfigurationFile(configuration).getAbsolutePath();
			parser.parse(path);
			Document configurationDocument = parser.getDocument();
			Element root  = configurationDocument.getDocumentElement();
			// Only an existing attribute replaces the current size; a non-numeric value raises
			// NumberFormatException, which the outer catch turns into an IOException.
			if (root.hasAttribute(FontSizeAttributeName)) {
				fontSize = Integer.parseInt(root.getAttribute(FontSizeAttributeName));
			}
			// Presence, not value, decides each flag, and every flag is reassigned, so a project
			// load clears flags its file lacks even when the startup file set them.
			test = root.hasAttribute(TestAttributeName);
			secure = root.hasAttribute(SecureAttributeName);
			staticOperationsAsTools = root.hasAttribute(StaticOperationsasToolsAttributeName);
			useIconVisitor = root.hasAttribute(UseIconVisitorAttributeName);
			metaModel = root.hasAttribute(MetaModelAttributeName);
			globalSequencer = root.hasAttribute(GlobalSequencerAttributeName);
			incremental = root.hasAttribute(IncrementalAttributeName);
			priorBasetypes = root.hasAttribute(PriorBasetypesAttributeName);
			finalParameters = root.hasAttribute(FinalParametersAttributeName);
			allClassesInvokers = root.hasAttribute(AllClassesInvokersAttributeName);
			messagesForEventsOnly=root.hasAttribute(MessagesForEventsOnlyAttributeName);
			withErrorService=root.hasAttribute(WithErrorServiceAttributeName);
			// item counts every child node, text included, so the indexes only line up when the
			// six elements follow one another with nothing between them, as save appends them.
			Node model = root.getChildNodes().item(ModelPosition);
			if (model.hasChildNodes()) {
				// Only the first child is read, and it must be a Text node; otherwise the cast
				// fails and the load ends in the outer catch.
				this.model = new File(fromXMLValue(((Text)model.getFirstChild()).getData()));
			}
			Node oracleTarget = root.getChildNodes().item(OracleTargetPosition);
			if (oracleTarget.hasChildNodes()) {
				this.oracleTarget = new File(fromXMLValue(((Text)oracleTarget.getFirstChild()).getData()));
			}
			Node javaTarget = root.getChildNodes().item(JavaTargetPosition);
			if (javaTarget.hasChildNodes()) {
				this.javaTarget = new File(fromXMLValue(((Text)javaTarget.getFirstChild()).getData()));
			}
			Node javaBackup = root.getChildNodes().item(JavaBackupPosition);
			if (javaBackup.hasChildNodes()) {
				this.javaBackup = new File(fromXMLValue(((Text)javaBackup.getFirstChild()).getData()));
			}
			Node databaseConnection = root.getChildNodes().item(DatabaseConnectionPosition);
			if (databaseConnection.hasChildNodes()) {
				this.databaseConnection = fromXMLValue(((Text)databaseConnection.getFirstChild()).getData());
			}
			Node databaseUser = root.getChildNodes().item(DatabaseUserPosition);
			if (databaseUser.hasChildNodes()) {
				this.databaseUser = fromXMLValue(((Text)databaseUser.getFirstChild()).getData());
			}
			// After a startup load, the model path just read is used as a directory; if the
			// project file exists inside it, that file is loaded into the same fields, so its
			// values take precedence. The nested call passes true for project, so it never
			// recurses further.
			if (!project && this.model != null && this.model.exists() && getProjectConfigurationFile(this.model).exists()) {
				try {
					load(this.model , true);
				} catch (IOException ioe) {
					System.out.println("Project configuration could not be read!");
				}
			}
		} catch (Exception e) {
			throw new IOException(ConfigurationStructureErrorText); 
		}
	}
	
	public boolean isMetaModel() {
		return metaModel;
	}

	public boolean isGlobalSequencer() {
		return globalSequencer;
	}

	public boolean isIncremental() {
		return incremental;
	}
	
	public boolean isSecure() {
		return secure;
	}
	
	public boolean isTest() {
		return test;
	}
	
	public boolean isStaticOperationsAsTools() {
		return staticOperationsAsTools;
	}
	
	public boolean isUseIconVisitor() {
		return useIconVisitor;
	}

	public boolean isMessagesForEventsOnly() {
		return messagesForEventsOnly;
	}
	
	public boolean isPriorBasetypes() {
		return priorBasetypes;
	}

	public boolean isFinalParameters() {
		return finalParameters;
	}

	public boolean areAllClassesInvokers() {
		return allClassesInvokers;
	}

	public boolean isWithErrorService() {
		return withErrorService;
	}	
	
	public int getFontSize() {
		return fontSize;
	}
	public File getModel() {
		return model;
	}
	public File getOracleTarget() {
		return oracleTarget;
	}
	public File getJavaTarget() {
		return javaTarget;
	}
	public File getJavaBackup() {
		return javaBackup;
	}
	public String getDatabaseConnection() {
		return databaseConnection;
	}
	public String getDatabaseUser() {
		return databaseUser;
	}
		
	/**
	 * Builds a fresh document from the arguments rather than the fields, which stay unchanged, and
	 * writes it to the startup file from the last startup load and to the project file inside the
	 * model path. A false flag writes no attribute, a null value writes an empty element, and the
	 * font size is always written.
	 */
	public void save(boolean test,boolean globalSequencer,boolean metaModel, boolean incremental, boolean secure, boolean staticOperationsAsTools, boolean useIconVisitor, boolean priorBasetypes, boolean finalParameters, boolean allClassesInvokers, boolean messagesForEventsOnly ,boolean withErrorService , int fontSize, File model, File oracleTarget, File javaTarget, File javaBackup, String databaseConnection, String databaseUser) throws IOException {
		DocumentImpl configurationDocument = new DocumentImpl();
		Element rootNode = configurationDocument.createElement(RootElementName);
		rootNode.setAttribute(FontSizeAttributeName,new Integer(fontSize).toString());
		if (test) rootNode.setAttribute(TestAttributeName,EmptyStringIndicatingTrue);
		if (secure) rootNode.setAttribute(SecureAttributeName, EmptyStringIndicatingTrue);
		if (staticOperationsAsTools) rootNode.setAttribute(StaticOperationsasToolsAttributeName,EmptyStringIndicatingTrue);
		if (useIconVisitor) rootNode.setAttribute(UseIconVisitorAttributeName,EmptyStringIndicatingTrue);
		if (incremental) rootNode.setAttribute(IncrementalAttributeName,EmptyStringIndicatingTrue);
		if (priorBasetypes) rootNode.setAttribute(PriorBasetypesAttributeName,EmptyStringIndicatingTrue);
		if (finalParameters) rootNode.setAttribute(FinalParametersAttributeName,EmptyStringIndicatingTrue);
		if (allClassesInvokers) rootNode.setAttribute(AllClassesInvokersAttributeName,EmptyStringIndicatingTrue);
		if (messagesForEventsOnly) rootNode.setAttribute(MessagesForEventsOnlyAttributeName,EmptyStringIndicatingTrue);
		if (withErrorService) rootNode.setAttribute(WithErrorServiceAttributeName,EmptyStringIndicatingTrue);
		if (metaModel) rootNode.setAttribute(MetaModelAttributeName,EmptyStringIndicatingTrue);
		if (globalSequencer) rootNode.setAttribute(GlobalSequencerAttributeName,EmptyStringIndicatingTrue);			
		// The six child elements are appended in the order of the position constants, and each is
		// appended even when empty, so that load's indexes stay valid.
		configurationDocument.appendChild(rootNode);
		Element modelNode = configurationDocument.createElement(ModelElementName);
		rootNode.appendChild(modelNode);
		if (model != null) {
			modelNode.appendChild(configurationDocument.createTextNode(toXMLValue(model.getPath())));
		}
		Element oracleTargetNode = configurationDocument.createElement(OracleTargetElementName);
		rootNode.appendChild(oracleTargetNode);
		if (oracleTarget != null) {
			oracleTargetNode.appendChild(configurationDocument.createTextNode(toXMLValue(oracleTarget.getPath())));
		}
		Element javaTargetNode = configurationDocument.createElement(JavaTargetElementName);
		rootNode.appendChild(javaTargetNode);
		if (javaTarget != null) {
			javaTargetNode.appendChild(configurationDocument.createTextNode(toXMLValue(javaTarget.getPath())));
		}
		Element javaBackupNode = configurationDocument.createElement(JavaBackupElementName);
		rootNode.appendChild(javaBackupNode);
		if (javaBackup != null) {
			javaBackupNode.appendChild(configurationDocument.createTextNode(toXMLValue(javaBackup.getPath())));
		}
		Element databaseConnectionNode = configurationDocument.createElement(DatabaseConnectionElementName);
		rootNode.appendChild(databaseConnectionNode);
		if (databaseConnection != null) {
			databaseConnectionNode.appendChild(configurationDocument.createTextNode(toXMLValue(databaseConnection)));
		}
		Element databaseUserNode = configurationDocument.createElement(DatabaseUserElementName);
		rootNode.appendChild(databaseUserNode);
		if (databaseUser != null) {
			databaseUserNode.appendChild(configurationDocument.createTextNode(toXMLValue(databaseUser)));
		}
		// The same document goes to both files, so the startup and project configuration have
		// identical content after a save.
		XMLSerializer serializer = new XMLSerializer();
		serializer.setOutputCharStream(new FileWriter(startupConfigurationFile));
		serializer.serialize(configurationDocument);
		serializer = new XMLSerializer();
		serializer.setOutputCharStream(new FileWriter(getProjectConfigurationFile(model)));
		serializer.serialize(configurationDocument);
	}

	/**
	 * The project file sits inside the given path, which is therefore treated as a directory.
	 */
	private File getProjectConfigurationFile(File modelDirectory) {
		return new File(modelDirectory,ProjectConfigurationFileName);
	}
 
}
