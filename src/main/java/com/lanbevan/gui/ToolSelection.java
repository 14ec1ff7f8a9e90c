package com.lanbevan.gui;

import java.util.HashMap;

public class ToolSelection {
    // checked state by name
    HashMap<String, Boolean> checked = new HashMap<String, Boolean>();
    // the user clicked save button
    boolean selectedOnly = false;
    /**
     * Set true only by the confirm action, together with selectedOnly.
     */
    boolean dirty = false;
}
