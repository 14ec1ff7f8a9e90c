/*
 * Keeps one JDK HttpServer per requested host and port, all sharing a single lazily created
 * file-server handler on context /. Script handlers are registered on that shared handler by path,
 * and the URL where each one is reachable is returned. A negative port requests the first free
 * port at or above the configured base.
 */
package com.lanbevan.gui.HttpServer;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.script.HttpScriptHandler;
import com.lanbevan.script.HttpServerCustomHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpServerRegistry {

  static int portSearchLimit = 100;//if the httpServerPort is unavailable,try to search for the unused port
  static FileServerHandler scriptHandler = null;
  static HashMap<String, HttpServer> servers = new HashMap<>();

  /**
   * Probes up to portSearchLimit ports upward from AppSettings.httpServerPort by binding and then
   * closing a ServerSocket on ip. With a base of 8080 and 8080 busy, it returns 8081; it returns
   * -1 if every probe fails.
   */
  static int findFreePort(InetAddress ip) {
    int port = AppSettings.httpServerPort;
    ServerSocket socket = null;
    while (port < AppSettings.httpServerPort + portSearchLimit) {
      try {
        socket = new ServerSocket(port, 100, ip);

      } catch (IOException ex) {
        port++;
        continue; // try next port
      }

      // if the program gets here, a free port in the range was found
      break;
    }
    if (null == socket) {
      return -1; // no free port found
    }
    try {
      socket.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return port;
  }

  /**
   * Uses the shared handler, which exists only after a first registerHttpServer call.
   */
  public static void addCustomHandler(HttpServerCustomHandler handler, String path) {
    scriptHandler.addCustomHandler(path, handler);
  }

  public static void removeHandler(String path) {
    scriptHandler.removeCustomHandler(path);
  }

  public static String registerScriptHandler(String path, HttpScriptHandler handler) {
    return registerHttpServer("localhost", -1, path, handler);
  }

  public static String registerHttpServer(String host, int port, String path, HttpScriptHandler handler) {
    // The key keeps the requested port, so every registerScriptHandler call maps to localhost:-1
    // and reuses the server started by the first call, whatever port that server got.
    String key = host + ":" + String.valueOf(port);
    if (!servers.containsKey(key)) {
      if (port < 0) {
        try {
          port = findFreePort(InetAddress.getByName(host));
        } catch (UnknownHostException e) {
          e.printStackTrace();
        }
      }
      try {
        if (null == scriptHandler) {
          scriptHandler = new FileServerHandler(GUI.installDir, false, false);
        }
        HttpServer server = HttpServer.create();

        server.createContext("/", scriptHandler);

        server.bind(new InetSocketAddress(host, port), 100);

        server.start();
        servers.put(key, server);
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    } else {
      port = servers.get(key).getAddress().getPort();
    }
    // The path is added to the shared handler for both new and reused servers.
    if (null != scriptHandler) {
      scriptHandler.addScriptHandler(path, handler);
    }
    System.out.println("registHttpServer:http://" + host + ":" + String.valueOf(port) + "/" + path);
    return "http://" + host + ":" + String.valueOf(port) + "/" + path;
  }

  public static void removeScriptHandler(String path) {
    if (null != scriptHandler) {
      scriptHandler.removeExistingScriptHandler(path);
    }
  }

}
