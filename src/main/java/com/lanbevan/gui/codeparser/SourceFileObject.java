/*
 * Java source held as an in-memory string; the compiler reads it through getCharContent, which
 * wraps content directly, under a URI from toFileUri.
 */
package com.lanbevan.gui.codeparser;

import java.nio.CharBuffer;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

class SourceFileObject extends SimpleJavaFileObject {
	final String content;

	SourceFileObject(String filePath, String source) {
		super(MemoryFileManager.toFileUri(filePath), Kind.SOURCE);
		this.content = source;
	}

	public CharBuffer toCharBuffer(boolean bool) {
		return CharBuffer.wrap(content);
	}

	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return toCharBuffer(ignoreEncodingErrors);
	}
};
