package com.lanbevan.eval;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception {

	/**
	 * Creates an exception whose message is built from the current token,
	 * the expected token sequences and the token images.
	 */
	public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		super("");
		specificMessage = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}
	
	/**
	 * Creates an exception that behaves like a plain Exception.
	 */
	public ParseException() {
		specificMessage = false;
	}

	/**
	 * Creates an exception with the given message that behaves like a plain Exception.
	 */
	public ParseException(String message) {
		super(message);
		specificMessage = false;
	}

	/** This variable determines which constructor was used to create this object and thereby affects the semantics of the "getMessage" method. */
	protected boolean specificMessage;

	/**
	 * If this object was created with token information, this method constructs
	 * a user-friendly message; otherwise it gives the default behaviour.
	 */
	public String getMessage() {
		if (!specificMessage) return super.getMessage();
		String expected = "";
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) maxSize = expectedTokenSequences[i].length;
			for (int j = 0; j < expectedTokenSequences[i].length; j++) expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			if (expectedTokenSequences[i][expectedTokenSequences[i].length-1] != 0) expected += "...";
			expected += eol + "    ";
		}
		String retval = "Encountered \"";
		Token tok = currentToken.next;
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) retval += " ";
			if (tok.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += escapeString(tok.image);
			tok = tok.next; 
		}

		retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn + "." + eol;
		if (expectedTokenSequences.length == 1) retval += "Was expecting:" + eol + "    ";
		else retval += "Was expecting one of:" + eol + "    ";

		return retval + expected;
	}

	/**
	 * The line separator used in the message, taken from the system property
	 * by default.
	 */
	protected String eol = System.getProperty("line.separator", "\n");
	
	/**
	 * Used to convert raw characters to their escaped version
	 * when these raw version cannot be used as part of an ASCII string literal.
	 */
	protected String escapeString(String str) {

		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}
	
	/**
	 * The last token that has been consumed successfully. The token
	 * following this token is the first error token.
	 */
	public Token currentToken;
	
	/**
	 * Each entry in this array is an array of integers.  Each array
	 * of integers represents a sequence of tokens (by their ordinal
	 * values) that is expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;
	
	/**
	 * The token images, indexed by token kind.
	 */
	public String[] tokenImage;	
}
