/*
 * Callback that CodeTree runs after it has rebuilt its shown tree and node list.
 */
package com.lanbevan.gui.codeparser;

public interface RefreshListener {
    void onRefresh();
}
