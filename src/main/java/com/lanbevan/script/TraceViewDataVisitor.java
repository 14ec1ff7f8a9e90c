/*
 * Visitor that gets one record as a name-to-value map and returns a boolean.
 */
package com.lanbevan.script;

import java.util.HashMap;

public interface TraceViewDataVisitor {
    boolean visit(HashMap<String,Object> data);
}
