/*
 * Generator variant whose factory overrides supply the hierarchy-specific Oracle generators:
 * schema, delete script, object-exists check, package specification and body, and script. It also
 * decides whether the database tables have to be rebuilt. The base Generator calls these
 * factories, and this class only chooses which implementations are created. The rebuild check
 * compares the newest generated schema and class-facade package files with those from the previous
 * run.
 */
package selbeRex;

import cymeRel.Database;
import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import model.Model;

public class HierarchyGenerator extends Generator {

    //**** Constructor ***********************************

    public HierarchyGenerator(GeneratorObserver observer,
                              boolean fake,
                              boolean forDebug,
                              boolean secure,
                              boolean incrementalGeneration,
                              boolean priorBasetypes,
                              boolean withErrorService,
                              boolean test) {
        // Every flag goes to the base Generator unchanged; the class keeps no state of its own.
        super(observer, fake, forDebug, secure, incrementalGeneration, priorBasetypes, withErrorService, test);
    } // HierarchyGenerator

    //**** Local helpers *********************************

    protected OracleSchemaGenerator createOracleSchemaGenerator(Model model, boolean create, boolean oldScriptExists, boolean incrementalGeneration) {
        // The create argument is not forwarded: the hierarchy schema generator always receives
        // true.
        return new OracleHierarchySchemaGenerator(model, true, oldScriptExists, incrementalGeneration);
    } // createOracleSchemaGenerator

    protected OracleDeleteScriptGenerator createOracleDeleteScriptGenerator(Model model, int howMuch, boolean incrementalGeneration) {
        return new OracleHierarchyDeleteScriptGenerator(model, howMuch, incrementalGeneration);
    } // createOracleDeleteScriptGenerator

    protected ObjectExistsGenerator createObjectExistsGenerator(Model model) {
        return new ObjectExistsHierarchyGenerator(model);
    } // createObjectExistsGenerator

    protected OraclePackageGenerator createOraclePackageBody(model.Class clss) {
        return new OraclePackageBodyHierarchyGenerator(clss);
    }  // createOraclePackageBody

    /**
     * In this variant the base class's instance-file copy step does nothing.
     */
    protected void copyOracleInstanceFiles() {
        // nothing to do here
    } // copyOracleInstanceFiles

    protected OraclePackageGenerator createOraclePackageSpecificationGenerator(model.Class clss) {
        return new OraclePackageSpecificationHierarchyGenerator(clss);
    } // createOraclePackageSpecificationGenerator

    protected OracleScriptGenerator createOracleScriptGenerator(Model model) {
        return new OracleScriptHierarchyGenerator(model);
    } // createOracleScriptGenerator

    protected JavaFacadeGenerator createJavaFacadeGenerator(model.Class clss) {
        // Builds the facade from the inherited fake and forDebug flags, with the third argument
        // fixed to false.
        return new JavaFacadeGenerator(clss, fake, false, forDebug);
    } // createJavaFacadeGenerator

    /**
     * Returns true in three cases: the database has no tables yet, any of the six compared files
     * is absent, or any old/new pair differs in content. It returns false only when schema,
     * package specification and package body all match.
     */
    protected boolean newTablesNeeded(Vector<String> statements, GeneratorObserver observer) throws IOException {

        // An empty table list means a fresh database, so rebuilding is required and no files are
        // read.
        if (Database.getTableNames(observer).size() == 0) {
            // newly set up database
            return true;
        }

        // check whether generated schema and class facade package differ from the last generated ones.
        File oldSchemaFile =
                new File(FileManagement.getLastOracleTarget().getPath() +
                        File.separator + model.getName() + ".sql");
        // Each artifact is looked up by the same file name in the last and in the current Oracle
        // target folder: the model's .sql schema and the class facade's .pks and .pkb files.
        File newSchemaFile =
                new File(FileManagement.getCurrentOracleTarget().getPath() +
                        File.separator + model.getName() + ".sql");
        File oldClassFacadePackageFile =
                new File(FileManagement.getLastOracleTarget().getPath() +
                        File.separator + GeneratorConstants.ClassFacadeName + ".pks");
        File newClassFacadePackageFile =
                new File(FileManagement.getCurrentOracleTarget().getPath() +
                        File.separator + GeneratorConstants.ClassFacadeName + ".pks");
        File oldClassFacadePackageBodyFile =
                new File(FileManagement.getLastOracleTarget().getPath() +
                        File.separator + GeneratorConstants.ClassFacadeName + ".pkb");
        File newClassFacadePackageBodyFile =
                new File(FileManagement.getCurrentOracleTarget().getPath() +
                        File.separator + GeneratorConstants.ClassFacadeName + ".pkb");
        // A missing file on either side means the two runs cannot be compared, so rebuilding is
        // chosen.
        if (oldSchemaFile == null || newSchemaFile == null ||
                oldClassFacadePackageFile == null || newClassFacadePackageFile == null ||
                oldClassFacadePackageBodyFile == null || newClassFacadePackageBodyFile == null ||
                !oldSchemaFile.exists() || !newSchemaFile.exists() ||
                !oldClassFacadePackageFile.exists() || !newClassFacadePackageFile.exists() ||
                !oldClassFacadePackageBodyFile.exists() || !newClassFacadePackageBodyFile.exists()) {
            return true;
        }

        // Each pair is compared by full content as returned by openFile; a change in any one of
        // the three files forces a rebuild.
        boolean schema = FileManagement.openFile(newSchemaFile).equals(FileManagement.openFile(oldSchemaFile));
        boolean packageSpecification = FileManagement.openFile(newClassFacadePackageFile).equals(FileManagement.openFile(oldClassFacadePackageFile));
        boolean packageBody = FileManagement.openFile(newClassFacadePackageBodyFile).equals(FileManagement.openFile(oldClassFacadePackageBodyFile));
        if (schema && packageSpecification && packageBody) {
            return false;
        }
        return true;
    } // newTablesNeeded


} // HierarchyGenerator
