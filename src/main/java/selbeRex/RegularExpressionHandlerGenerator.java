/*
 * Emits one static field per string type restriction of the model, each a RegularExpressionHandler
 * built from the restriction's regular expression, escaped so it fits into a generated Java string
 * literal.
 */
package selbeRex;

import model.Model;
import model.StringTypeRestriction;

/**
 * Generates the regular expression handlers of the string type restrictions of the model.
 */
public class RegularExpressionHandlerGenerator extends Printer {
	private static final String RegularExpressionHandlerName = "RegularExpressionHandler";
  private Model model;

	public RegularExpressionHandlerGenerator(Model model) {
		this.model = model;
	}

	public String generate() {
    this.generateHandlers();
		return result.toString();
	}

	private void generateHandlers() {
		this.pushStandardTabAndNewline();
    for (StringTypeRestriction current : this.model.getRestrictions())
      this.generateHandler(current);
		this.newline();
	}

	private void generateHandler(StringTypeRestriction restriction) {
		this.append(new StringBuilder("public static ").append(RegularExpressionHandlerName).
				append(" ").append(restriction.getName().firstToLowerCase()).toString());
		// now clean the regular expression String from all special characters, which have to be escaped
		StringBuffer netto = new StringBuffer(restriction.getRegExp());
		if ("\\".equals("\\")){
			int pos = netto.indexOf("\\");
			while (pos >= 0){
				// Each backslash becomes four backslashes; the search resumes at pos + 4, past
				// every inserted one, so the loop terminates.
				netto.replace(pos, pos + 1, "\\\\\\\\");
				pos = netto.indexOf("\\", pos + 4);
			}
		}
		int pos = netto.indexOf("\"");
		while (pos >= 0){
			// Each quote becomes backslash, backslash, quote; resuming at pos + 3 skips the
			// inserted quote.
			netto.replace(pos, pos + 1, "\\\\\"");
			pos = netto.indexOf("\"", pos + 3);
		}
		pos = netto.indexOf("\n");
		while (pos >= 0){
			// A newline closes the literal and continues it on the next line with + concatenation;
			// resuming at pos + 5 lands past the inserted newline.
			netto.replace(pos, pos + 1, "\" + \n\t\t\"");
			pos = netto.indexOf("\n", pos + 5);
		}
		this.append(new StringBuilder(" = new ").append(RegularExpressionHandlerName).
				append("( \"").append(netto).append("\" );").toString());
		this.newline();
	}
}
