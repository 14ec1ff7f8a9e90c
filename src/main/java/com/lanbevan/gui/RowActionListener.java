/*
 * Callback given a row index and two flags; the views here pass false for both.
 */
package com.lanbevan.gui;

public interface RowActionListener {
    void onAction(int index, boolean primary, boolean secondary);
}
