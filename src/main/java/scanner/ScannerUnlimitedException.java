/*
 * A ScannerException subtype that adds nothing but its type, passing reason, file and position
 * straight through.
 */
package scanner;

import java.io.File;

public class ScannerUnlimitedException extends ScannerException {
    public ScannerUnlimitedException(String reason, File file, int position) {
        super(reason, file, position);
    }
}
