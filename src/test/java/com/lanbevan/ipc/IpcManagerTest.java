/*
 * Drives the script IPC server from a plain socket client, using serialized maps keyed by "cmd".
 * The client must connect with the registered id before anything else. It then exchanges messages,
 * synchronous and asynchronous calls and their replies in both directions, and finally sends exit.
 * Separate tests check that a message holding a non-base class ends the connection, and that a
 * call to an unknown id does not block.
 */
package com.lanbevan.ipc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanbevan.script.IPCMessage;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A client process speaking the serialized-map protocol against a script's IPC registration.
 */
class IpcManagerTest {

    /**
     * Arguments alternate key and value. An odd count fails at the missing value.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    void messagesCallsAndRepliesBothWays() throws Exception {
        IPCMessage ipc = new IPCMessage();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // regist gives the id that the client connects with. For syncIpc the listener puts a
        // "return" value into the source map, and the server sends that value back as "reply".
        String id = ipc.regist(e -> {
            events.add(e.getActionCommand() + ":" + (e.getSource() instanceof Map ? ((Map<?, ?>) e.getSource()).get("para") : e.getSource()));
            if (e.getActionCommand().equals("syncIpc")) {
                ((Map<String, Object>) e.getSource()).put("return", "pong:" + ((Map<?, ?>) e.getSource()).get("para"));
            }
        });
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ipc.getSocketPort())) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(map("cmd", "connect", "id", id));
            out.writeObject(map("cmd", "msg", "msg", "hello"));
            out.writeObject(map("cmd", "syncIpc", "ipcId", "c1", "ipcCmd", "ping", "para", "x"));
            out.flush();
            // The input stream is opened only after the client's writes are flushed, since its
            // constructor waits for the header the server writes.
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            Map<?, ?> reply = (Map<?, ?>) in.readObject();
            assertEquals("ipcReply", reply.get("cmd"));
            assertEquals("c1", reply.get("ipcId"));
            assertEquals("pong:x", reply.get("reply"));
            // The listener saw connect, then msg, then syncIpc, in the order the client sent them.
            assertEquals(List.of("connect:", "msg:hello", "syncIpc:x"), events);

            // the program calls the client and waits for its answer
            CompletableFuture<Object> result = CompletableFuture.supplyAsync(() -> ipc.syncIpc(id, "sum", 2, 5000));
            Map<?, ?> call = (Map<?, ?>) in.readObject();
            assertEquals("syncIpc", call.get("cmd"));
            out.writeObject(map("cmd", "ipcReply", "ipcId", call.get("ipcId"), "ipcEnd", true, "reply", 42));
            out.flush();
            assertEquals(42, result.get(5, TimeUnit.SECONDS));

            // a list sent again after a change arrives changed
            ArrayList<String> state = new ArrayList<>(List.of("a"));
            // A plain second writeObject of the same list would send a back-reference that reads
            // as the first copy. The second read below shows the changed list arrives.
            ipc.sendMessage(id, state);
            state.add("b");
            ipc.sendMessage(id, state);
            assertEquals(List.of("a"), ((Map<?, ?>) in.readObject()).get("msg"));
            assertEquals(List.of("a", "b"), ((Map<?, ?>) in.readObject()).get("msg"));

            // an asynchronous call answered in two packets: the last one ends it
            List<String> packets = Collections.synchronizedList(new ArrayList<>());
            // Each reply packet reaches the callback. One with ipcEnd false arrives as "msg_pkg",
            // and the closing one as "msg_end".
            ipc.asyncIpc(id, "list", null, e -> packets.add(e.getActionCommand() + ":" + e.getSource()));
            Map<?, ?> async = (Map<?, ?>) in.readObject();
            out.writeObject(map("cmd", "ipcReply", "ipcId", async.get("ipcId"), "ipcEnd", false, "reply", "a"));
            out.writeObject(map("cmd", "ipcReply", "ipcId", async.get("ipcId"), "ipcEnd", true, "reply", "b"));
            out.writeObject(map("cmd", "exit"));
            out.flush();
            long end = System.currentTimeMillis() + 5000;
            // The packets arrive on the server's thread, so this waits up to 5 seconds for both.
            while (packets.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(List.of("msg_pkg:a", "msg_end:b"), packets);
        }
    }

    @Test
    void aMessageHoldingAClassOutsideTheJdkBaseEndsTheConnection() throws Exception {
        IPCMessage ipc = new IPCMessage();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        String id = ipc.regist(e -> events.add(e.getActionCommand()));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ipc.getSocketPort())) {
            socket.setSoTimeout(5000);
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(map("cmd", "connect", "id", id));
            // java.awt.Point lives outside java.base, so the server stops reading and closes the
            // connection, and this msg never reaches the listener.
            out.writeObject(map("cmd", "msg", "msg", new java.awt.Point(1, 2)));
            out.flush();
            // the reply stream's header, then the end of the connection
            socket.getInputStream().readAllBytes();
        }
        assertEquals(List.of("connect"), events);
    }

    @Test
    void callToAnIdThatIsNotConnectedReturnsAtOnce() throws Exception {
        IPCMessage ipc = new IPCMessage();
        // "nobody" never connected, so the call returns null well inside the 5-second wait instead
        // of blocking.
        CompletableFuture<Object> result = CompletableFuture.supplyAsync(() -> ipc.syncIpc("nobody", "ping", null, -1));
        assertNull(result.get(5, TimeUnit.SECONDS));
    }
}
