package com.lanbevan.gui;

import com.lanbevan.plugin.PluginManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginRunListener implements ActionListener {
    final PluginManager.PluginRecord record;
    final MainToolBar owner;

    PluginRunListener(MainToolBar owner, PluginManager.PluginRecord record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Loads the record's script file; PluginScriptRunListener then runs it with this record and its
        // parameters.
        PluginManager.loadScriptFile(this.record.scriptFile, new PluginScriptRunListener(this));
    }
}
