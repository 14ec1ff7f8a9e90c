package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GUIStartTest {

    /**
     * The start reads the install folder; a copy keeps the shipped one unchanged. What runs of the program wrote
     * there (the settings saved on exit, log/, workspace/, data/) stays out: the tests start from the defaults.
     */
    static Path copyInstallFolder() throws IOException {
        Path src = Paths.get("src/main/dist").toAbsolutePath();
        Path dst = Files.createTempDirectory("lanbevan-home");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                Path t = dst.resolve(rel);
                if (rel.matches("configure/configure\\.ini|(log|workspace|data)(/.*)?")) {
                    continue;
                }
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dst;
    }

    @Test
    void startBuildsMainWindowWithMenusAndToolbar() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        GUI.installDir = copyInstallFolder().toString();
        GUI.main(new String[0]);
        final JMenuBar[] bar = new JMenuBar[1];
        SwingUtilities.invokeAndWait(() -> bar[0] = GUI.instance.getJMenuBar());
        assertNotNull(GUI.instance);
        assertTrue(bar[0].getMenuCount() >= 5, "File, Edit, Run, View, Help ...");
        assertNotNull(GUI.toolBar);
        assertTrue(GUI.instance.mainTabs.getTabCount() > 0, "tool tabs under the editors");
        SwingUtilities.invokeAndWait(() -> GUI.instance.dispose());
    }

    @Test
    void missingStringFallsBackToItsKey() {
        assertEquals("no_such_key_anywhere", GUI.getString("no_such_key_anywhere"));
        assertEquals("Cancel", GUI.getString("dlg_btn_cancel"));
    }

    @Test
    void chineseBundleHoldsEveryKey() {
        // View > Language > 中文 saves "zh_CN"; the start turns it into the locale GUI.getString loads.
        ResourceBundle zh = ResourceBundle.getBundle("com/lang", GUI.toLocale("zh_CN"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, zh.getLocale());
        assertEquals("文件", zh.getString("menu_file"));
        for (String key : ResourceBundle.getBundle("com/lang", Locale.ROOT).keySet()) {
            // handleGetObject looks in the zh_CN file only, not in the English parent
            assertNotNull(((PropertyResourceBundle) zh).handleGetObject(key), key);
        }
    }
}
