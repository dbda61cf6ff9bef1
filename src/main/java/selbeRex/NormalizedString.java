package selbeRex;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps a text together with its whitespace-free form. Heads then match regardless of spacing and
 * line breaks, and results are reported as indices into the original text.
 */
public class NormalizedString {
	private StringBuffer nettoString;
	private String bruttoString;
	/**
	 * Indices in the original text of all whitespace characters, in ascending order. They map
	 * whitespace-free indices back to the original.
	 */
	private Vector<Integer> whiteSpacePositions;

	public NormalizedString(String s) {
		bruttoString = s;
		nettoString = new StringBuffer();
		whiteSpacePositions = new Vector<Integer>();
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				whiteSpacePositions.add(new Integer(i));
			}
			else {
				nettoString.append(s.charAt(i));
			}
		}
	}

	public String getBruttoString() {
		return bruttoString;
	}

	public int getEndPosition(NormalizedString s) {
		// Takes the first occurrence in the whitespace-free text. A match may start or end inside
		// a token.
		int position = nettoString.indexOf(s.nettoString.toString());
		if (position >= 0) {
			position += s.nettoString.length();
			// Maps the index just after the match back to the original text, then looks for the
			// next "{" from there. Example: "void f() {" has whitespace at 4 and 8. The head "void
			// f()" ends at stripped index 7, which maps to 9, where "{" stands.
			Iterator<Integer> whites = whiteSpacePositions.iterator();
			while (whites.hasNext()) {
				int current = (whites.next()).intValue();
				if (current <= position) {
					position++;
				}
			}
			return bruttoString.indexOf("{", position);
		}
		// else
		return position; // -1
	}

	public int getStartPosition(NormalizedString s) {
		int position = nettoString.indexOf(s.nettoString.toString());
		if (position >= 0) {
			// Each whitespace at or before the running position shifts it by one, and ascending
			// order lets the shifts accumulate. Example: in "a b c" (whitespace at 1 and 3),
			// stripped index 2 of "c" becomes 3, then 4.
			Iterator<Integer> whites = whiteSpacePositions.iterator();
			while (whites.hasNext()) {
				int current = (whites.next()).intValue();
				if (current <= position) {
					position++;
				}
			}
			return position;
		}
		// else
		return position;
	}

	/***
	 * Find and return an old comment the beginning of which precedes the
	 * beginning of one of the given operation heads in the concrete class text.
	 *
	 * @param operationVariants
	 *            Operation heads we check for comments in front of.
	 *
	 * @return Contained comment if/so if found, else the empty string.
	 */
	public String findComment(Collection<String> operationVariants) {
		String result = "";
		for (String currentOperationVariant : operationVariants) {
			result = findComment(currentOperationVariant);
			if (!result.equals("")) {
				break;
			}
		}
		return result;
	}

	/***
	 * Find and return an old comment the beginning of which precedes the
	 * beginning of <code>operation</code> in the concrete class text.
	 *
	 * @param operation
	 *            Operation we check for comments in front of.
	 *
	 * @return Contained comment if/so if found, else the empty string.
	 */
	public String findComment(String operation) {
		// Same backward search as MethodFinder.findComment, run on this text itself.
		NormalizedString methodHead = new NormalizedString(operation);
		int headStart = getStartPosition(methodHead);
		if (headStart >= 0) {
			StringBuffer inFrontOf = new StringBuffer(getBruttoString().substring(0, headStart));
			StringBuffer comment = new StringBuffer();
			while (inFrontOf.length() > 0 && Character.isWhitespace(inFrontOf.charAt(inFrontOf.length() - 1))) {
				comment.insert(0, inFrontOf.charAt(inFrontOf.length() - 1));
				inFrontOf.deleteCharAt(inFrontOf.length() - 1);
			}
			if (inFrontOf.length() > 0
					&& inFrontOf.substring(inFrontOf.length() - 2, inFrontOf.length()).equals(MethodFinder.JavaCommentEnd)) {
				comment.insert(0, MethodFinder.JavaCommentEnd);
				inFrontOf.delete(inFrontOf.length() - 2, inFrontOf.length());
				while (inFrontOf.length() > 1) {
					if (inFrontOf.substring(inFrontOf.length() - 2, inFrontOf.length()).equals(MethodFinder.JavaCommentStart)) {
						return MethodFinder.JavaCommentStart + comment.toString();
					}
					else if (inFrontOf.substring(inFrontOf.length() - 3, inFrontOf.length()).equals(MethodFinder.JavaDocsStart)) {
						return MethodFinder.JavaDocsStart + comment.toString();
					}
					// else
					comment
							.insert(0, inFrontOf.substring(inFrontOf.length() - 1, inFrontOf.length()));
					inFrontOf.deleteCharAt(inFrontOf.length() - 1);
				}
			}
		}
		return "";
	}

}
