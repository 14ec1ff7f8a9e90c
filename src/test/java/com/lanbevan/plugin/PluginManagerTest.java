/*
 * Compiles a one-class plugin from source with the system Java compiler, packs it into a jar in a
 * temporary folder, and checks that the class cannot be loaded from the test's own class path. It
 * then builds a plugin record for that jar and calls runJarApp. The plugin's static run(Object)
 * writes its argument into a system property, so reading back "null" shows that run was reached
 * with the null handler.
 */
package com.lanbevan.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginManagerTest {
    @TempDir
    Path dir;

    @Test
    void jarPluginRunsFromAClassLoaderOfItsOwn() throws Exception {
        Path src = Files.writeString(Files.createDirectories(dir.resolve("src/demo")).resolve("JarPlugin.java"),
                "package demo; public class JarPlugin { public static void run(Object handler) {"
                        + " System.setProperty(\"jarplugin.ran\", String.valueOf(handler)); } }");
        // The compiler's exit code is not checked here; if compiling fails, the class file is
        // missing and reading it below throws instead.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("classes").toString(), src.toString());
        File jar = dir.resolve("plugin.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            // The entry path must mirror the package folders so that a loader on this jar finds
            // demo.JarPlugin under that binary name.
            out.putNextEntry(new JarEntry("demo/JarPlugin.class"));
            out.write(Files.readAllBytes(dir.resolve("classes/demo/JarPlugin.class")));
        }
        // not on the program's class path
        assertThrows(ClassNotFoundException.class, () -> Class.forName("demo.JarPlugin"));

        PluginManager.PluginRecord record = new PluginManager.PluginRecord("Jar", jar.getAbsolutePath(),
                PluginManager.PluginRecord.PLUGIN_TYPE_MENU, false, false, "JarPlugin", dir.toString());
        record.entryName = "demo.JarPlugin";
        record.runJarApp(null);
        assertEquals("null", System.getProperty("jarplugin.ran"));
    }
}
