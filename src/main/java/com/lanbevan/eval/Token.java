package com.lanbevan.eval;

/**
 * Describes the input token stream.
 */
public class Token {

	/**
	 * An integer that describes the kind of this token.
	 */
	public int kind;

	/** The line number of the first character of this Token. */
	public int beginLine;
	/** The column number of the first character of this Token. */
	public int beginColumn;
	/** The line number of the last character of this Token. */
	public int endLine;
	/** The column number of the last character of this Token. */
	public int endColumn;

	/** The string image of the token. */
	public String image;
	/**
	 * A reference to the next regular (non-special) token from the input
	 * stream.
	 */
	public Token next;

	/**
	 * A reference to special tokens that occur prior to this token.
	 */
	public Token specialToken;

	/**
	 * Returns the image.
	 */
	public final String toString() {
		return image;
	}

	/**
	 * Returns a new Token object.
	 */
	public static final Token newToken(int ofKind) {
		switch (ofKind) {
			default : return new Token();
		}
	}

}
