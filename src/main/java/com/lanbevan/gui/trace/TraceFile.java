/*
 * Turns a trace file into per-thread call trees and per-method and per-thread totals. parse reads
 * the whole file; parseHeader fills the thread and method maps and picks the clock, then
 * parseRecords replays each record through enter and exit, which keep each thread's stack of open
 * CallNodes and notify the listener. finish works out a call's times once its children have ended,
 * so children are always finished before their parent. Calls still open at the end are closed, and
 * methods and threads are then sorted; every getter returns null or empty until parse has run.
 */
package com.lanbevan.gui.trace;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads an Android method-trace file (".trace", dmtrace format): a text header ("*version",
 * options such as "clock=dual", "*threads", "*methods", "*end") followed by the binary records
 * (magic "SLOW", version, data offset, start time, [record size], then per record a thread id, a
 * method id whose low two bits are the action - 0 enter, 1 exit, 2 unwind - and one or two
 * times in microseconds). It rebuilds each thread's calls, tells the listener of every entry and
 * exit in file order, and adds up the times per method and thread.
 */
public class TraceFile extends TraceSource {
    /**
     * The buffer is little-endian before this is compared, so the four bytes "SLOW" read as this
     * value.
     */
    static final int MAGIC = 0x574f4c53; // "SLOW"

    private final String path;
    private final boolean regression;
    private final TraceListener listener;
    /**
     * Keys are method ids with the two action bits cleared, so ids from the header and from
     * records must agree on this form.
     */
    private final HashMap<Integer, MethodInfo> methodMap = new HashMap<Integer, MethodInfo>();
    private final HashMap<Integer, ThreadRecord> threadMap = new HashMap<Integer, ThreadRecord>();
    private final ArrayList<CallNode> calls = new ArrayList<CallNode>();
    /**
     * Stays THREAD_CPU when the header has no clock line; it decides both the record size and
     * whether a second time is read.
     */
    private TimeMode clock = TimeMode.THREAD_CPU;
    /**
     * Comes from the header's bare number line; the binary part uses its own version, read in
     * parseRecords.
     */
    private int version;
    private MethodInfo[] sortedMethods;
    private ThreadRecord[] sortedThreads;

    public TraceFile(String path, boolean regression, TraceListener listener) {
        this.path = path;
        this.regression = regression;
        this.listener = listener;
    }

    public void parse() throws IOException {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        int offset = parseHeader(data);
        // The slice makes buffer positions count from the magic, so the data offset read from the
        // binary header can be used directly.
        parseRecords(ByteBuffer.wrap(data, offset, data.length - offset).slice().order(ByteOrder.LITTLE_ENDIAN));

        sortedMethods = methodMap.values().toArray(new MethodInfo[0]);
        // Both sorts use getMetric, which is fixed to inclusive.
        Arrays.sort(sortedMethods, new MethodInfoComparator(this, getMetric()));
        sortedThreads = threadMap.values().toArray(new ThreadRecord[0]);
        Arrays.sort(sortedThreads, new ThreadRecordComparator(this, getMetric()));
    }

    /**
     * Reads the text header up to the line "*end" and returns the offset of the binary part.
     */
    private int parseHeader(byte[] data) throws IOException {
        int pos = 0;
        String section = null;
        while (true) {
            int end = pos;
            while (end < data.length && data[end] != '\n') {
                end++;
            }
            // A last line with no newline also ends here, so "*end" must be followed by a line
            // break.
            if (end >= data.length) {
                throw new IOException("No *end line in trace header: " + path);
            }
            // trim also drops the "\r" of CRLF lines.
            String line = new String(data, pos, end - pos, StandardCharsets.UTF_8).trim();
            pos = end + 1;
            if (line.startsWith("*")) {
                if (line.equals("*end")) {
                    return pos;
                }
                section = line;
                continue;
            }
            // Lines before the first "*" section line are ignored.
            if (line.isEmpty() || section == null) {
                continue;
            }
            if (section.equals("*version")) {
                if (line.contains("=")) {
                    String key = line.substring(0, line.indexOf('='));
                    String value = line.substring(line.indexOf('=') + 1);
                    if (key.equals("clock")) {
                        // Any value other than "dual" or "wall" falls back to thread CPU time.
                        clock = value.equals("dual") ? TimeMode.DUAL : value.equals("wall") ? TimeMode.WALL : TimeMode.THREAD_CPU;
                    }
                } else {
                    // A line here with no "=" that is not a number makes parseInt throw, and that
                    // exception leaves parse.
                    version = Integer.parseInt(line);
                }
            } else if (section.equals("*threads")) {
                // Splitting at the first tab only lets a thread name contain tabs; a line with no
                // tab uses the id as the name.
                String[] parts = line.split("\t", 2);
                int id = Integer.parseInt(parts[0].trim());
                threadMap.put(id, new ThreadRecord(id, parts.length > 1 ? parts[1] : String.valueOf(id), threadMap.size()));
            } else if (section.equals("*methods")) {
                addMethod(line.split("\t"));
            }
        }
    }

