/*
 * Produces a facade class's source by loading a pattern resource, either the fake one or the
 * regular one, and replacing its placeholders. Every #####1 becomes the class's long name, the
 * first #####2 the generated operations, and #####3 a model package import or fake id management.
 * The class also holds type-name constants, both Java names and Oracle JDBC column and in/out
 * types, that the other generators read.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.IOException;

import model.NameStructure;

public class JavaFacadeGenerator {
	public static final NameStructure FacadeSuffix = new NameStructure("Facade");
	private static final String FacadePatternName = "XXXXXFacade";
	private static final String FakeFacadePatternName = "XXXXXFakeFacade";

	// Constants for typing
	public static final NameStructure JavaInteger = new NameStructure("long");
	public final static NameStructure JavaIntegerObject = new NameStructure("Long");
	protected static final NameStructure JavaString = new NameStructure("String");
	/**
	 * Text and string model types share the Java String name, just as client timestamps share the
	 * client Date name.
	 */
	protected static final NameStructure JavaText = JavaString;
	public static final NameStructure JavaClientDate = new NameStructure(
			"java.util.Date");
	public static final NameStructure JavaClientTimestamp = JavaClientDate;
	public static final NameStructure JavaFraction = new NameStructure(
			GeneratorConstants.CommonConstantsPackageName
					+ "."
					+ GeneratorConstants.FractionClassName);
	protected static final String JavaKey = "long";
	protected static final NameStructure JavaVoid = new NameStructure("void");

	// OracleJDBC datatypes
	protected static final String IntegerOracleJDBCReturnType = "NUMBER";
	protected static final String KeyOracleJDBCReturnType = "NUMBER";
	protected static final String StringOracleJDBCReturnType = "VARCHAR";
	protected static final String FractionOracleJDBCReturnType = "VARCHAR";
	protected static final String TextOracleJDBCReturnType = "CLOB";
	protected static final String DateOracleJDBCReturnType = "DATE";
	protected static final String TimestampOracleJDBCReturnType = "TIMESTAMP";
	protected static final String IntegerOracleJDBCInOutType = "Long";
	protected static final String KeyOracleJDBCInOutType = "Long";
	protected static final String StringOracleJDBCInOutType = "String";
	protected static final String FractionOracleJDBCInOutType = "String";
	/**
	 * Text is the only type with separate directions: a StringForClob input type and a String
	 * output type. Every other type uses one in/out name.
	 */
	protected static final String TextOracleJDBCInType = "StringForClob";
	protected static final String TextOracleJDBCOutType = "String";
	protected static final String DateOracleJDBCInOutType = "Date";
	protected static final String TimestampOracleJDBCInOutType = "Timestamp";
	private model.Class clss;
	private boolean fake;
	private boolean forDebug;
	private boolean meta;

	public JavaFacadeGenerator(model.Class clss, boolean fake, boolean meta,
			boolean forDebug) {
		super();
		this.clss = clss;
		this.forDebug = forDebug;
		this.meta = meta;
		// Transient hierarchies always get a fake facade, whatever the fake argument says.
		this.fake = fake || this.clss.isTransientHierarchy();
	}

	public String generate() throws IOException {
		String contents = FileManagement.openResourceFile((this.fake ? FakeFacadePatternName
				: FacadePatternName)
				+ ".txt");
		contents = contents.replaceAll("#####1", this.clss.getName()
				.getLongName());
		contents = contents.replaceFirst("#####2", generateOperations());
		// to import da wenn ein root class ist diese objekte jeweils daraus
		// instanziert
		String modelImport = this.clss.isAbstract() ? ""
				: "import "
						+ GeneratorConstants.calculateCompletePackageName(
								this.clss, true) + ".*;";
		// Abstract classes get an empty replacement, so the placeholder simply disappears.
		contents = contents.replaceFirst("#####3", modelImport);
		if (this.fake) {
			// The first #####3 is already replaced, so this targets the next occurrence.
			// replaceFirst leaves the text unchanged if there is none. Only fake root classes
			// receive the id code.
			contents = contents.replaceFirst("#####3",
					this.clss.isRootClass() ? getFakeManagement() : "");
		}
		return contents;
	}

	/**
	 * The generated counter starts at 0 and getTheNextId increments it before returning, so the
	 * first id is 1, then 2. The static synchronized method serializes concurrent callers.
	 */
	private String getFakeManagement() {

		return "	static private Long sequencer = new Long(0);\n" + "\n"
				+ "	static synchronized protected long getTheNextId(){\n" + "		long result = -1;\n"
				+ "		result = sequencer.longValue() + 1;\n"
				+ "		sequencer = new Long(result);\n" + "		return result;\n"
				+ "	}\n" + "\n" + "	protected long getNextId(){\n" + "		return getTheNextId();\n" + "	}\n" + "\n"
				+ "	";
	}

	private String generateOperations() {
		JavaFacadeOperationsGenerator generator = new JavaFacadeOperationsGenerator(
				this.clss, this.fake, this.meta, this.forDebug);
		return generator.generate();
	}
}
