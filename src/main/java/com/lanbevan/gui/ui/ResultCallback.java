package com.lanbevan.gui.ui;

import java.util.ArrayList;

/**
 * Receives the items confirmed in a non-modal SearchDialog (null when nothing was selected).
 */
public interface ResultCallback {

    void onResult(ArrayList<Object> list);
}
