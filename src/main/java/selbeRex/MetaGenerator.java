/*
 * Specializes a generation run so that the schema, delete script, object-exists, package body,
 * package specification and script generators are replaced by their meta variants. The Java facade
 * generator is built with its third flag set to true. The base Generator drives the run and calls
 * these factory methods. The Oracle instance step is replaced by copying the object facade package
 * specification and body into the current Oracle target directory and executing each against the
 * database.
 */
package selbeRex;

import cymeRel.Database;
import cymeRel.FileManagement;
import cymeRel.NotConnectedException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import model.Model;

/**
 * Switches the generators for the scripts to their meta variants.
 */
public class MetaGenerator extends Generator {
	
	public MetaGenerator(
		GeneratorObserver observer, 
		boolean secure,
		boolean incrementalGeneration,
		boolean priorBasetypes,
		boolean withErrorService,
		boolean test
	) {
		// The second and third superclass arguments are fixed to false whatever the caller wants;
		// the remaining flags are passed through unchanged.
		super( observer, false, false, secure, incrementalGeneration,
				priorBasetypes, withErrorService, test );
	}

	@Override
	protected OracleSchemaGenerator createOracleSchemaGenerator(Model model, boolean create, boolean oldScriptExists, boolean incrementalGeneration) {
		// The create argument is ignored and true is passed instead, so the meta schema generator
		// always creates the statements.
		return new OracleMetaSchemaGenerator(model,  true, oldScriptExists, incrementalGeneration );// always implicitly create the statements
	}

	@Override
	protected OracleDeleteScriptGenerator createOracleDeleteScriptGenerator(Model model, int howMuch, boolean incrementalGeneration) {
		return new OracleMetaDeleteScriptGenerator( model, howMuch, incrementalGeneration );
	}

	@Override
	protected ObjectExistsGenerator createObjectExistsGenerator(Model model) {
		return new ObjectExistsMetaGenerator(model);
	}

	@Override
	protected OraclePackageGenerator createOraclePackageBody(
			model.Class clss) {
		return new OraclePackageBodyMetaGenerator(clss);
	}

	@Override
	protected void copyOracleInstanceFiles() throws IOException {
		// The specification is handled before the body because Oracle compiles a package body only
		// against an existing package specification.
		this.copyObjectFacadePKS();
		this.copyObjectFacadePKB();
	}
	
	private void copyObjectFacadePKB() throws IOException {
		// open the file
		String objectFacadePKBName = GeneratorConstants.ObjectFacadeName + ".pkb";
		String contents = 
			FileManagement.openResourceFile( objectFacadePKBName );
		// copy the file to the oracle directory
		File target = new File(
			FileManagement.getCurrentOracleTarget().getPath()
			+ File.separator + GeneratorConstants.ObjectFacadeName + ".pkb" );
		FileManagement.saveFile(target, contents, false );
		// copy the package creation to the database
		try {
			// Without a connection the exception message goes to the observer and the method
			// returns normally, so the file saved just before remains in the Oracle target
			// directory.
			Database.executeStatement(contents, this.observer);
		} catch(NotConnectedException e) {
			observer.sendMessage(e.getMessage());
		}
		
	}
	
	private void copyObjectFacadePKS() throws IOException {
		// open the file
		String objectFacadePKSName = GeneratorConstants.ObjectFacadeName + ".pks";
		String contents = 
			FileManagement.openResourceFile( objectFacadePKSName );
		// copy the file to the oracle directory
		File target = new File(
			FileManagement.getCurrentOracleTarget().getPath()
			+ File.separator + GeneratorConstants.ObjectFacadeName + ".pks" );
		FileManagement.saveFile(target, contents, false );
		// copy the package creation to the database
		try {
			Database.executeStatement(contents, this.observer);
		} catch(NotConnectedException e) {
			observer.sendMessage(e.getMessage());
		}
	}

	@Override
	protected OraclePackageGenerator createOraclePackageSpecificationGenerator(
			model.Class clss) {
		return new OraclePackageSpecificationMetaGenerator(clss);
	}

	@Override
	protected OracleScriptGenerator createOracleScriptGenerator(Model model) {
		return new OracleScriptMetaGenerator(model);
	}
	
	@Override
	protected JavaFacadeGenerator createJavaFacadeGenerator(model.Class clss) {
		return new JavaFacadeGenerator(clss, this.fake, true, this.forDebug ); 
	}

	@Override
	protected boolean newTablesNeeded(Vector<String> statements,
			GeneratorObserver observer) throws IOException {
		// Always reports that new tables are needed, without inspecting the given statements or
		// using the observer.
		return true;
	}

}
