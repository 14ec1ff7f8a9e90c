/*
 * Each request is routed in a fixed order: a custom handler whose path prefix matches comes first,
 * then a 404 for any path holding ".." or naming nothing on disk, then script pages, then folder
 * listings, and last the raw file bytes. Registered paths and request paths are both kept without
 * a leading slash, so "/api" and "api" register alike. One script engine is shared by all
 * requests, and each script handler is locked while it runs a page. The finally block closes the
 * exchange in every branch.
 */
package com.lanbevan.gui.HttpServer;

import com.lanbevan.script.HttpScriptHandler;
import com.lanbevan.script.HttpServerCustomHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the files below a root folder. A page registered with a script handler is sent with its
 * "&lt;? ?&gt;" tags evaluated against that handler; a custom handler answers every path that starts
 * with its own.
 */
public class FileServerHandler implements HttpHandler {
  final File root;
  final boolean listFolders;
  final boolean logRequests;
  final HttpScriptEngine engine = new HttpScriptEngine();
  /**
   * Concurrent maps let handlers be added or removed while server threads iterate them, without a
   * ConcurrentModificationException.
   */
  final Map<String, HttpScriptHandler> scriptHandlers = new ConcurrentHashMap<>();
  final Map<String, HttpServerCustomHandler> customHandlers = new ConcurrentHashMap<>();

  /**
   * listFolders: a folder is answered with a list of its entries (else 404); logRequests: each
   * request path is printed.
   */
  public FileServerHandler(String rootDir, boolean listFolders, boolean logRequests) {
    this.root = new File(rootDir);
    this.listFolders = listFolders;
    this.logRequests = logRequests;
  }

  public void addScriptHandler(String path, HttpScriptHandler handler) {
    scriptHandlers.put(stripSlash(path), handler);
  }

  public void removeExistingScriptHandler(String path) {
    scriptHandlers.remove(stripSlash(path));
  }

  public void addCustomHandler(String path, HttpServerCustomHandler handler) {
    if (handler != null) {
      customHandlers.put(stripSlash(path), handler);
    }
  }

  public void removeCustomHandler(String path) {
    customHandlers.remove(stripSlash(path));
  }

  /**
   * Removes only one slash: "//a" becomes "/a".
   */
  static String stripSlash(String path) {
    return path.startsWith("/") ? path.substring(1) : path;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String uri = exchange.getRequestURI().toString();
    String url = stripSlash(exchange.getRequestURI().getPath());
    if (logRequests) {
      System.out.println("HttpServer:" + exchange.getRequestMethod() + " " + uri);
    }
    try {
      // Matching is plain string prefix and the map's iteration order is unspecified, so "api"
      // also catches "apis/x", and with overlapping keys such as "api" and "api/v2" either handler
      // may win.
      for (Map.Entry<String, HttpServerCustomHandler> entry : customHandlers.entrySet()) {
        if (url.startsWith(entry.getKey())) {
          handleCustom(exchange, entry.getValue(), uri, url);
          return;
        }
      }
      HttpScriptHandler scriptHandler = scriptHandlers.get(url);
      File file = new File(root, url);
      // Any path containing "..", even a name like "a..b", is refused before existence is checked.
      if (url.contains("..") || !file.exists()) {
        send(exchange, 404, "text/plain", ("Not found: /" + url).getBytes(StandardCharsets.UTF_8));
      } else if (scriptHandler != null && file.isFile()) {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        // One exchange at a time per handler: the handler holds the exchange for the session.
        synchronized (scriptHandler) {
          scriptHandler.onSessionBegin(exchange, engine);
          engine.parseScriptRealTime(exchange, scriptHandler, text);
          scriptHandler.onSessionEnd();
        }
      } else if (file.isDirectory()) {
        if (listFolders) {
          StringBuilder sb = new StringBuilder("<html><body>");
          String[] names = file.list();
          // File.list returns null on an I/O error, which is treated as an empty folder.
          for (String name : names == null ? new String[0] : names) {
            // Subfolders get a trailing slash so relative links clicked in the listing resolve
            // inside that folder.
            sb.append("<a href=\"").append(name).append(new File(file, name).isDirectory() ? "/" : "")
                .append("\">").append(name).append("</a><br>");
          }
          send(exchange, 200, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
          send(exchange, 404, "text/plain", ("Not found: /" + url).getBytes(StandardCharsets.UTF_8));
        }
      } else {
        // Any other file is read fully into memory and typed by its extension.
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
      }
    } finally {
      exchange.close();
    }
  }

  /**
   * A non-null answer of the handler is sent as the page; with null the handler has answered
   * through the exchange itself.
   */
  void handleCustom(HttpExchange exchange, HttpServerCustomHandler handler, String uri, String url) throws IOException {
    Map<String, String> paraMap = new HashMap<>();
    if (handler.needParsePara(exchange, uri, url)) {
      // POST parameters are added after query ones, so a name present in both keeps the POST
      // value.
      paraMap.putAll(engine.getGetPara(exchange));
      if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
        paraMap.putAll(engine.getPostPara(exchange));
      }
    }
    // The split yields path segments: "api/user/7" gives ["api", "user", "7"].
    String body = handler.halderUrl(exchange, uri, url, url.split("/"), paraMap);
    if (body != null) {
      send(exchange, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
  }

  static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    // For HttpExchange, a length of -1 means no body, whereas 0 would mean a chunked body, so
    // empty data is sent with -1.
    exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(data);
    }
  }

  static String contentType(String name) {
    // Matching is on the lowercased name: "Index.HTML" gives text/html, and ".hsc" pages are also
    // served as HTML.
    String n = name.toLowerCase();
    if (n.endsWith(".htm") || n.endsWith(".html") || n.endsWith(".hsc")) return "text/html; charset=utf-8";
    if (n.endsWith(".css")) return "text/css";
    if (n.endsWith(".js")) return "application/javascript";
    if (n.endsWith(".json")) return "application/json";
    if (n.endsWith(".svg")) return "image/svg+xml";
    if (n.endsWith(".png")) return "image/png";
    if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
    if (n.endsWith(".gif")) return "image/gif";
    if (n.endsWith(".txt") || n.endsWith(".ini") || n.endsWith(".java") || n.endsWith(".groovy")) return "text/plain; charset=utf-8";
    return "application/octet-stream";
  }
}
