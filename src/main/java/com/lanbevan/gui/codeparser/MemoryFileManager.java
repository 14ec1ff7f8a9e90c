/*
 * Wraps another JavaFileManager so compiled classes stay in memory: CLASS output gets a
 * ClassFileObject whose stream stores the bytes in classBytes under the class name when closed,
 * while other kinds go to the wrapped manager. Source text can also be supplied as in-memory
 * objects.
 */
package com.lanbevan.gui.codeparser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;

public final class MemoryFileManager extends ForwardingJavaFileManager {

	Map<String, byte[]> classBytes;

	public MemoryFileManager(JavaFileManager jfm) {
		super(jfm);
		classBytes = new HashMap<String, byte[]>();
	}

	public void close() {
		// Discards captured bytes without closing the wrapped manager.
		classBytes = null;
	}

	public void flush() {
	}

	public JavaFileObject getJavaFileForOutput(Location location,
			final String className, JavaFileObject.Kind kindOfFile, FileObject fileObject)
			throws IOException {
		if (kindOfFile == JavaFileObject.Kind.CLASS)
			return new ClassFileObject(this, className);
		return super.getJavaFileForOutput(location, className, kindOfFile,
				fileObject);
	}

	public JavaFileObject createSourceObject(String name, String source) {
		return new SourceFileObject(name, source);
	}

	// handle java files.
	static URI toFileUri(String path) {
		final File file = new File(path);
		if (file.exists())
			return file.toURI();
		else {
			StringBuilder newUri = new StringBuilder();
			try {
				newUri.append("mfm:///");
				newUri.append(path.replace('.', '/'));
				if (path.endsWith(".java"))
					newUri.replace(newUri.length() - ".java".length(), newUri
							.length(), ".java");
				return URI.create(newUri.toString());
			} catch (final Exception exp) {
				return URI.create("mfm:///com/sun/script/java/java_source");
			}
		}
	}
}
