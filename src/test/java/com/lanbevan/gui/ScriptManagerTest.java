/*
 * Writes Groovy sources into a temporary folder, loads them through the shared script manager, and
 * checks the event the manager reports back. The load helper turns the callback into a future, so
 * each test can block on the result. Each test then inspects the event's command and, after a
 * successful load, its source object.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbevan.script.GroovyBinder;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptManagerTest {
    @TempDir
    Path dir;

    /**
     * Writes the source as id plus ".groovy" and asks the manager to load it with a fresh binder.
     * It then waits up to 60 seconds for the callback; a load that never calls back makes get
     * throw a TimeoutException, which fails the test.
     */
    ActionEvent load(String source, String id) throws Exception {
        Path file = Files.writeString(dir.resolve(id + ".groovy"), source);
        CompletableFuture<ActionEvent> result = new CompletableFuture<>();
        ScriptManager.getInstance().loadScriptCached(ScriptManager.buildScriptSource(file.toString(), dir.toString()),
                dir.toString(), id, file.toString(), new GroovyBinder(), result::complete);
        return result.get(60, TimeUnit.SECONDS);
    }

    @Test
    void scriptWithoutImportsRunsAgainstTheBinder() throws Exception {
        // the template form: no imports, the scripting API comes from the default imports
        ActionEvent e = load("package com.lanbevan.script.apps\n"
                + "class ScriptMain { String run(GroovyBinder b) { b.setLocal('k', 'v'); return 'ran:' + b.getLocal('k') } }\n", "Main1");
        assertEquals("load_ok", e.getActionCommand());
        // The event's source is the loaded script object, so running it with a new binder sets "k"
        // and reads it back as "ran:v".
        assertEquals("ran:v", ((GroovyObject) e.getSource()).invokeMethod("run", new GroovyBinder()));
        // A successful load leaves a Main1.pkg file beside the source in the same folder.
        assertEquals(true, Files.exists(dir.resolve("Main1.pkg")));
    }

    @Test
    void scriptThatDoesNotCompileFailsToLoad() throws Exception {
        // The unclosed call stops compilation, and the failure comes back as a load_fail event
        // rather than as an exception from load.
        ActionEvent e = load("class Broken { String run(GroovyBinder b) { return undefinedThing( } }\n", "Broken1");
        assertEquals("load_fail", e.getActionCommand());
    }
}
