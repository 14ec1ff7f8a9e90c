/*
 * Buffers class bytes written by the compiler and, on close, stores them in the owning manager's
 * classBytes map under the file's class name.
 */
package com.lanbevan.gui.codeparser;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//output stream for holding the class file object bytes
class ByteCaptureStream extends FilterOutputStream {
	final ClassFileObject file;

	ByteCaptureStream(ClassFileObject file, OutputStream os) {
		super(os);
		this.file = file;
	}

	public void close() throws IOException {
		out.close();
		// The cast holds because ClassFileObject opens this stream over a ByteArrayOutputStream.
		ByteArrayOutputStream bos = (ByteArrayOutputStream) out;
		file.manager.classBytes.put(file.className, bos.toByteArray());
	}
}
