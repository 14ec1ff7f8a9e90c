// Stand-in for the method-trace capture tool (installDir/optlib/TraceView.jar) that records an
// Android app's method trace through adb. Here the "device" is this machine and an app process is
// a local JVM started with -agentlib:jdwp=transport=dt_socket,server=y,address=[HOST:]PORT (named
// by -Dadb.name=PACKAGE, else by its main class), as for the adb stand-in beside this file. The
// tool attaches to that JVM with JDI, records every method entry and exit of the app's own classes
// with its time, until the lock file appears or the app ends, and writes an Android method-trace
// file (dmtrace version 3, wall clock) of that real run.
//
//   java -jar TraceView.jar [-s SERIAL] -p PACKAGE -o OUT.trace -l STOP.lock
//
// It prints "[success]" once the file is written, "[error] ..." otherwise. Build the jar with
// stubs/build-traceview.sh (writes src/main/dist/optlib/TraceView.jar).

import com.sun.jdi.Bootstrap;
import com.sun.jdi.Method;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.MethodExitRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceView {
    static final String[] EXCLUDED = {"java.*", "javax.*", "jdk.*", "sun.*", "com.sun.*", "kotlin.*", "groovy.*", "org.codehaus.*"};

    final Map<Long, Integer> threadIds = new LinkedHashMap<>();
    final Map<Long, String> threadNames = new LinkedHashMap<>();
    final Map<Method, Integer> methodIds = new LinkedHashMap<>();
    final StringBuilder methodLines = new StringBuilder();
    final ByteArrayOutputStream records = new ByteArrayOutputStream();
    long startNanos;

    public static void main(String[] args) {
        String pkg = null, out = null, lock = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "-p": pkg = args[i + 1]; break;
                case "-o": out = args[i + 1]; break;
                case "-l": lock = args[i + 1]; break;
                default: break; // -s: one device only
            }
        }
        try {
            if (pkg == null || out == null || lock == null) {
                throw new IllegalArgumentException("usage: -p PACKAGE -o OUT.trace -l STOP.lock [-s SERIAL]");
            }
            String address = findJdwpAddress(pkg);
            if (address == null) {
                throw new IllegalStateException("no debuggable process " + pkg);
            }
            new TraceView().capture(address, new File(lock), new File(out));
            System.out.println("[success] " + out);
        } catch (Exception e) {
            System.out.println("[error] " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * The JDWP address ([host:]port) of the local JVM named pkg (-Dadb.name=pkg or main class pkg).
     */
    static String findJdwpAddress(String pkg) throws IOException {
        Pattern jdwp = Pattern.compile("-agentlib:jdwp=\\S*?address=([^,\\s]+)");
        File[] procs = new File("/proc").listFiles((dir, name) -> name.matches("\\d+"));
        for (File proc : procs == null ? new File[0] : procs) {
            String cmd;
            try {
                cmd = new String(Files.readAllBytes(new File(proc, "cmdline").toPath()), StandardCharsets.UTF_8).replace('\0', ' ');
            } catch (IOException e) {
                continue;
            }
            Matcher m = jdwp.matcher(cmd);
            if (m.find() && (cmd.contains("-Dadb.name=" + pkg + " ") || cmd.matches(".*\\s" + Pattern.quote(pkg) + "(\\s.*|$)"))) {
                return m.group(1);
            }
        }
        return null;
    }

    void capture(String address, File lock, File out) throws Exception {
        AttachingConnector connector = null;
        for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if (c.name().equals("com.sun.jdi.SocketAttach")) {
                connector = c;
            }
        }
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        String host = address.contains(":") ? address.substring(0, address.lastIndexOf(':')) : "127.0.0.1";
        arguments.get("hostname").setValue(host.equals("*") ? "127.0.0.1" : host);
        arguments.get("port").setValue(address.substring(address.lastIndexOf(':') + 1));
        VirtualMachine vm = connector.attach(arguments);

        MethodEntryRequest entry = vm.eventRequestManager().createMethodEntryRequest();
        MethodExitRequest exit = vm.eventRequestManager().createMethodExitRequest();
        for (String ex : EXCLUDED) {
            entry.addClassExclusionFilter(ex);
            exit.addClassExclusionFilter(ex);
        }
        entry.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        exit.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        startNanos = System.nanoTime();
        entry.enable();
        exit.enable();
        vm.resume();

        boolean running = true;
        try {
            while (running && !lock.exists()) {
                EventSet set = vm.eventQueue().remove(100);
                if (set == null) {
                    continue;
                }
                for (Event e : set) {
                    if (e instanceof MethodEntryEvent) {
                        record(((MethodEntryEvent) e).thread(), ((MethodEntryEvent) e).method(), 0);
                    } else if (e instanceof MethodExitEvent) {
                        record(((MethodExitEvent) e).thread(), ((MethodExitEvent) e).method(), 1);
                    } else if (e instanceof VMDeathEvent || e instanceof VMDisconnectEvent) {
                        running = false;
                    }
                }
                set.resume();
            }
            entry.disable();
            exit.disable();
            vm.dispose();
        } catch (VMDisconnectedException e) {
            // the app ended: the trace so far is written
        }
        Files.write(out.toPath(), traceFile());
    }

    void record(ThreadReference thread, Method method, int action) {
        long time = (System.nanoTime() - startNanos) / 1000;
        int tid = threadIds.computeIfAbsent(thread.uniqueID(), k -> threadIds.size() + 1);
        threadNames.computeIfAbsent(thread.uniqueID(), k -> thread.name());
        Integer mid = methodIds.get(method);
        if (mid == null) {
            // the method's line is made now: the mirrors are gone once the tool detaches
            mid = (methodIds.size() + 1) * 4;
            methodIds.put(method, mid);
            String source;
            try {
                source = method.declaringType().sourceName();
            } catch (Exception e) {
                source = "";
            }
            int line = method.location() == null ? -1 : method.location().lineNumber();
            methodLines.append(String.format("0x%08x\t%s\t%s\t%s\t%s\t%d\n", mid, method.declaringType().name(), method.name(),
                    method.signature(), source, line));
        }
        ByteBuffer b = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) tid).putInt(mid | action).putInt((int) time);
        records.writeBytes(b.array());
    }

    byte[] traceFile() {
        StringBuilder h = new StringBuilder("*version\n3\ndata-file-overflow=false\nclock=wall\nvm=jvm\n*threads\n");
        threadIds.forEach((uid, id) -> h.append(id).append('\t').append(threadNames.get(uid)).append('\n'));
        h.append("*methods\n");
        h.append(methodLines);
        h.append("*end\n");
        ByteBuffer head = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        head.putInt(0x574f4c53).putShort((short) 3).putShort((short) 32)
                .putLong(System.currentTimeMillis() * 1000).putShort((short) 10);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(h.toString().getBytes(StandardCharsets.UTF_8));
        out.writeBytes(head.array());
        out.writeBytes(records.toByteArray());
        return out.toByteArray();
    }
}
