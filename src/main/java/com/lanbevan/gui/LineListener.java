/*
 * Callback that receives text output one line at a time.
 */
package com.lanbevan.gui;

public interface LineListener {
    void onLine(String line);
}
