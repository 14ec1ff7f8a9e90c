/*
 * Hook for custom URL handling: needParsePara decides whether parameters are parsed, and halderUrl
 * returns a string for the request.
 */
package com.lanbevan.script;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

public interface HttpServerCustomHandler {


    String halderUrl(HttpExchange exchange, String uri, String url, String[] urlParts, Map<String, String> paraMap);

    boolean needParsePara(HttpExchange exchange, String uri, String url);
}
