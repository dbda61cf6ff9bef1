/*
 * Default state for model text: each scan call looks at the current position and either emits a
 * fixed punctuation token and moves past it, or switches to a comment, regular expression, line
 * comment, whitespace or identifier state. Each token takes scanner.position before the advance,
 * so it records where its text starts. Any character not matched here falls to the identifier
 * state without being consumed, so that state scans it from the beginning.
 */
package scanner;

public class ScannerModelStandardState extends ScannerStandardState {
    protected ScannerModelStandardState(Scanner s) {
        super(s);
    }
    protected void scan()
            throws ScannerException {
        if (scanner.startsWith("[")) {
            scanner.appendToken(new OpenIndexBracketSymbolToken(scanner.position));
            scanner.advancePosition("[");
            return;
        }
        if (scanner.startsWith("]")) {
            scanner.appendToken(new CloseIndexBracketSymbolToken(scanner.position));
            scanner.advancePosition("]");
            return;
        }
        if (scanner.startsWith("{")) {
            scanner.appendToken(new BlockStartSymbolToken(scanner.position));
            scanner.advancePosition(")");
            return;
        }
        if (scanner.startsWith("}")) {
            scanner.appendToken(new BlockEndSymbolToken(scanner.position));
            scanner.advancePosition(")");
            return;
        }

        // Matched only as a pair; a single '*' is not handled here and falls through to the
        // identifier state.
        if (scanner.startsWith("**")) {
            scanner.appendToken(new ManySymbolToken(scanner.position));
            scanner.advancePosition("**");
            return;
        }
        if (scanner.startsWith(")")) {
            scanner.appendToken(new CloseBracketSymbolToken(scanner.position));
            scanner.advancePosition(")");
            return;
        }
        // Example: at '::=' the second character is ':', so this test fails and the '::=' test
        // below matches instead, which is why testing ':=' first causes no overlap.
        if (scanner.startsWith(":=")) {
            scanner.appendToken(new VariableAssignmentSymbolToken(scanner.position));
            scanner.advancePosition(":=");
            return;
        }
        if (scanner.startsWith("(")) {
            scanner.appendToken(new OpenBracketSymbolToken(scanner.position));
            scanner.advancePosition("(");
            return;
        }
        if (scanner.startsWith("##")) {
            scanner.appendToken(new ShortNameSeparatorSymbolToken(scanner.position));
            scanner.advancePosition("##");
            return;
        }
        if (scanner.startsWith("@@")) {
            scanner.appendToken(new ViewNameSeparatorSymbolToken(scanner.position));
            scanner.advancePosition("@@");
            return;
        }
        // Here a comma always becomes a separator token; commas inside angle brackets are absorbed
        // only once the identifier state is active.
        if (scanner.startsWith(",")) {
            scanner.appendToken(new SeparatorSymbolToken(scanner.position));
            scanner.advancePosition(",");
            return;
        }
        if (scanner.startsWith(";")) {
            scanner.appendToken(new GoOnSymbolToken(scanner.position));
            scanner.advancePosition(";");
            return;
        }
        if (scanner.startsWith("::=")) {
            scanner.appendToken(new BySymbolToken(scanner.position));
            scanner.advancePosition("::=");
            return;            
        }
        // The comment, regular expression and line comment states are entered with their opening
        // marker already consumed by this state.
        if (scanner.startsWith("/*")) {
            scanner.setState(scanner.theScannerCommentState);                
            scanner.advancePosition("/*");
            return;
        }
        if (scanner.startsWith("'")) {
            scanner.setState(scanner.theScannerRegExpState);                
            scanner.advancePosition("'");
            return;
        }
        if (scanner.startsWith("//")) {
            scanner.setState(scanner.theScannerLineCommentState);                
            scanner.advancePosition("//");
            return;
        }
        // Whitespace is not consumed here; the whitespace state collects the whole run.
        if (scanner.startsWithWhiteSpace()) {
            scanner.setState(scanner.theScannerWhiteSpaceState);
            return;
        }
        scanner.setState(scanner.theScannerIdentifierState);
        return;
    }
}
