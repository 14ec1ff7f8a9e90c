/*
 * Carries one HTTP exchange and its script engine through a session. onSessionBegin stores both
 * and then calls the overridable hook, and the parameter getters fetch the GET and POST maps from
 * the engine on first use and cache them. onSessionEnd drops all of it so the next session starts
 * fresh. Getters that use the engine need onSessionBegin to run first, because the engine field is
 * null before it.
 */
package com.lanbevan.script;

import com.lanbevan.gui.HttpServer.HttpScriptEngine;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;

public class HttpScriptHandler {

    HttpExchange mHttpExchange = null;
    Map<String, String> mGetParaMap = null;
    Map<String, String> mPostParaMap = null;
    HttpScriptEngine mHttpScriptEngine = null;

    public HttpScriptHandler() {
    }

    /**
     * Looks for sessionId in the GET map, then in the POST map; if neither has it, a new random
     * UUID is returned, so such a request gets a different id on every call.
     */
    private String getSessionIdInternal(HttpExchange httpExchange, Map<String, String> getParaMap, Map<String, String> postParaMap) {
        String sessionId = getParaMap.get("sessionId");
        if (sessionId == null) {
            sessionId = postParaMap.get("sessionId");
        }

        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }

        return sessionId;
    }

    public void onSessionBegin(HttpExchange httpExchange, final HttpScriptEngine httpScriptEngine) {
        mHttpExchange = httpExchange;
        mHttpScriptEngine = httpScriptEngine;

        onSessionBegin(mHttpExchange);
    }

    /**
     * Session开始处理，子类可继承处理，方便其他语言可直接访问这个函数做处理
     * @param httpExchange HTTP参数
     */
    public void onSessionBegin(HttpExchange httpExchange){

    }

    public void onSessionEnd() {
        mHttpExchange = null;
        mGetParaMap = null;
        mPostParaMap = null;
        mHttpScriptEngine = null;
    }

    public Map<String, String> getGetParaMap() {
        // A null map from the engine is not cached, so the engine is asked again on the next call.
        if (mGetParaMap == null) {
            mGetParaMap = mHttpScriptEngine.getGetPara(mHttpExchange);
        }

        return mGetParaMap;
    }

    public Map<String, String> getPostParaMap() {
        if (mPostParaMap == null) {
            mPostParaMap = mHttpScriptEngine.getPostPara(mHttpExchange);
        }

        return mPostParaMap;
    }

    /**
     * A GET value wins, and the POST map is fetched only when GET has no value for the key.
     */
    public String getPara(String key) {
        String ret = null;

        if (getGetParaMap() != null) {
            ret = mGetParaMap.get(key);
        }

        if (ret != null) {
            return ret;
        }

        if (getPostParaMap() != null) {
            ret = mPostParaMap.get(key);
        }

        return ret;
    }

    public String getUrl() {
        if (mHttpExchange == null) {
            return null;
        }
        return mHttpExchange.getRequestURI().getPath();
    }

    /**
     * The one-argument URLDecoder.decode uses the platform default charset; for example "a%20b+c"
     * becomes "a b c".
     */
    public static String convertGetPara(String para) {
        return URLDecoder.decode(para);
    }

    public String getSessionId(String key) {
        if (mHttpExchange != null) {
            return getSessionIdInternal(mHttpExchange, getGetParaMap(), getPostParaMap());
        } else {
            return UUID.randomUUID().toString();
        }
    }

    HttpExchange getHttpExchange() {
        return mHttpExchange;
    }


    /**
     * Bytes come from the platform default charset, and a missing exchange or a write error is
     * only printed, never thrown.
     */
    public void sendResponseData(String text) {
        if (mHttpExchange == null) {
            System.out.println("ScriptTag Error:sendResponseData fail");
            return;
        }
        try {
            mHttpExchange.getResponseBody().write(text.getBytes());
        } catch (IOException e) {
            System.out.println("ScriptTag Error:sendResponseData fail");
        }
    }
}
