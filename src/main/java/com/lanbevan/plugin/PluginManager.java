/*
 * Reads plug-in descriptions from INI files under the install's plugin folder into two static
 * lists, then turns them into tabs, main-menu items, editor and file-explorer context-menu entries
 * and background handlers. loadConfigure reads plugin.ini and then the .scfg files it finds, and
 * loadPluginList turns each section into a PluginRecord, or into a ThemePluginRecord for type
 * "theme". When an entry is triggered, loadScriptFile fetches the script text from disk or over
 * HTTP and passes it to runScript. runScript compiles it through ScriptManager and calls its run
 * method with a PluginHandler, or starts a jar's entry class through a class loader of its own.
 * The notify methods forward editor, project, theme and device events to the GUI event bus. The
 * lists are static and shared by all instances, so loadConfigure has to run before the menus, tabs
 * and background plug-ins are built.
 */
package com.lanbevan.plugin;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.gui.AcceleratorManager;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.DecompilerRegistry;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.PanelManager;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.ProjectConfig;
import com.lanbevan.gui.ScriptManager;
import com.lanbevan.gui.ScriptRegistry;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.GroovyBinderImpl;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.CaretEvent;

public class PluginManager {
	/**
	 * Every non-theme record from every config file, in load order; menus and tabs are built in
	 * this order.
	 */
	public static ArrayList<PluginRecord> mPluginList = new ArrayList<PluginRecord>();
	/**
	 * Theme records are kept only here and never enter mPluginList, so no menu or tab code sees
	 * them.
	 */
	public static ArrayList<ThemePluginRecord> mThemePluginList = new ArrayList<ThemePluginRecord>();
	/**
	 * Appended to on each loadPluginTool call and never cleared here.
	 */
	public ArrayList<PluginTool> mPlugintools = new ArrayList<PluginTool>();
	public ArrayList<PluginHandler> mBackgroundList = new ArrayList<PluginHandler>();
	/**
	 * Ends with a separator, so names such as "plugin.ini" can be appended directly.
	 */
	public static String mPluginPath = GUI.installDir + File.separator + "plugin" + File.separator;
	HashMap<Integer, GroovyObject> mGroovyObjects = new HashMap<Integer, GroovyObject>();
	public static String EVENT_EDITOR_CHANGE = "editor.change";
	public static String EVENT_EDITOR_CLOSE = "editor.close";
	public static String EVENT_EDITOR_SAVE = "editor.save";
	public static String EVENT_EDITOR_REMOTE_FILE_LOAD = "editor.load_remote_file";