    private void addMethod(String[] parts) {
        // Ids are hex, with or without "0x"; parsing as long and narrowing keeps ids up to
        // 0xffffffff, so "0x7f0a" gives 32522.
        int id = (int) Long.parseLong(parts[0].startsWith("0x") ? parts[0].substring(2) : parts[0], 16);
        String className = parts.length > 1 ? toClassName(parts[1]) : null;
        String methodName = parts.length > 2 ? parts[2] : null;
        String descriptor = parts.length > 3 ? parts[3] : null;
        String source = parts.length > 4 ? parts[4] : null;
        int line = -1;
        if (parts.length > 5) {
            try {
                line = Integer.parseInt(parts[5].trim());
            } catch (NumberFormatException e) {
                line = -1;
            }
        }
        methodMap.put(id, new MethodInfo(id, className, methodName, descriptor, source, line));
    }

    /**
     * "java/lang/String", "Ljava/lang/String;" and "java.lang.String" all give
     * "java.lang.String".
     */
    static String toClassName(String name) {
        // An array name such as "[Ljava/lang/String;" does not start with "L", so only its slashes
        // change.
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        return name.replace('/', '.');
    }

    private void parseRecords(ByteBuffer buf) throws IOException {
        if (buf.getInt() != MAGIC) {
            throw new IOException("Not a method-trace file (no SLOW magic): " + path);
        }
        int dataVersion = buf.getShort();
        int dataOffset = buf.getShort();
        buf.getLong(); // start time
        int recordSize;
        if (dataVersion >= 3) {
            // Version 1 is 1 byte of thread, 4 of method and 4 of time; version 2 has a 2-byte
            // thread plus a second 4-byte time when the clock is dual.
            recordSize = buf.getShort();
        } else if (dataVersion == 1) {
            recordSize = 9;
        } else {
            recordSize = clock == TimeMode.DUAL ? 14 : 10;
        }
        buf.position(dataOffset);

        long lastWall = 0;
        // A partial record at the end of the file is ignored.
        while (buf.remaining() >= recordSize) {
            int start = buf.position();
            int threadId = dataVersion == 1 ? buf.get() & 0xff : buf.getShort() & 0xffff;
            int methodAction = buf.getInt();
            long cpuTime;
            long wallTime;
            if (clock == TimeMode.DUAL) {
                // Times are unsigned 32-bit values widened to long.
                cpuTime = buf.getInt() & 0xffffffffL;
                wallTime = buf.getInt() & 0xffffffffL;
            } else {
                cpuTime = buf.getInt() & 0xffffffffL;
                wallTime = cpuTime;
            }
            // Skips any bytes beyond the fields read, which a version 3 record size can add.
            buf.position(start + recordSize);

            ThreadRecord thread = threadMap.get(threadId);
            if (thread == null) {
                // A thread missing from the header gets its id in brackets as its name.
                thread = new ThreadRecord(threadId, "[" + threadId + "]", threadMap.size());
                threadMap.put(threadId, thread);
            }
            MethodInfo method = methodMap.get(methodAction & ~3);
            if (method == null) {
                // The unknown method gets a null method name, so it is a pseudo method named only
                // by its hex id.
                method = new MethodInfo(methodAction & ~3, "0x" + Integer.toHexString(methodAction & ~3), null, null, null, -1);
                methodMap.put(methodAction & ~3, method);
            }
            thread.lastCpuTime = cpuTime;
            thread.lastWallTime = wallTime;
            lastWall = Math.max(lastWall, wallTime);
            // Actions 1, 2 and 3 are all treated as an exit.
            if ((methodAction & 3) == 0) {
                enter(thread, method, cpuTime, wallTime);
            } else {
                exit(thread, method, cpuTime, wallTime);
            }
        }

        // Calls still open when the trace stopped end at the thread's last time.
        for (ThreadRecord thread : threadMap.values()) {
            // Each exit here finds the top node's method at the top, so it pops at least one node
            // and the loop ends.
            while (!thread.stack.isEmpty()) {
                CallNode top = thread.stack.get(thread.stack.size() - 1);
                exit(thread, top.getMethod(), thread.lastCpuTime, thread.lastWallTime);
            }
        }
    }

