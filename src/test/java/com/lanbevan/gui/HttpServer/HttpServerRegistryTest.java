/*
 * Serves a page through HttpServerRegistry with a script handler and fetches it over HTTP. The <?
 * ?> tags in the .hsc file are evaluated against the handler. title resolves to a field declared
 * in the parent class PageBase, and getStr to a method that reads the request's lang parameter.
 * Other files under the install folder are sent unchanged, and a file that does not exist gives
 * 404.
 */
package com.lanbevan.gui.HttpServer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbevan.gui.GUI;
import com.lanbevan.script.HttpScriptHandler;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpServerRegistryTest {
    @TempDir
    static Path root;

    public static class PageBase extends HttpScriptHandler {
        String title = "Start";
    }

    public static class Page extends PageBase {
        public String getStr(String english, String chinese) {
            // "ch" picks the second argument; any other value, or none, picks the first.
            return "ch".equals(getPara("lang")) ? chinese : english;
        }
    }

    static HttpResponse<String> get(String url) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void pageTagsAreEvaluatedByTheScriptHandler() throws Exception {
        GUI.installDir = root.toString();
        Files.createDirectories(root.resolve("docs"));
        Files.writeString(root.resolve("docs/page.hsc"), "<h1><? title ?></h1><p><? getStr(\"Hello\",\"你好\") ?></p>");
        Files.writeString(root.resolve("docs/plain.txt"), "<? title ?>");
        // The returned URL is the page's own address. The base for other files is cut from it at
        // "docs/".
        String url = HttpServerRegistry.registerScriptHandler("docs/page.hsc", new Page());

        assertEquals("<h1>Start</h1><p>你好</p>", get(url + "?lang=ch").body());
        assertEquals("<h1>Start</h1><p>Hello</p>", get(url + "?lang=en").body());
        // a page without a handler is sent as it is; a missing one is not found
        String base = url.substring(0, url.indexOf("docs/"));
        assertEquals("<? title ?>", get(base + "docs/plain.txt").body());
        assertEquals(404, get(base + "docs/none.hsc").statusCode());
    }
}