	/**
	 * Clears both lists first so that a reload does not add every record twice; plugin.ini is read
	 * before the .scfg files, so its records come first.
	 */
	public static void loadConfigure() {
		mPluginList.clear();
		mThemePluginList.clear();
		loadConfigFile(mPluginPath+ "plugin.ini");
		ArrayList<File> searchDirs = new ArrayList<File>();
		HashSet<File> searchList = new HashSet<File>();
		// The three roots are the plugin folder and its system and user subfolders; only roots
		// that exist are searched.
		searchList.add(new File(mPluginPath));
		String system_path = mPluginPath + File.separator + "system";
		searchList.add(new File(system_path));
		String user_path = mPluginPath + File.separator + "user";
		File user_path_dir = new File(user_path);
		searchList.add(user_path_dir);
		// First pass: collects each existing root together with its direct, non-hidden subfolders.
		for (File dir: searchList) {
			if (!dir.exists()) {
				continue;
			}
			searchDirs.add(dir);
			File[] files1 = dir.listFiles();
			for (File f: files1) {
				if (f.getName().startsWith(".")) {
					continue;
				}
				if (!f.isDirectory()) {
					continue;
				}
				// Keeps a root from being searched twice, e.g. plugin/system found while listing
				// plugin is already a root.
				if (searchList.contains(f)) {
					continue;// already in search list
				}
				searchDirs.add(f);
			}
		}
		// Second pass: loads each .scfg file lying directly in a collected folder, without going
		// deeper; HashSet iteration fixes no order between roots.
		for (File sdir: searchDirs) {
			File[] files1 = sdir.listFiles();
			for (File file: files1) {
				if (!file.isFile()) {
					continue;
				}
				if (file.getName().endsWith(".scfg")) {
					loadConfigFile(file.getAbsolutePath());
				}
			}
		}
	}
	/**
	 * Duplicate section names are kept. The file's folder becomes the base for relative paths, and
	 * its absolute path becomes the records' configPath. On an IOException the file is skipped,
	 * and records from other files stay loaded.
	 */
	public static void loadConfigFile(String configFile) {
        String dir_file = new File(configFile).getAbsolutePath();
		IniReader ir = new IniReader(true);
		ir.setAllowDuplicates(true);
		try {
			ir.load(dir_file);
			PluginManager.loadPluginList(ir, new File(dir_file).getParent(), dir_file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes the records that came from one config file. Both this path and the stored configPath
	 * go through FileUtil.normalizePath, so both sides must keep using it for matches to be found.
	 */
	public void unloadConfigFile(String configFile) {
		String configFile1 = FileUtil.normalizePath(configFile);
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException.
		ArrayList<PluginRecord> pluginList = new ArrayList<PluginRecord>();
		for (PluginRecord pluginRecord: mPluginList) {
			if (pluginRecord.configPath != null
					&& pluginRecord.configPath.equals(configFile1)) {
				pluginList.add(pluginRecord);
			}
		}
		mPluginList.removeAll(pluginList);
	}
	/**
	 * Runs every menu-type record whose scriptFile equals the absolute form of the given path;
	 * each match loads and runs separately, with a progress dialog.
	 */
	public void runRegistedConfigFile(String configFile) {
		String scriptFile = (new File(configFile)).getAbsolutePath();
		for (final PluginRecord record: mPluginList) {
			if (record.scriptFile != null && record.scriptFile.equals(scriptFile)
					&& record.pluginType.equals(PluginRecord.PLUGIN_TYPE_MENU)) {
				PluginManager.loadScriptFile(record.scriptFile, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						runScript(record, (String)e.getSource(), record.arrPara, true);
					}
				});
			}
		}
	}
	/**
	 * Each section becomes one record. A bracket suffix is cut from the name before it is
	 * resolved, e.g. "Tools.Format[2]" becomes "Tools.Format".
	 */
	private static void loadPluginList(IniReader ir, String dir, String configPath) {
		ArrayList<String> sections = ir.getSections();
		for (String section : sections) { // sections
			Map<String, String> map = ir.getSection(section);
			String name = section;
			if (name.contains("[")) {
				name = name.substring(0, name.indexOf("["));
			}
			name = ScriptRegistry.resolveScriptName(name);
			String type = map.get("type");
			String script = map.get("script");
			String id = map.get("id");
			String entryName = map.get("entry");
			// A theme record keeps the raw script value; ThemePluginRecord resolves it against the
			// plugin root rather than against the config's folder.
			if ("theme".equals(type)) {
				ThemePluginRecord record = new ThemePluginRecord(name, script, entryName, id);
				mThemePluginList.add(record);
				continue;
			}
			String para = map.get("para");
			String tabIndex = map.get("tabIndex");
			// Only a drive-letter path, with its colon at index 1 as in "C:\x.groovy", is kept as
			// it is; every other value is resolved against the config's folder.
			if (script != null && script.indexOf(":") != 1) {
				script = FileUtil.resolvePath(dir, script);
			}

			boolean deferLoad = false;
			String s = map.get("deferLoad");
			// Only the exact lowercase text "true" sets the flag; "True" or "yes" leave it false,
			// and the same holds for autoRun below.
			if (s != null && s.compareTo("true") == 0) {
				deferLoad = true;
			}
			String ss = map.get("autoRun");
			boolean autoRun = false;
			if (ss != null && ss.compareTo("true") == 0) {
				autoRun = true;
			}
			// For a .scfg file, dir is the file's own folder; from here on it is the work path and
			// the base for toolbar and tabIcon, after script has already been resolved.
			if (configPath.endsWith(".scfg")) {
				dir = (new File(configPath)).getParent();
			}
			PluginRecord record = new PluginRecord(name, script, type, deferLoad, autoRun, id, dir);
            record.configPath = FileUtil.normalizePath(configPath);
			// A missing or non-decimal tabIndex leaves the record's default of -1.
			if (tabIndex != null && TextUtils.isParsableInRadix(tabIndex, 10)) {
				record.mTabIndex = Integer.valueOf(tabIndex);
			}
			record.mTabPosition = map.get("tabPosition");
			record.entryName = entryName;
			// Extensions are stored lower-cased. Without editorExts the set is empty, and
			// loadEditorPluginMenu then hides the item for any non-null extension.
			if (record.pluginType.equals(PluginRecord.PLUGIN_TYPE_EDITOR_MENU)) {
				String exs = map.get("editorExts");
				record.mEditorExts = new HashSet<String>();
				String[] splits = exs == null ? new String[0] : exs.split("\\|");
				for (String ss0: splits) {
					record.mEditorExts.add(ss0.toLowerCase());
				}
			}
			// Items are split on "|", and a bare item is keyed by its 1-based position:
			// "a=1|b|c=x=y" gives {"a":"1", "2":"b", "c":"x=y"}, since the split is at the first
			// "=".
			if (para != null && !para.trim().isEmpty()) {
				record.arrPara = new HashMap<String, Object>();
				int index = 0;
				for (String p : para.trim().split("\\|")) {
					index++;
					if (p.contains("=")) {
						String k = p.substring(0, p.indexOf("="));
						String value = p.substring(p.indexOf("=") + 1);
						record.arrPara.put(k, value);
					} else {
						record.arrPara.put(String.valueOf(index), p);
					}
				}
			} else {
				record.arrPara = null;
			}
			String toolbar = map.get("toolbar");
			if (toolbar != null && !toolbar.isEmpty()) {
				// Config files may write "/"; e.g. "icons/run.png" becomes "icons\run.png" on
				// Windows before it is resolved.
				toolbar = toolbar.replace("/", File.separator);
				toolbar = FileUtil.resolvePath(dir, toolbar);
				record.setToolbar(toolbar);
			}
			String tabIcon = map.get("tabIcon");
			if (tabIcon != null && !tabIcon.isEmpty()) {
				// Replaces the separator of the other platform: "/" becomes "\" on Windows, and
				// "\" becomes "/" elsewhere.
				tabIcon = tabIcon.replace(GUI.isWindows? "/": "\\", File.separator);
				tabIcon = FileUtil.resolvePath(dir, tabIcon);
				record.mTabIcon = tabIcon;
			}

			mPluginList.add(record);
		}
	}

	/**
	 * Returns null for a null record or when the script could not be loaded.
	 */
	public GroovyObject loadPlugin(PluginRecord record, GroovyBinderImpl impl) {
		GroovyObject script = null;
		if (record != null) {
			script = getGroovyObject(record, impl);
		}
		return script;
	}

	/**
	 * Turns the asynchronous ScriptManager load into a blocking call: the calling thread waits on
	 * the condition until the listener reports, and then returns the compiled object, or null if
	 * the load failed.
	 */
	private GroovyObject getGroovyObject(final PluginRecord record, GroovyBinderImpl impl) {
		String scriptSource = ScriptManager.buildScriptSource(record.scriptFile, mPluginPath);
		if (scriptSource == null) {
			return null;
		}
		Lock lock = new ReentrantLock();
		Condition cond = lock.newCondition();
		// The lock is taken before the load starts. A listener on another thread therefore blocks
		// in lock() until await releases the lock, and its signal cannot come before the wait.
		lock.lock();
		GroovyObject[] holder = new GroovyObject[1];
		boolean[] running = new boolean[1];
		running[0] = true;
		ScriptManager.getInstance().loadScriptCached(scriptSource, record.scriptWorkPath, record.id,
				record.scriptFile, impl, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any command other than "load_ok" ends the wait with holder left null.
				if (!e.getActionCommand().equals("load_ok")) {
					lock.lock();
					running[0] = false;
					cond.signal();
					lock.unlock();
					return;
				}
				holder[0] = (GroovyObject)e.getSource();
				lock.lock();
				cond.signal();
				lock.unlock();
				running[0] = false;
			}
		});
		try {
			if (running[0]) {
				cond.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return holder[0];
	}

	/**
	 * Opening sends "project.open" and closing sends "project.close"; both carry the project's
	 * dataDir.
	 */
	public void notifyPluginProjectChange(ProjectConfig prj, boolean open) {
		GUI.instance.eventBus.fire(open? "project.open" : "project.close", prj.dataDir);
	}
	public void notifyPluginTheamChange() {
		GUI.instance.eventBus.fire("ui.theme.change", AppSettings.lookAndFeel);
	}
	public void notifyPluginClose() {
		GUI.instance.eventBus.fire("program.close", "");
	}
	
	/**
	 * A null id is sent as "", so listeners always get a string.
	 */
	public void notifyDeviceChange(String deviceId) {
		if (deviceId == null) {
			deviceId = "";
		}
		GUI.instance.eventBus.fire("device.change", deviceId);
	}

	/**
	 * The caret offset is sent as decimal text, e.g. dot 120 becomes "120".
	 */
	public void notifySourceToolCaretChange(CaretEvent e) {
		GUI.instance.eventBus.fire("editor.position.change", String.valueOf(e.getDot()));
	}

	public void notifySourceToolDBClick(int dot) {
		GUI.instance.eventBus.fire("editor.dbclick", String.valueOf(dot));
	}

	/**
	 * An editor without a file path fires the command with "" as its payload.
	 */
	public void notifySourceTool(SourceEditorPanel tg, String command) {
		if (tg.getFilePath() == null) {
			GUI.instance.eventBus.fire(command, "");
		} else {
			GUI.instance.eventBus.fire(command, tg.getFilePath());
		}
	}

	public void notifySourceToolEdit(SourceEditorPanel tg) {
		GUI.instance.eventBus.fire("editor.document_change", tg.displayName);
	}

	/**
	 * Returns whatever the event bus reports for this fire.
	 */
	public boolean notifyRemoteSearchByBrowser(String url) {
		return GUI.instance.eventBus.fire("remote_search.show_browser", url);
	}

	/**
	 * A true flag sends "close:" plus the text, and false sends "open:"; both use the same event
	 * name.
	 */
	public void notifyLogView(String searchtext, boolean b) {
		if (b) {
			GUI.instance.eventBus.fire("logcat.logview", "close:" + searchtext);
		} else {
			GUI.instance.eventBus.fire("logcat.logview", "open:" + searchtext);
		}
	}
	/**
	 * Unlike notifyLogView, the event name changes too: closing index 2 fires "logcat.close" with
	 * "close:2".
	 */
	public void notifyLogcat(int index, boolean b) {
		if (b) {
			GUI.instance.eventBus.fire("logcat.close", "close:" + String.valueOf(index));
		} else {
			GUI.instance.eventBus.fire("logcat.open", "open:" + String.valueOf(index));
		}
	}

	/**
	 * Builds one PluginTool for each "tab" record, with the type compared ignoring case. A record
	 * with any tabPosition goes to the GUI.tabPosition area and the rest to GUI.MAIN_KIND; the
	 * printed time counts from the start of the method, not per plug-in.
	 */
	public void loadPluginTool(PanelManager panelManager) {
		long t1 = System.currentTimeMillis();
		for (final PluginRecord record : mPluginList) {
			if (record.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_TAB) == 0) {
				System.out.println("Load Plugin tab:" + record.name);
				PluginTool pt = new PluginTool(this, record);
				mPlugintools.add(pt);
				if (record.mTabPosition != null) {
					ImageIcon icon = null;
					// An icon is used only when its file exists; otherwise the tab gets none.
					if (record.mTabIcon != null && new File(record.mTabIcon).exists()) {
						icon = new ImageIcon(record.mTabIcon);
					}
					panelManager.addTabEntry(record.name, record.id, pt, record.mTabIndex, GUI.tabPosition, icon);
				} else {
					ImageIcon icon = null;
					if (record.mTabIcon != null && new File(record.mTabIcon).exists()) {
						icon = new ImageIcon(record.mTabIcon);
					}
					panelManager.addTabEntry(record.name, record.id, pt, record.mTabIndex, GUI.MAIN_KIND, icon);
				}
				long t2 = System.currentTimeMillis();
				System.out.println("plugin loading time:" + (t2 - t1) + "ms");
			}
		}
	}

