/*
 * Drives the settings dialog on the event thread and clicks OK. It then resets the settings in
 * memory and reloads them from the configuration under a temporary install folder. This proves
 * that each field and a tag colour were written out. The install folder and the tag entry are
 * global, so both are restored in finally.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsDialogTest {

    @Test
    void okWritesTheFieldsToConfigureIni(@TempDir Path home) throws Exception {
        // The dialog needs a display, so on a headless run the test is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        String oldHome = GUI.installDir;
        GUI.installDir = home.toString();
        try {
            // Creates the settings singleton after installDir points at the temporary folder and
            // before its static colour map is edited.
            AppSettings.getInstance();
            AppSettings.logcatTagColor.put("Greeter", "#112233");
            SwingUtilities.invokeAndWait(() -> {
                SettingsDialog dialog = new SettingsDialog();
                dialog.adbPathField.setText("linux_bin/adb");
                dialog.tabSizeSpinner.setValue(8);
                dialog.updateSiteField.setText("http://127.0.0.1:8765");
                dialog.okButton.doClick();
            });
            // Setting the statics to other values means the assertions below can pass only if
            // loadConfig read the saved values back from the file.
            AppSettings.adbPath = "";
            AppSettings.editorTabSize = 4;
            AppSettings.updateSite = "";
            AppSettings.logcatTagColor.clear();
            AppSettings.getInstance().loadConfig();
            assertEquals("linux_bin/adb", AppSettings.adbPath);
            assertEquals(8, AppSettings.editorTabSize);
            assertEquals("http://127.0.0.1:8765", AppSettings.updateSite);
            assertEquals("#112233", AppSettings.logcatTagColor.get("Greeter"));
        } finally {
            AppSettings.logcatTagColor.remove("Greeter");
            GUI.installDir = oldHome;
        }
    }
}
