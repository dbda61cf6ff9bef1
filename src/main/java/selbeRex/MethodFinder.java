package selbeRex;

import java.util.Collection;

/**
 * Locates heads, bodies and leading comments of methods in an existing class text. Matching
 * ignores whitespace, and returned positions refer to the text as given.
 */
public class MethodFinder {

	static final String JavaDocsStart = "/**";
	static final String JavaCommentStart = "/*";
	static final String JavaCommentEnd = "*/";

	private NormalizedString classText;
	/**
	 * Index of the closing brace of the body last read by findMethod. Each findMethod call resets
	 * it to -1.
	 */
	private int bodyEnd;

	public MethodFinder(String oldJavaClassText) {
		classText = new NormalizedString(oldJavaClassText);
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
		// Variants are tried in iteration order and the first non-empty comment wins. An empty
		// collection yields "".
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
		NormalizedString methodHead = new NormalizedString(operation);
		int headStart = classText.getStartPosition(methodHead);
		if (headStart >= 0) {
			StringBuffer inFrontOf = new StringBuffer(classText.getBruttoString().substring(0, headStart));
			StringBuffer comment = new StringBuffer();
			// Whitespace between the comment and the head stays at the end of the returned
			// comment, so the comment keeps its original spacing when reinserted.
			while (inFrontOf.length() > 0 && Character.isWhitespace(inFrontOf.charAt(inFrontOf.length() - 1))) {
				comment.insert(0, inFrontOf.charAt(inFrontOf.length() - 1));
				inFrontOf.deleteCharAt(inFrontOf.length() - 1);
			}
			// Only a block comment separated from the head by whitespace alone is found. A line
			// comment or any other text yields "".
			if (inFrontOf.length() > 0
					&& inFrontOf.substring(inFrontOf.length() - 2, inFrontOf.length()).equals(JavaCommentEnd)) {
				comment.insert(0, JavaCommentEnd);
				inFrontOf.delete(inFrontOf.length() - 2, inFrontOf.length());
				while (inFrontOf.length() > 1) {
					if (inFrontOf.substring(inFrontOf.length() - 2, inFrontOf.length()).equals(JavaCommentStart)) {
						return JavaCommentStart + comment.toString();
					}
					else if (inFrontOf.substring(inFrontOf.length() - 3, inFrontOf.length()).equals(JavaDocsStart)) {
						return JavaDocsStart + comment.toString();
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

	/***
	 * Find and return an old method the head of which is contained in the concrete
	 * class text.
	 *
	 * @param heads
	 *            Operation heads we check for methods.
	 *
	 * @return Contained old method if/so if found, else the empty string.
	 */
	public String findMethod(Collection<String> heads) {
		String result = "";
		for (String currentHead : heads) {
			result = findMethod(currentHead);
			if (!result.equals("")) {
				break;
			}
		}
		return result;
	}

	/***
	 * Find and return an old method the head of which is contained in the concrete
	 * class text.
	 *
	 * @param head
	 *            Operation head we check for method.
	 *
	 * @return Contained old method if/so if found, else the empty string.
	 */
	public String findMethod(String head) {
		bodyEnd = -1;
		String result = "";
		NormalizedString methodHead = new NormalizedString(head);
		// bodyStart is the index of the first "{" after the head, not the end of the head.
		int bodyStart = classText.getEndPosition(methodHead);
		if (bodyStart < 0) {
			return result;
		}
// else
		if (bodyStart < classText.getBruttoString().length()) {
			result = getMethod(bodyStart);
		}
		return result;
	}

	private String getMethod(int bodyStart) {
		bodyEnd = bodyStart - 1;
		// -1 means no brace has been seen yet. The first "{" sets the count to 1, and the loop
		// stops when it falls back to 0 at the matching "}".
		int stacked = -1;
		while (stacked != 0) {
			bodyEnd++;
			if (bodyEnd == classText.getBruttoString().length()) {
				return "";
			}
// else
			String next = classText.getBruttoString().substring(bodyEnd, bodyEnd + 1);
			if (next.equals("{")) {
				if (stacked >= 0) {
					stacked++;
				}
				else {
					stacked = 1;
				}
			}
			if (next.equals("}")) {
				stacked--;
			}
			String current = classText.getBruttoString().substring(bodyEnd);
			// Braces inside block and line comments are not counted. The scan jumps to the
			// comment's last character and continues after it. An unterminated comment yields "",
			// as does running off the end of the text.
			if (current.startsWith(JavaCommentStart)) {
				int commentEnd = classText.getBruttoString().indexOf(JavaCommentEnd, bodyEnd);
				if (commentEnd < 0) {
					return "";
				}
				else {
					bodyEnd = commentEnd + (JavaCommentEnd.length()) - 1;
				}
			}
			if (current.startsWith("//")) {
				int commentEnd = classText.getBruttoString().indexOf("\n", bodyEnd);
				if (commentEnd < 0) {
					return "";
				}
				else {
					bodyEnd = commentEnd;
				}
			}
		}
		return classText.getBruttoString().substring(bodyStart, bodyEnd + 1);
	}

	/***
	 * Find and return the position the head of which is contained in the concrete
	 * class text.
	 *
	 * @param operationVariants
	 *            Operation heads we check for the position.
	 *
	 * @return position if/so if found, else -1.
	 */
	public int getHeadStartPosition(Collection<String> operationVariants) {
		// The first variant found wins. An empty collection, or no match at all, gives -1.
		int result = -1;
		for (String currentOperationVariant : operationVariants) {
			result = getHeadStartPosition(currentOperationVariant);
			if (result >= 0) {
				break;
			}
		}
		return result;
	}

	public int getHeadStartPosition(String operation) {
		return classText.getStartPosition(new NormalizedString(operation));
	}
	/***
	 * Find and return the position the head of which is contained in the concrete
	 * class text.
	 *
	 * @param operationVariants
	 *            Operation heads we check for the position.
	 *
	 * @return position if/so if found, else -1.
	 */
	public int getHeadEndPosition(Collection<String> operationVariants) {
		int result = -1;
		for (String currentOperationVariant : operationVariants) {
			result = getHeadEndPosition(currentOperationVariant);
			if (result >= 0) {
				break;
			}
		}
		return result;
	}


	/**
	 * Returns the index of the first "{" after the head, not the end of the head. It is -1 if
	 * either the head or a following brace is missing.
	 */
	public int getHeadEndPosition(String operation) {
		return classText.getEndPosition(new NormalizedString(operation));
	}
}
