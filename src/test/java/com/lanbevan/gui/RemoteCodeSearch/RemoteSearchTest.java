/*
 * Starts a code search server as a separate JVM over a temporary tree holding one Java file. The
 * server runs once before all tests and is destroyed after them. Each query string is built by
 * RemoteSearchItem, sent with OkHttp, and its JSON is mapped by Jackson into RemoteSearchResult,
 * whose counts, line numbers and paths are asserted.
 */
package com.lanbevan.gui.RemoteCodeSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Remote code search against the code search server stand-in (stubs/CodeSearchServer.java) over a
 * small source folder.
 */
class RemoteSearchTest {
    @TempDir
    static Path root;
    static Process server;
    static String api;

    @BeforeAll
    static void startServer() throws Exception {
        // The file lives in proj/src/a under the served root, so results report it as
        // /proj/src/a/Foo.java.
        Path src = Files.createDirectories(root.resolve("proj/src/a"));
        Files.writeString(src.resolve("Foo.java"), "package a;\npublic class Foo {\n    int count;\n"
                + "    public int run(int n) {\n        count += n;\n        return helper(count);\n    }\n"
                + "    static int helper(int x) { return x * 2; }\n}\n");
        File stub = new File(System.getProperty("user.dir")).getAbsoluteFile();
        // This walks up from the working folder until a parent holds the stubs folder, so the test
        // also runs from a module subfolder.
        while (!new File(stub, "stubs/CodeSearchServer.java").exists()) {
            stub = stub.getParentFile();
        }
        // The java launcher runs the single source file directly, with the root folder and "0" as
        // arguments.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                new File(stub, "stubs/CodeSearchServer.java").getPath(), root.toString(), "0").start();
        // This blocks until the server prints its first line; the base URL is taken from that line
        // starting at "http".
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The base ends in "/json?" so each item's query parameters can be appended directly.
        api = line.substring(line.indexOf("http")) + "/json?";
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    static RemoteSearchResult search(RemoteSearchItem item) throws Exception {
        // The whole response body is read as a string before Jackson parses it.
        String body = new OkHttpClient().newCall(new Request.Builder().url(api + item.getSearchPara(true)).build())
                .execute().body().string();
        return new ObjectMapper().readValue(body, RemoteSearchResult.class);
    }

    static RemoteSearchItem item(String search, int type, String path) {
        RemoteSearchItem item = new RemoteSearchItem();
        item.search = search;
        item.mSearchType = type;
        item.path = path;
        return item;
    }

    @Test
    void definitionSymbolFullTextAndPathSearches() throws Exception {
        RemoteSearchResult def = search(item("helper", RemoteSearchItem.SEARCH_TYPE_DEF, ""));
        assertEquals(1, def.getResultcount().intValue());
        assertEquals(8, def.getResults()[0].getLineno());
        assertEquals("/proj/src/a/Foo.java", def.getResults()[0].getPath());

        RemoteSearchResult refs = search(item("helper", RemoteSearchItem.SEARCH_TYPE_SYMBOL, ""));
        assertEquals(6, refs.getResults()[0].getLineno());
        assertEquals("        return <b>helper</b>(count);", refs.getResults()[0].getDecodeLine());

        // With the path limited to src/a, "count" matches its three lines (3, 5 and 6); a path
        // that matches nothing gives zero.
        assertEquals(3, search(item("count", RemoteSearchItem.SEARCH_TYPE_DEFAULT, "src/a")).getResultcount().intValue());
        assertEquals(0, search(item("count", RemoteSearchItem.SEARCH_TYPE_DEFAULT, "nowhere")).getResultcount().intValue());

        // a search by path alone lists the files: no line number, the line "..."
        {
            // An empty search with only a path lists matching files.
            RemoteSearchResultItem file = search(item("", RemoteSearchItem.SEARCH_TYPE_DEFAULT, "Foo.java")).getResults()[0];
            assertEquals(0, file.getLineno());
            assertEquals("...", file.getDecodeLine());
        }
    }
}
