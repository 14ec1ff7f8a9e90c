/*
 * Covers project persistence and per-project state held in static singletons. Each test points
 * ProjectManager.workspaceDir at its own temporary folder. writeProject stores folders relative to
 * other folders, loadProjectInfo returns the stored strings as written, and readProject resolves
 * them back to absolute paths. AppConfig2 keeps capped recent-file and search lists.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectManagerTest {

    @Test
    void projectFileKeepsFoldersRelativeAndOpensThemAbsolute(@TempDir Path dir) throws Exception {
        // The workspace is a sibling of src and lib, which is why the stored paths below climb
        // with "..".
        ProjectManager.workspaceDir = dir.resolve("ws").toString();
        String src = dir.resolve("src").toString();
        ProjectConfig c = new ProjectConfig();
        c.name = "demo";
        c.initDataDir();
        c.workDir = src;
        c.paths.add(src + File.separator + "app");
        // The trailing "*" is kept through the conversion, so dir/lib* is stored as ../lib*.
        c.paths.add(dir.resolve("lib").toString() + "*");
        ProjectManager.writeProject(c);

        String prj = c.projectFilePath();
        ProjectConfig stored = ProjectManager.loadProjectInfo(prj);
        // The work folder is stored relative to the workspace: dir/src seen from dir/ws is ../src.
        assertEquals(".." + File.separator + "src", stored.workDir);
        // The paths are stored relative to the work folder: src/app becomes "app" and dir/lib*
        // becomes ../lib*.
        assertEquals(Arrays.asList("app", ".." + File.separator + "lib*"), stored.paths);

        ProjectConfig opened = ProjectManager.readProject(prj);
        assertEquals(src, opened.workDir);
        assertEquals(c.paths, opened.paths);
        // The data folder resolves to <workspace>/<name>_data, here ws/demo_data.
        assertEquals(dir.resolve("ws").resolve("demo_data").toString(), opened.dataDir);
        // The listing puts ".default" ahead of the project written above.
        assertEquals(Arrays.asList(".default", "demo"), ProjectManager.getInstance().listProjects(true));
    }

    @Test
    void firstLocationInANewProjectStartsItsHistory(@TempDir Path dir) {
        ProjectManager.workspaceDir = dir.toString();
        LogcatSessions history = LogcatSessions.getInstance();
        history.push("A.java", 3, "a", null);
        history.push("A.java", 9, "b", null);
        ProjectConfig c = new ProjectConfig();
        c.name = "next";
        // Switching projects and refreshing must start a fresh history, so the A.java entries
        // pushed before it do not stay current.
        ProjectManager.getInstance().setCurrentProject(c);
        AppConfig2.refreshAll();
        history.push("B.java", 1, "c", null);
        assertEquals("B.java", history.getCurrent().file);
    }

    @Test
    void recentLogcatFilesKeepNewestLastAndAreCapped() {
        int saved = AppSettings.recentFilesCount;
        // The cap is static and shared, so it is lowered only for this test and restored in
        // finally.
        AppSettings.recentFilesCount = 3;
        try {
            AppConfig2 state = new AppConfig2();
            for (String p : new String[]{"a.db", "b.db", "c.db", "b.db", "d.db"}) {
                state.addRecentLogcat(p);
            }
            // Trace: a, b, c; the repeated b moves to the end, giving a, c, b; d is added, giving
            // a, c, b, d; the cap of 3 drops the oldest, leaving c, b, d.
            assertEquals(Arrays.asList("c.db", "b.db", "d.db"), state.pinnedItems);
        } finally {
            AppSettings.recentFilesCount = saved;
        }
    }

    @Test
    void searchHistoryIsNewestFirstWithoutRepeats() {
        AppConfig2 state = new AppConfig2();
        // Adds q0 through q(MAX_HISTORY+4) newest first and trims to MAX_HISTORY. The expected
        // "q34" in second place means MAX_HISTORY is 30.
        for (int i = 0; i < AppConfig2.MAX_HISTORY + 5; i++) {
            state.addSearchHistory("q" + i);
        }
        // q10 is still inside the kept range (q34 down to q5). Re-adding it moves it to the front
        // without a duplicate, so the size stays MAX_HISTORY.
        state.addSearchHistory("q10");
        // An empty query changes nothing, as the size and front-entry asserts show.
        state.addSearchHistory("");
        assertEquals(AppConfig2.MAX_HISTORY, state.searchItems.size());
        assertEquals("q10", state.searchItems.get(0));
        assertEquals("q34", state.searchItems.get(1));
    }
}
