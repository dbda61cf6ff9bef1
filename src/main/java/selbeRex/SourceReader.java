/*
 * Loads every given source file, in list order, into a SourcePackage and collects them into one
 * SourcePackageList. The first IOException stops the read and becomes a GeneratorException.
 */
package selbeRex;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import model.SourcePackage;
import model.SourcePackageList;

public class SourceReader {
    private Vector<File> sourceFiles;

    public SourceReader(Vector<File> sourceFiles) {
        this.sourceFiles = sourceFiles;
    }

    public SourcePackageList read() throws GeneratorException {
        SourcePackageList result = new SourcePackageList();
        Iterator<File> sourceIterator = sourceFiles.iterator();
        while (sourceIterator.hasNext()) {
            File current = sourceIterator.next();
            try {
                // The file's contents are opened through FileManagement and paired with the File
                // itself.
                result.add(new SourcePackage(current, FileManagement.openFile(current)));
            } catch (IOException ioe) {
                // The failing file and the value 0 are attached to the exception; files after it
                // are not read.
                throw new GeneratorException(ioe.getMessage(), current, 0);
            }
        }
        return result;
    }
}
