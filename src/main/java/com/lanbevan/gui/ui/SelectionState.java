/*
 * Holds per-item checked flags and a modified marker, read and written through its public fields.
 */
package com.lanbevan.gui.ui;

import java.util.HashMap;

public class SelectionState {
    public HashMap<Object, Boolean> selection = new HashMap<>();
    public boolean modified = false;
}
