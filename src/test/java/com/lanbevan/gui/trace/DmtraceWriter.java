/*
 * Builds a small method-trace file in memory for the trace tests. Threads and methods are gathered
 * as tab-separated header lines and events as fixed 14-byte little-endian records. write then
 * joins the text header, a 32-byte binary header and the records. The builder calls can come in
 * any order before write, and a writer can be written more than once.
 */
package com.lanbevan.gui.trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes an Android method-trace file (dmtrace version 3, dual clock) for the tests: a header
 * naming threads and methods, then enter (0) / exit (1) records with cpu and wall times (usec).
 */
class DmtraceWriter {
    /**
     * Header lines "id\tname\n" gathered in call order.
     */
    final StringBuilder threads = new StringBuilder();
    /**
     * Method header lines gathered in call order.
     */
    final StringBuilder methods = new StringBuilder();
    /**
     * Binary event records in call order, which is the order the parser reads them.
     */
    final ByteArrayOutputStream records = new ByteArrayOutputStream();

    DmtraceWriter thread(int id, String name) {
        threads.append(id).append('\t').append(name).append('\n');
        return this;
    }

    DmtraceWriter method(int id, String cls, String name, String sig) {
        // For example, id 0x10 with class "com/x/A" gives "0x10\tcom/x/A\trun\t()V\tA.java\t16".
        // The file name is the class name after its last slash, and the last column repeats the id
        // in decimal.
        methods.append(String.format("0x%x\t%s\t%s\t%s\t%s.java\t%d\n", id, cls, name, sig, cls.substring(cls.lastIndexOf('/') + 1), id));
        return this;
    }

    DmtraceWriter event(int thread, int method, int action, long cpu, long wall) {
        ByteBuffer b = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        // The method id is ORed with the action, so ids must leave the low bits free; the tests
        // use 0x10, 0x20 and 0x30 with actions 0 and 1. The times are cut to 32 bits.
        b.putShort((short) thread).putInt(method | action).putInt((int) cpu).putInt((int) wall);
        records.writeBytes(b.array());
        return this;
    }

    Path write(Path file) throws IOException {
        String header = "*version\n3\ndata-file-overflow=false\nclock=dual\nvm=art\n*threads\n" + threads
                + "*methods\n" + methods + "*end\n";
        ByteBuffer head = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // The header holds the magic, version 3, header size 32, a zero start time and record size
        // 14. That is 18 bytes, and the last 14 of the 32 stay zero.
        head.putInt(TraceFile.MAGIC).putShort((short) 3).putShort((short) 32).putLong(0).putShort((short) 14);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The text header comes first, and the binary header and records follow straight after it.
        out.writeBytes(header.getBytes(StandardCharsets.UTF_8));
        out.writeBytes(head.array());
        out.writeBytes(records.toByteArray());
        return Files.write(file, out.toByteArray());
    }
}
