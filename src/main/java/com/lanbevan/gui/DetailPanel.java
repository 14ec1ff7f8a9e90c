package com.lanbevan.gui;

/**
 * Pane beside a log table that shows the selected row in full.
 */
public interface DetailPanel {
    /**
     * Shows the pane with the table's current row.
     */
    void reset();

    /**
     * Hides the pane; true hides it whatever the open count.
     */
    void setActive(boolean hide);

    /**
     * Replaces the text shown.
     */
    void onMessage(String text);
}
