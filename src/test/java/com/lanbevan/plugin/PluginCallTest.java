/*
 * Runs one Groovy plug-in that calls another by id inside a live GUI, passing a parameter map. The
 * callee reports back through a system property, because it finishes on its own schedule. The GUI
 * is built once on the event thread, the two records are added to the shared static list for the
 * call, and they are removed afterwards.
 */
package com.lanbevan.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lanbevan.gui.GUI;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A Groovy plug-in, named by its absolute path, that calls another plug-in by id with parameters.
 */
class PluginCallTest {
    @TempDir
    Path dir;

    @Test
    void pluginCallsAnotherPluginWithItsParameters() throws Exception {
        // The plug-in manager hangs off the GUI instance, which needs a display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        // Only the first test to get here builds the GUI. The install dir is set before
        // construction, so the GUI is created under the temp folder.
        if (GUI.instance == null) {
            GUI.installDir = dir.toString();
            SwingUtilities.invokeAndWait(GUI::new);
        }
        // Caller passes its own "name" argument on to Callee as "who", calling it by its id.
        Path caller = Files.writeString(dir.resolve("Caller.groovy"), "class Caller { def run(PluginHandler p) {"
                + " p.utils.callPlugin('Callee', [who: p.getScriptArgs().get('name')] as HashMap, null) } }");
        // Callee writes "who" and its plug-in type into a system property, which this thread can
        // poll.
        Path callee = Files.writeString(dir.resolve("Callee.groovy"), "class Callee { def run(PluginHandler p) {"
                + " System.setProperty('callee.who', p.getScriptArgs().get('who') + ':' + p.getPluginType()) } }");
        PluginManager.PluginRecord a = new PluginManager.PluginRecord("Caller", caller.toString(),
                PluginManager.PluginRecord.PLUGIN_TYPE_MENU, false, false, "Caller", dir.toString());
        PluginManager.PluginRecord b = new PluginManager.PluginRecord("Callee", callee.toString(),
                PluginManager.PluginRecord.PLUGIN_TYPE_BACKGROUND, false, false, "Callee", dir.toString());
        // The list is static and shared, so the finally block removes both records again.
        PluginManager.mPluginList.add(a);
        PluginManager.mPluginList.add(b);
        try {
            java.util.HashMap<String, Object> para = new java.util.HashMap<>();
            para.put("name", "caller");
            // The call starts on the event thread. The callee's result is then awaited by polling,
            // up to 20 seconds.
            SwingUtilities.invokeAndWait(() -> GUI.instance.pluginManager.callPlugin("Caller", para, null));
            long end = System.currentTimeMillis() + 20000;
            while (System.getProperty("callee.who") == null && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            // "caller" came through as "who", and the record's background type is reported as
            // "background".
            assertEquals("caller:background", System.getProperty("callee.who"));
        } finally {
            PluginManager.mPluginList.remove(a);
            PluginManager.mPluginList.remove(b);
        }
    }
}
