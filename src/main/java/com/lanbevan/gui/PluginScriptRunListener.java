/*
 * Runs a plug-in script with the record and parameters of the owning plug-in run listener. The
 * script text comes from the event source.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginScriptRunListener implements ActionListener {
    final PluginRunListener pluginListener;

    PluginScriptRunListener(PluginRunListener pluginListener) {
        this.pluginListener = pluginListener;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source must be a String, or the cast throws ClassCastException.
        GUI.instance.pluginManager.runScript(this.pluginListener.record, (String)event.getSource(), this.pluginListener.record.arrPara, true);
    }
}