	/**
	 * Kept so that the no-argument loadPluginMenu can rebuild the same menu.
	 */
	JMenu mPluginMenu = null;
	/**
	 * Clears the menu first, so repeated calls rebuild it without duplicates. Returns the number
	 * of items added; separators are not counted.
	 */
	public int loadPluginMenu(JMenu pluginMenu) {
		mPluginMenu = pluginMenu;
		mPluginMenu.removeAll();
		AcceleratorManager ai = AppSettings.appInitializer;
		// One listener serves all items. It finds the record by the item's action command (the id)
		// and its text, which is only the last name segment, so "Tools.Format" matches text
		// "Format" through endsWith(".Format"). Records without an id never match.
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JMenuItem main = (JMenuItem) e.getSource();
				String name = main.getText();
				for (final PluginRecord record: mPluginList) {
					if (record.pluginType.equals(PluginRecord.PLUGIN_TYPE_MENU)
							&& record.id != null && record.id.equals(e.getActionCommand())
							&& (record.name.equals(name) || record.name.endsWith("." + name))) {
						PluginManager.loadScriptFile(record.scriptFile, new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								runScript(record, (String)e.getSource(), record.arrPara, true);
							}
						});
						break;
					}
				}
			}
		};
		int plugin_num = 0;
		HashMap<String, JMenu> menuMap = new HashMap<String, JMenu>();
		for (PluginRecord p1 : mPluginList) {
			if (p1.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_MENU) == 0) {
				System.out.println("Load Plugin menu:" + p1.name);
				JMenuItem mi1;
				// A dotted name becomes a submenu and an item, split at the last dot: "A.B.C"
				// gives submenu "A.B" holding item "C". Submenus are created once and reused
				// through menuMap. A name starting with "." stays flat, because the test needs the
				// dot's index to be above 0.
				if (p1.name.indexOf(".") > 0) {
					String p1s = p1.name.substring(0, p1.name.lastIndexOf("."));
					String p1s1 = p1.name.substring(p1.name.lastIndexOf(".") + 1);
					p1s = p1s.trim();
					JMenu p1m;
					if (menuMap.containsKey(p1s)) {
						p1m = menuMap.get(p1s);
					} else {
						p1m = new JMenu (p1s);
						menuMap.put(p1s, p1m);
						mPluginMenu.add(p1m);
					}
					mi1 = new JMenuItem(p1s1);
					mi1.setActionCommand(p1.id);
					p1m.add(mi1);
				} else {
					mi1 = new JMenuItem(p1.name);
					mi1.setActionCommand(p1.id);
					mPluginMenu.add(mi1);
				}
				ImageIcon icon = p1.getToolbarIcon();
				if (icon != null) {
					mi1.setIcon(icon);
				}
				mi1.addActionListener(al);
				// The accelerator is registered under the full dotted name, not the item text.
				ai.registerMenuItem(mi1, p1.name);
				plugin_num++;
			} else if (p1.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_MENU_SEPARATOR) == 0) {
				mPluginMenu.addSeparator();
			}
		}
		return plugin_num;
	}
	/**
	 * Needs an earlier call with a menu, since mPluginMenu starts as null.
	 */
	public int loadPluginMenu() {
		return loadPluginMenu(mPluginMenu);
	}
	/**
	 * Lists editor_menu records for one file extension. The extension is lower-cased, so "JAVA"
	 * matches a record with {"java"}. A null extension shows every record, and the whole menu is
	 * hidden when nothing was added.
	 */
	public int loadEditorPluginMenu(JMenu jm, String ext) {
		if (jm == null) {
			return 0;
		}
		jm.removeAll();
		int plugin_num = 0;
		if (ext != null) {
			ext = ext.toLowerCase();
		}
		for (final PluginRecord p1 : mPluginList) {
			if (p1.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_EDITOR_MENU) == 0) {
				if (ext != null && p1.mEditorExts != null && !p1.mEditorExts.contains(ext)) {
					continue;
				}
				System.out.println("Load Plugin menu:" + p1.name);
				JMenuItem mi1 = new JMenuItem(p1.name);
				mi1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						PluginManager.loadScriptFile(p1.scriptFile, new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								runScript(p1, (String)e.getSource(), p1.arrPara, true);
							}
						});
					}});
				jm.add(mi1);
				plugin_num++;
			} else if (p1.pluginType.compareToIgnoreCase(PluginRecord.PLUGIN_TYPE_EDITOR_MENU_SEPARATOR) == 0) {
				jm.addSeparator();
			}
		}
		jm.setVisible(plugin_num > 0);
		return plugin_num;
	}

	/**
	 * Adds an item for each file_explorer_menu record; unlike the other builders, it does not
	 * clear the menu first.
	 */
	public int loadFileExplorerPluginMenu(JMenu jm, final ArrayList<String> list) {
		int plugin_num = 0;
		for (final PluginRecord p1 : mPluginList) {
			if (p1.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_FILE_EXPLORER_MENU) == 0) {
				JMenuItem mi1 = new JMenuItem(p1.name);
				mi1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						PluginManager.loadScriptFile(p1.scriptFile, new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// With a path list, the record's parameters are copied into a new
								// map, so the record's own map never gains the
								// "file_explorer.path_list" key.
								HashMap<String, Object> pluginPara = p1.arrPara;
								if (list != null) {
									pluginPara = new HashMap<String, Object>();
									if (p1.arrPara != null) {
										pluginPara.putAll(p1.arrPara);
									}

									ArrayList<String> list1 = new ArrayList<String>();
									for (String fp: list) {
										if (fp.contains("??")) { // an zip file
											fp = (new DecompilerRegistry(fp)).getLocalPath();
										}
										list1.add(fp);
									}
									pluginPara.put("file_explorer.path_list", list1);
								}
								runScript(p1, (String)e.getSource(), pluginPara, true);
							}
						});
					}});
				jm.add(mi1);
				plugin_num++;
			} else if (p1.pluginType.compareToIgnoreCase(PluginRecord.PLUGIN_TYPE_FILE_EXPLORER_MENU_SEPARATOR) == 0) {
				jm.addSeparator();
			}
		}
		return plugin_num;
	}
	
	/**
	 * Each background record gets a handler created with a null third argument; the list is
	 * appended to, not cleared.
	 */
	public void loadBackgroundPlugin() {
		for (final PluginRecord record: mPluginList) {
			if (record.pluginType.compareToIgnoreCase(PluginRecord.PLUGIN_TYPE_BACKGROUND) == 0) {
				System.out.println("Load Background Plugin:" + record.name);
				PluginHandler ph = new PluginHandler(this, record, null);
				mBackgroundList.add(ph);
			}
		}
	}
	
	/**
	 * Runs only the first record whose type and name both match, ignoring case.
	 */
	public void runPluginMenu(String scriptName, String pluginType) {
		for (final PluginRecord p1: mPluginList) {
			if (p1.pluginType.compareToIgnoreCase(pluginType) == 0
					&& p1.name.compareToIgnoreCase(scriptName) == 0) {
				PluginManager.loadScriptFile(p1.scriptFile, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						runScript(p1, (String)e.getSource(), p1.arrPara, true);
					}
				});
				break;
			}
		}
	}

	/**
	 * Starts every menu record marked autoRun, without a progress dialog.
	 */
	public void autoRunluginMenu() {
		for (final PluginRecord p1: mPluginList) {
			if (p1.pluginType.compareToIgnoreCase(
					PluginRecord.PLUGIN_TYPE_MENU) == 0) {
				if (p1.mAutoRun) {
					PluginManager.loadScriptFile(p1.scriptFile, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							runScript(p1, (String)e.getSource(), p1.arrPara, false);
						}
					});
				}
			}
		}
	}

	public void runScript(final PluginRecord record, String scriptSource,
						  final HashMap<String, Object> pluginPara, boolean showProgress) {
		runScript(record, scriptSource, pluginPara, showProgress, null);
	}

	/**
	 * Runs one plug-in: a .jar through its entry class, and anything else by compiling the given
	 * source. The optional listener receives the load result before the script runs, whether or
	 * not the load succeeded.
	 */
	public void runScript(final PluginRecord record, String scriptSource,
						  final HashMap<String, Object> pluginPara, boolean showProgress, final ActionListener l) {
		String hint = "";
		// The name's dots are shown as arrows in the hint, e.g. "Tools.Format" appears as
		// "Tools->Format" in place of %s.
		String loadingText = GUI.getString("str_msg_load_script_with_name");
		if (record.name == null) {
			hint = loadingText.replace("%s", "");
		} else {
			hint = loadingText.replace("%s", record.name.replace(".", "->"));
		}
		// The dialog's listener does nothing; a cancel is seen only through its stopped flag,
		// which drops the run once loading ends.
		final IndeterminateProgressDialog progressDialog = showProgress? IndeterminateProgressDialog.display(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, hint): null;
		System.out.println("Run:" + record.scriptFile);
		final PluginHandler pluginHandler = new PluginHandler(this, record);
		if (record.scriptFile.endsWith(".jar")) {
			if (progressDialog != null) {
				if (progressDialog.stopped) {
					return;
				} else {
					progressDialog.dispose();
				}
			}
			// The parameters are attached to the handler before the entry point runs, so the
			// plug-in can read them at start.
			GroovyBinderImpl._setScriptArg(pluginHandler, pluginPara);
			record.runJarApp(pluginHandler);
		} else {
			ScriptManager.getInstance().loadScriptCached(scriptSource, record.scriptWorkPath, record.id,
					record.scriptFile, pluginHandler, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (progressDialog != null) {
						if (progressDialog.stopped) {
							return;
						} else {
							progressDialog.dispose();
						}
					}
					if (l != null) {
						l.actionPerformed(e);
					}
					// Only after the optional listener has been told does a failed load end the
					// run.
					if (!e.getActionCommand().equals("load_ok")) {
						return;
					}
					GroovyObject script = (GroovyObject) e.getSource();
					if (script == null) {
						return;
					}
					GroovyBinderImpl._setScriptArg(pluginHandler, pluginPara);
					try {
						// Exceptions thrown by the script's run method are logged through the
						// handler, so they do not reach the loader's callback.
						script.invokeMethod("run", pluginHandler);
					} catch (Exception ex) {
						pluginHandler.logException(ex);
						ex.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Runs the first record with this id. The caller's parameters override the record's for equal
	 * keys: {"1":"a","mode":"x"} plus {"mode":"y"} gives {"1":"a","mode":"y"}. A null map passes
	 * the record's own map.
	 */
	public void callPlugin(String pluginId, final HashMap<String, Object> pluginPara, final ActionListener l) {
		for (final PluginRecord p1: mPluginList) {
			if (p1.id != null && p1.id.equals(pluginId)) {
				PluginManager.loadScriptFile(p1.scriptFile, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						HashMap<String, Object> pluginPara1;
						if (pluginPara == null) {
							pluginPara1 = p1.arrPara;
						} else {
							pluginPara1 = new HashMap<String, Object>();
							if (p1.arrPara != null) {
								pluginPara1.putAll(p1.arrPara);
							}
							pluginPara1.putAll(pluginPara);
						}
						runScript(p1, (String)e.getSource(), pluginPara1, true, l);
					}
				});
				break;
			}
		}
	}

	/**
	 * Hands the listener an ActionEvent with command "load_ok" whose source is the script text. A
	 * null script, or the text "null", gets a null event instead.
	 */
	public static void loadScriptFile(String script, final ActionListener l) {
		if (script == null || script.compareToIgnoreCase("null") == 0) {
			l.actionPerformed(null);
		} else {
			// a scheme prefix longer than a drive letter marks a remote script
			if (script.indexOf(":") > 1) {
				OkHttpClient client = new OkHttpClient();
				Call call = client.newCall(
						new Request.Builder().url(script).build());
				// The HTTP call is asynchronous, so the listener runs on OkHttp's callback thread
				// rather than on the caller's. A failed request is still reported as "load_ok",
				// with "" as its source.
				call.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException error) {
						call.cancel();
						error.printStackTrace();
						l.actionPerformed(new ActionEvent("", 0, "load_ok"));
					}

					@Override
					public void onResponse(Call call, Response backgroundImageResponse) throws IOException {
						// The whole response body is read into one string.
						String scriptSource = backgroundImageResponse.body().string();
						ActionEvent evt = new ActionEvent(scriptSource, 0,
								"load_ok");
						l.actionPerformed(evt);
					}
				});
			} else {
				// Only a drive-letter path, such as "C:\x.groovy", is kept; any other local value
				// is resolved against the install's plugin folder.
				if (script.indexOf(":") != 1) {
					String dir = GUI.installDir + File.separator + "plugin";
					script = FileUtil.resolvePath(dir, script);
				}
				String scriptSource = null;
				// .jar and .pkg files, and missing files, give an empty source; runScript starts a
				// jar from its scriptFile, not from this text.
				if ((new File(script)).exists() && !script.endsWith(".pkg")
						&& !script.endsWith(".jar")) {
					scriptSource = ScriptManager.buildScriptSource(script, mPluginPath);
				}
				l.actionPerformed(new ActionEvent(scriptSource == null? "" : scriptSource, 0, "load_ok"));
			}
		}
	}

	/**
	 * Everything one INI section says about a plug-in, plus the lazily created jar class loader
	 * and the toolbar icon.
	 */
	public static class PluginRecord {
		public String name = null;
		public String scriptFile = null;
		/**
		 * Normalized config path, used only to match records in unloadConfigFile.
		 */
		String configPath = null;
		public String entryName = null;
		public boolean bJarLoaded = false;
		/**
		 * Stays the program's loader until loadJarApp finds a .jar.
		 */
		ClassLoader jarLoader = PluginManager.class.getClassLoader();
		public String scriptWorkPath = null;
		public String id = null;
		public HashMap<String, Object> arrPara = null;
		public String toolbar = null;
		ImageIcon mImageIcon = null;
		public String mTabIcon = null;
		/**
		 * -1 means the section gave no usable tabIndex.
		 */
		public int mTabIndex = -1;
		public String mTabPosition = null;
		/**
		 * Null except for editor_menu records.
		 */
		public HashSet<String> mEditorExts = null;
		public boolean mDeferLoad = false;
		public boolean mAutoRun = false;
		public static String PLUGIN_TYPE_TAB = "tab";
		public static String PLUGIN_TYPE_MENU = "menu";
		public static String PLUGIN_TYPE_MENU_SEPARATOR = "menu_separator";
		public static String PLUGIN_TYPE_EDITOR_MENU = "editor_menu";
		public static String PLUGIN_TYPE_EDITOR_MENU_SEPARATOR = "editor_menu_separator";
		public static String PLUGIN_TYPE_FILE_EXPLORER_MENU = "file_explorer_menu";
		public static String PLUGIN_TYPE_FILE_EXPLORER_MENU_SEPARATOR = "file_explorer_menu_separator";
		public static String PLUGIN_TYPE_BACKGROUND = "background";
		/**
		 * Records whose type is missing or empty are menu entries.
		 */
		public String pluginType = PLUGIN_TYPE_MENU;
		/**
		 * Without an id, one is derived from the script path; with neither, id stays null, and the
		 * record cannot be reached through the main-menu listener or callPlugin.
		 */
		public PluginRecord(String name, String script, String pluginType,
							boolean deferLoad, boolean autoRun, String id, String work_path) {
			super();
			this.name = name;
			this.scriptFile = script;
			this.scriptWorkPath = work_path;
			if (id != null && !id.isEmpty()) {
				this.id = id;
			} else {
				if (script != null) {
					this.id = ScriptUtils.getFileId(script);
				}
			}
			mDeferLoad = deferLoad;
			mAutoRun = autoRun;
			if (pluginType != null && !pluginType.isEmpty()) {
				this.pluginType = pluginType;
			}
		}
		public void setToolbar(String toolbar) {
			this.toolbar = toolbar;
		}
		
		public String getToolbar() {
			return this.toolbar;
		}
		/**
		 * Loads the icon once and caches it. While the file is missing it returns null and checks
		 * again on the next call.
		 */
		public ImageIcon getToolbarIcon() {
			if (mImageIcon != null) {
				return mImageIcon;
			}
			if (toolbar == null) {
				return null;
			}
			if (mImageIcon == null) {
				if ((new File(toolbar)).exists()) {
					mImageIcon = new ImageIcon(toolbar);
				}
			}
			return mImageIcon;
		}
		
		/**
		 * bJarLoaded is set before the loader is made, so the load is tried once only; a non-jar
		 * file keeps the default loader.
		 */
		public void loadJarApp() {
			if (bJarLoaded) {
				return;
			}
			bJarLoaded = true;
			File file = new File(scriptFile);
			String name = file.getName(); 
			if (name.endsWith(".jar")) {
				jarLoader = createJarLoader(file);
			}
		}

		/**
		 * Loads and initializes the entry class by name through the jar's loader, then calls its
		 * static run(Object) with the handler; failures are only printed.
		 */
		public void runJarApp(PluginHandler ph) {
			loadJarApp();
			try {
				Class<?> theClass = Class.forName(entryName, true, jarLoader);
				Method entryFunction = theClass.getMethod("run", Object.class);
				entryFunction.invoke(null, ph);
			} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * Each jar plug-in gets a class loader of its own, with the program's loader as parent (the
	 * system class loader is no URLClassLoader to add jars to).
	 */
	static ClassLoader createJarLoader(File jarFile) {
		try {
			return new URLClassLoader(new URL[] { jarFile.toURI().toURL() }, PluginManager.class.getClassLoader());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return PluginManager.class.getClassLoader();
		}
	}

	/**
	 * A theme plug-in talks through one map: its static run(HashMap) reads "action" and its
	 * arguments, and writes any result back into the same map under "return".
	 */
	public static class ThemePluginRecord {
		public String name = null;
		public String scriptFile = null;
		public String entryName = null;
		public String id = null;
		boolean loaded = false;
		ClassLoader jarLoader = PluginManager.class.getClassLoader();
		public ArrayList<String> mThemeNameList = null;
		public ThemePluginRecord(String name, String script, String entryName, String id) {
			super();
			this.name = name;
			// Resolved against the plugin root, not against the config's folder.
			this.scriptFile = FileUtil.resolvePath(PluginManager.mPluginPath, script);
			this.entryName = entryName;
			this.id = id;
		}
		
		public void loadThemeApp() {
			if (loaded) {
				return;
			}
			loaded = true;
			File file = new File(scriptFile);
			String name = file.getName(); 
			if (name.endsWith(".jar")) {
				jarLoader = createJarLoader(file);
			}
		}
		/**
		 * The name list is replaced only when the plug-in wrote "return".
		 */
		public void loadThemeName() {
			loadThemeApp();
			try {
				Class<?> theClass = Class.forName(entryName, true, jarLoader);
				Method entryFunction = theClass.getMethod("run", HashMap.class);
				HashMap<String, Object> para = new HashMap<String, Object>();
				para.put("action", "theme_name");
				entryFunction.invoke(null, para);
				if (para.containsKey("return")) {
					mThemeNameList = (ArrayList<String>)para.get("return");
				}
			} catch (ClassNotFoundException | NoSuchMethodException
					| IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The plug-in receives the current look-and-feel defaults under "configure". The same map
		 * is returned so the caller can read what the plug-in wrote; null is returned if
		 * reflection fails.
		 */
		public HashMap<String, Object> changeTheme(String theme) {
			loadThemeApp();
			try {
				Class<?> theClass = Class.forName(entryName, true, jarLoader);
				Method entryFunction = theClass.getMethod("run", HashMap.class);
				HashMap<String, Object> para = new HashMap<String, Object>();
				HashMap<String, Object> configData = new HashMap<String, Object>();
				LookAndFeelManager.putDefaults(configData);
				para.put("action", "change_theme");
				para.put("configure", configData);
				para.put("theme", theme);
				entryFunction.invoke(null, para);
				return para;
			} catch (ClassNotFoundException | NoSuchMethodException
					| IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
			return null;
		}

		public void highlightMenubar(String theme, boolean b) {
			loadThemeApp();
			try {
				Class<?> theClass = Class.forName(entryName, true, jarLoader);
				Method entryFunction = theClass.getMethod("run", HashMap.class);
				HashMap<String, Object> para = new HashMap<String, Object>();
				para.put("action", "highlight_menubar");
				para.put("highlight", b);
				para.put("theme", theme);
				entryFunction.invoke(null, para);
			} catch (ClassNotFoundException | NoSuchMethodException
					| IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Answers false when the plug-in wrote no "return" or when the reflective call fails.
		 */
		public boolean checkSwtichable(String theme) {
			loadThemeApp();
			try {
				Class<?> theClass = Class.forName(entryName, true, jarLoader);
				Method entryFunction = theClass.getMethod("run", HashMap.class);
				HashMap<String, Object> para = new HashMap<String, Object>();
				para.put("action", "check");
				para.put("decorated", LookAndFeelManager.decorated);
				para.put("theme", theme);
				entryFunction.invoke(null, para);
				if (!para.containsKey("return")) {
					return false;
				}
				return (Boolean)(para.get("return"));
			} catch (ClassNotFoundException | NoSuchMethodException
					| IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
			return false;
		}

	}
}
