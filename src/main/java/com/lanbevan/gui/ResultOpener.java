/*
 * Opens the class and method named by the first search result the dialog returns.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.ResultCallback;

final class ResultOpener implements ResultCallback {
    ResultOpener() {
    }

    @Override
    public void onResult(ArrayList<Object> result) {
        if (result != null) {
            // The path is split at colons, and its first two parts are the class path and the
            // method. For example, "a/B.java:run" opens a/B.java at run. With no colon, the method
            // stays empty.
            String[] parts = ((ClassSearchResult) result.get(0)).path.split("\\:");
            String method = "";
            if (parts.length > 1) {
                method = parts[1];
            }
            String path = "";
            if (parts.length >= 1) {
                path = parts[0];
            }
	        GUI.openClass(SourceIndex.toClassName(path),method);
        }
    }
}
