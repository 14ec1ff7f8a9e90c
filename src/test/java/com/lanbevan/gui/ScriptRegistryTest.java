/*
 * Feeds a three-section index file to the static script registry. It then checks which sections
 * become scripts, along with their resolved paths, types and parameters.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptRegistryTest {
    @TempDir
    Path dir;

    @Test
    void logcatScriptIndexGivesScriptsWithTypesAndParameters() throws IOException {
        Path ini = Files.writeString(dir.resolve("logcat_script.ini"),
                "[menu::Error summary]\nscript=ErrorSummary.groovy\nid=ErrorSummary\npara=level=E|200\n\n"
                        + "[Import]\nscript=ImportLog.groovy\ntype=import_log_script\n\n[No script]\ntype=capture_script\n");
        // scripts is static and shared, so it is emptied first; otherwise the count of 2 would
        // depend on earlier loads.
        ScriptRegistry.scripts.clear();
        ScriptRegistry.loadScriptFile(ini.toString());

        // The "No script" section has no script= key, so only the first two sections are
        // registered.
        assertEquals(2, ScriptRegistry.scripts.size());
        Script summary = ScriptRegistry.findScriptByName("Error summary");
        // The bare script file name resolves against the folder that holds the index file.
        assertEquals(dir.resolve("ErrorSummary.groovy").toFile().getAbsolutePath(), new File(summary.path).getAbsolutePath());
        assertEquals(Script.TYPE_NORMAL, summary.type);
        assertEquals("E", summary.params.get("level"));
        // "level=E|200" is split on "|": the pair gives key "level", and "200", which has no "=",
        // is stored under the key "2".
        assertEquals("200", summary.params.get("2"));
        assertEquals(Script.TYPE_IMPORT_LOG, ScriptRegistry.findScriptByName("Import").type);
        assertNull(ScriptRegistry.findScriptByName("No script"));
    }
}
