/*
 * Single-method callback that asks its implementer to refresh, with no arguments.
 */
package com.lanbevan.gui;

public interface Refreshable2 {
    void refresh();
}
