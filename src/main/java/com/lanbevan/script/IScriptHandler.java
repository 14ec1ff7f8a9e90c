/*
 * Single entry point that takes a message type and a map and returns any result.
 */
package com.lanbevan.script;

import java.util.HashMap;

public interface IScriptHandler {
    Object handlerMessage(String type, HashMap<?,?> data);
}
