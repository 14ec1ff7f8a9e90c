/*
 * Describes one entry from a script configuration: display name, script path, entry class,
 * optional parameters, toolbar icon and type. When run is called, a path ending in .jar is loaded
 * once through a class loader of its own. The static run(Object) method of the entry class is then
 * invoked with the given handler.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.script.LogCatScriptHandlerImpl;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class Script {

    public String name = null;
    String path = null;
    /**
     * Normalized path of the configuration file that declared this script; ScriptRegistry uses it
     * to remove all of that file's scripts.
     */
    String fileKey = null;
    
    public String directory = null;
    public String entry = null;
    boolean jarLoaded = false;
    /**
     * Stays the program's own loader unless loadJar creates one for a jar.
     */
    ClassLoader jarLoader = Script.class.getClassLoader();
    String scriptId = null;
    /**
     * Values from the "para" setting, or null when that setting was empty.
     */
    HashMap<String, Object> params = null;
    String toolbarIconPath = null;
    boolean background = false;
    ImageIcon icon = null;
    //normal, separator, import_log, capture, open_logcat
    static short TYPE_NORMAL = 0;
    static short TYPE_SEPARATOR = 1;
    static short TYPE_IMPORT_LOG = 2;
    static short TYPE_CAPTURE = 3;
    static short TYPE_OPEN_LOGCAT = 4;
    /**
     * One of the TYPE_ constants; getNormalScripts lists only TYPE_NORMAL.
     */
    short type = TYPE_NORMAL;

    
    public Script(String name, String path, String scriptId,String fileDir) {
        this.name = name;
        this.path = path;
        this.directory = fileDir;
        if (scriptId == null) {
            // Without an explicit id, ScriptUtils.getFileId derives one from the script path.
            this.scriptId = ScriptUtils.getFileId(path);
        } else {
            this.scriptId = scriptId;
        }
    }

    public void setToolbarIconPath(String iconPath) {
        toolbarIconPath = iconPath;
    }

    /**
     * The icon is cached once it loads; if the file is missing the method returns null and checks
     * again on the next call.
     */
    public ImageIcon getIcon() {
        if (icon != null) {
            return icon;
        }
        if (toolbarIconPath == null) {
            return null;
        }
        if (icon == null && new File(toolbarIconPath).exists()) {
            icon = new ImageIcon(toolbarIconPath);
        }
        return icon;
    }

    public void loadJar() {
        if (jarLoaded == true) {
            return;
        }
        // Marked as loaded before trying, so a failed URL conversion is not retried and the
        // default loader stays in use.
        jarLoaded = true;
        File jarfile = new File(path);
        if (jarfile.getName().endsWith(".jar") == true) {
            // The jar gets a class loader of its own, with the program's loader as parent.
            try {
                jarLoader = new URLClassLoader(new URL[] { jarfile.toURI().toURL() }, Script.class.getClassLoader());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    public void run(LogCatScriptHandlerImpl impl) {
        loadJar();
        try {
            // The entry class is initialized when loaded; lookup and invocation failures,
            // including an exception thrown by the script, are printed and not rethrown.
            Class cls = Class.forName(entry, true, jarLoader);
            Method m = cls.getMethod("run", Object.class);
            // The null target means run must be a static method.
            m.invoke(null, impl);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return name;
    }

}
