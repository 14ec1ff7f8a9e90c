/*
 * Binds one plugin record to its Groovy script object and, for tab plugins, to the panel that
 * hosts it. The three-argument constructor loads the script and calls its run method, either at
 * once or on a pool thread when the record asks for deferred loading. Method names queued before
 * that load finishes are replayed under the object's lock once it does. Tab show and hide calls
 * send tabInit, tabShow and tabHide actions to the plugin's listener, with tabInit and any pending
 * init task only on the first show. The other methods give scripts plugin paths, registration and
 * the active editor.
 */
package com.lanbevan.plugin;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.script.GroovyBinder;
import com.lanbevan.script.GroovyBinderImpl;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PluginHandlerImpl extends GroovyBinder {
	GroovyObject mGroovyObject = null;
	PluginManager.PluginRecord mRecord = null;
	PluginManager mPluginManager = null;
	/**
	 * Method names waiting for a deferred load; addDeferTask fills it and the loader thread
	 * empties it, both while holding this object's lock.
	 */
	ArrayList<String> mDeferTask = new ArrayList<String>();
	boolean bDeferLoad = true;
	JPanel mPanel = null;
	public boolean bTabShown = false;
	public ActionListener mTabListener = null;
	
	public PluginHandlerImpl(PluginManager mgr, PluginManager.PluginRecord r, JPanel panel) {
		mPluginManager = mgr;
		mRecord = r;
		GroovyBinderImpl._setScriptPath(this, r.scriptFile);
		GroovyBinderImpl._setConfigurePath(this, r.configPath);
		mPanel = panel;
		if (r.mDeferLoad) {
			// load the plugin in the background, then run the queued methods
			SystemUtils.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					mGroovyObject = mPluginManager.loadPlugin(mRecord, PluginHandlerImpl.this);
					// mGroovyObject is assigned before taking the lock, so a failed load still
					// clears the queue without invoking anything.
					synchronized (PluginHandlerImpl.this) {
						bDeferLoad = false;
						try {
							for (String name : mDeferTask) {
								if (mGroovyObject != null) {
									GroovyBinderImpl._setScriptArg(PluginHandlerImpl.this, mRecord.arrPara);
									mGroovyObject.invokeMethod(name, PluginHandlerImpl.this);
								}
							}
						}catch(Exception e) {e.printStackTrace();}
						mDeferTask.clear();
					}
				}
			});
			addDeferTask("run");
		}else {
			mGroovyObject = mPluginManager.loadPlugin(mRecord, this);
			if (mGroovyObject != null) {
				try {
					GroovyBinderImpl._setScriptArg(this, mRecord.arrPara);
					mGroovyObject.invokeMethod("run", this);
				}catch(Exception e){
					logException(e);
					e.printStackTrace();
				}
			}
			bDeferLoad = false;
		}
	}
	
	public PluginHandlerImpl(PluginManager mgr, PluginManager.PluginRecord r) {
		mPluginManager = mgr;
		mRecord = r;
		GroovyBinderImpl._setScriptPath(this, r.scriptFile);
		GroovyBinderImpl._setConfigurePath(this, r.configPath);
		mPanel = null;
	}
	
	public JPanel getPanel() {
		// Only tab-type plugins expose their panel; every other type gets null.
		if (mRecord.pluginType.compareTo(PluginManager.PluginRecord.PLUGIN_TYPE_TAB) == 0) {
			return mPanel;
		}
		return null;
	}
	
	public String getPluginType() {
		return mRecord.pluginType;
	}
	
	public void setTabListener(ActionListener l) {
		mTabListener = l;
	}

	Runnable mTabInitTask = null;

	/**
	 * The task runs together with the tabInit event, when the tab is shown the first time; if it
	 * has been shown already, it runs now.
	 */
	public void onTabInit(Runnable task) {
		if (bTabShown) {
			task.run();
		} else {
			mTabInitTask = task;
		}
	}

	/**
	 * The plug-in asks for its tab to be shown: the same events as when the user shows it.
	 */
	public void onShowTab() {
		_onShowTab();
	}
	
	public void _onShowTab() {
		
		// The first show sends tabInit and runs the stored init task once, then refreshes the
		// panel; tabShow is sent on every call, after tabInit on the first.
		if (bTabShown == false) {
			if (mTabListener != null) {
				mTabListener.actionPerformed(new ActionEvent(this, 0, "tabInit"));
			}
			if (mTabInitTask != null) {
				mTabInitTask.run();
				mTabInitTask = null;
			}
			getPanel().updateUI();
			bTabShown = true;
		}
		if (mTabListener != null) {
			mTabListener.actionPerformed(new ActionEvent(this, 0, "tabShow"));
		}
	}
	
	public void _onHideTab() {
		if (bTabShown && mTabListener != null) {
			mTabListener.actionPerformed(new ActionEvent(this, 0, "tabHide"));
		}
	}
	
	private synchronized void addDeferTask(String name){
		mDeferTask.add(name);
	}
	
	public String getPluginPath() {
		// For example, with an install directory of app the result is app/plugin/ with its
		// trailing separator.
		return GUI.installDir + File.separator + "plugin" + File.separator;
	}
	
	public void registScript(String file) {
		// Unloads any earlier entry for the file before loading it again, then rebuilds the plugin
		// menu.
		GUI.instance.pluginManager.unloadConfigFile(file);
		PluginManager.loadConfigFile(file);
		GUI.instance.pluginManager.loadPluginMenu();
	}
	
	public void unregistScript(String file) {
		GUI.instance.pluginManager.unloadConfigFile(file);
		GUI.instance.pluginManager.loadPluginMenu();
	}
	
	public void runRegistedScript(String file) {
		GUI.instance.pluginManager.runRegistedConfigFile(file);
	}
	
	public String getSelectedSource() {
		return GUI.getSelectedText(true);
	}
	
	public String getCurrentFile() {
		SourceEditorPanel page = GUI.getActiveEditor();
		String file = null;
		// The result stays null when no editor is active.
		if (page != null) {
			file = page.filePath;
		}
		return file;
	}

}
