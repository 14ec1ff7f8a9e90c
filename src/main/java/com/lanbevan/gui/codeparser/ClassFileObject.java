package com.lanbevan.gui.codeparser;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

/**
 * Output for one compiled class. Its bytes reach the manager's map only when the stream is closed.
 */
class ClassFileObject extends SimpleJavaFileObject {
	final MemoryFileManager manager;
	String className;

	/**
	 * Create an instance of ClassFileObject
	 * 
	 * @param className
	 *            name of the output class associated with this file object
	 */
	ClassFileObject(MemoryFileManager manager, String className) {
		super(MemoryFileManager.toFileUri(className), Kind.CLASS);
		this.manager = manager;
		this.className = className;
	}

	public OutputStream openOutputStream() {
		return new ByteCaptureStream(this, new ByteArrayOutputStream());
	}
};