    private void enter(ThreadRecord thread, MethodInfo method, long cpuTime, long wallTime) {
        CallNode parent = thread.stack.isEmpty() ? null : thread.stack.get(thread.stack.size() - 1);
        CallNode node = new CallNode(thread, method, parent);
        // This is checked before the push, so the new node does not find itself.
        node.setRecursive(thread.isOnStack(method));
        node.startTime = wallTime;
        // lastTime holds the CPU start time until finish replaces the total with the end time
        // minus it.
        node.lastTime = cpuTime;
        thread.stack.add(node);
        if (listener != null) {
            listener.onEvent(true, node, parent, thread, wallTime);
        }
    }

    /**
     * Ends the innermost open call of the method; calls opened inside it and not ended end with
     * it. An exit with no open call (the call began before tracing) is dropped.
     */
    private void exit(ThreadRecord thread, MethodInfo method, long cpuTime, long wallTime) {
        int index = thread.stack.size() - 1;
        // Example: with stack [A, B, C], an exit of A pops C, then B, then A, all ended at the
        // same times.
        while (index >= 0 && thread.stack.get(index).getMethod() != method) {
            index--;
        }
        if (index < 0) {
            return;
        }
        while (thread.stack.size() > index) {
            CallNode node = thread.stack.get(thread.stack.size() - 1);
            if (listener != null) {
                // The listener is called before the pop, so the stack still holds the node being
                // left.
                listener.onEvent(false, node, node.parent, thread, wallTime);
            }
            thread.stack.remove(thread.stack.size() - 1);
            finish(node, cpuTime, wallTime);
        }
    }

    /**
     * The children have reported their totals into the node's total fields (CallNode.report);
     * the node's own times are set from that and its start.
     */
    private void finish(CallNode node, long cpuTime, long wallTime) {
        node.endTime = wallTime;
        // Example: start 100, end 160 and 40 of child wall time give total 60 and self 20.
        node.totalWall = wallTime - node.startTime;
        node.selfWall = node.totalWall - node.childTime;
        // Read before it is overwritten: it still holds the children's CPU total; with CPU start
        // 1000, end 1500 and 300 in children, self CPU is 200.
        long childCpu = node.totalCpu;
        node.totalCpu = cpuTime - node.lastTime;
        node.selfCpu = node.totalCpu - childCpu;
        if (node.parent != null) {
            node.parent.childTime += node.totalWall;
        }
        node.report();
        // Only top-level calls count toward the thread's times and the calls list.
        if (node.parent == null) {
            node.getThread().addTopLevelCall(node);
            calls.add(node);
        }
    }

    public MethodInfo[] getMethods() {
        return sortedMethods;
    }

    public ThreadRecord[] getThreads() {
        return sortedThreads;
    }

    /**
     * The top-level calls of all threads, in the order they ended.
     */
    public ArrayList<CallNode> getCalls() {
        return calls;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public MethodInfo[] getNodes() {
        return sortedMethods;
    }

    @Override
    public ThreadRecord[] getRecords() {
        return sortedThreads;
    }

    @Override
    public Metric getMetric() {
        return Metric.inclusive;
    }
}
