/*
 * A JLabel with a public char state field, set initially to STATE_NONE (0), alongside STATE_FIRST
 * (1) and STATE_SECOND (2).
 */
package com.lanbevan.gui.ui;

import javax.swing.JLabel;

public class StatusLabel extends JLabel {

    public static char STATE_NONE = 0;

    public static char STATE_FIRST = 1;

    public static char STATE_SECOND = 2;

    public char state = STATE_NONE;

    public StatusLabel(String label) {
        super(label);
    }

    public StatusLabel() {
        super();
    }
}
