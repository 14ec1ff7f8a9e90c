/*
 * Offers a plugin's services to callers: its panel and type, tab init and show callbacks, event
 * listeners, plugin path, script registration and running, and the selected source and current
 * file. It does so as a subclass of PluginHandlerImpl in which every method here calls the
 * superclass version with the same arguments, so all state and behaviour live in
 * PluginHandlerImpl.
 */
package com.lanbevan.plugin;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class PluginHandler extends PluginHandlerImpl{
    /**
     * Passes the manager, plugin record and panel up unchanged; the two-argument constructor below
     * leaves out the panel.
     */
    public PluginHandler(PluginManager manager, PluginManager.PluginRecord pluginRecord,JPanel panel) {
        super(manager, pluginRecord,panel);
    }

    public PluginHandler(PluginManager manager,PluginManager.PluginRecord pluginRecord) {
        super(manager,pluginRecord);
    }

    @Override
    public JPanel getPanel() {
        return super.getPanel();
    }

    @Override
    public String getPluginType() {
        return super.getPluginType();
    }

    @Override
    public void onTabInit(Runnable runnable) {
        super.onTabInit(runnable);
    }

    @Override
    public void onShowTab() {
        super.onShowTab();
    }

    @Override
    public void addEventListener(ActionListener actionListener) {
        super.addEventListener(actionListener);
    }

    @Override
    public void addEventListener(String eventName, ActionListener actionListener) {
        super.addEventListener(eventName,actionListener);
    }

    @Override
    public void removeEventListener(ActionListener actionListener) {
        super.removeEventListener(actionListener);
    }

    @Override
    public String getPluginPath(){
        return super.getPluginPath();
    }

    @Override
    public void registScript(String scriptConfigurePath){
        super.registScript(scriptConfigurePath);
    }

    @Override
    public void unregistScript(String scriptConfigurePath){
        super.unregistScript(scriptConfigurePath);
    }
    @Override
    public void runRegistedScript(String scriptConfigurePath){
        super.runRegistedScript(scriptConfigurePath);
    }

    @Override
    public String getSelectedSource(){
        return super.getSelectedSource();
    }

    @Override
    public String getCurrentFile(){
        return super.getCurrentFile();
    }
}
