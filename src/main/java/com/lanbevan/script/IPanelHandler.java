/*
 * Callbacks for a Swing panel: init with a URL, select, save, save-as and close, plus a URL
 * support check.
 */
package com.lanbevan.script;

import javax.swing.JPanel;

public interface IPanelHandler {


    void onSelectTab(JPanel jpane);
    void onSave(JPanel jpane);
    void onSaveAs(JPanel jpane);
    void onClose(JPanel jpane);
    boolean onInit(JPanel jpane, String strCustomUrl);
    boolean isSupportedUrl(String url);
}
