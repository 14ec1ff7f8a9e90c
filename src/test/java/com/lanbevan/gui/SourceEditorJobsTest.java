/*
 * Builds the main window once and writes a small Java and Kotlin project into a temporary folder,
 * then makes that project current. The tests exercise the editor's jobs: opening with style and
 * outline, bookmarks, navigation history, tab reuse, grep search and jump to definition. They also
 * cover outline highlighting, file search, failed plugin saves, stack-frame links and console link
 * segments. All tests share the window, the project and singletons such as the bookmark manager,
 * and several restore what they change in finally blocks. Because files load off the event thread,
 * the waits poll with short sleeps.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.ui.ScriptFileManager;
import com.lanbevan.gui.ui.StatusLabel;
import com.lanbevan.gui.tree.TreeItem;
import com.lanbevan.gui.tree2.SearchResultTableModel;
import com.lanbevan.gui.tree2.SearchTree;
import com.lanbevan.script.IScriptFileHandler;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor's jobs on a small project, from the main window the way its menus reach them. */
class SourceEditorJobsTest {
    /**
     * Static, so one temporary folder outlives all the tests and backs the project that
     * openProject builds once.
     */
    @TempDir
    static Path dir;
    static Path src;

    @BeforeAll
    static void openProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The main window is process-wide; when another test class has built it already, that
        // window and its install folder are kept.
        if (GUI.instance == null) {
            GUI.installDir = Files.createDirectories(dir.resolve("home")).toString();
            SwingUtilities.invokeAndWait(GUI::new);
        }
        src = Files.createDirectories(dir.resolve("prj/src/com/example"));
        Files.writeString(src.resolve("Greeter.java"),
                "package com.example;\n\npublic class Greeter extends Base {\n    public String greet() { return \"hi\"; }\n}\n");
        Files.writeString(src.resolve("Base.java"), "package com.example;\n\npublic class Base {\n}\n");
        Files.writeString(src.resolve("Shape.kt"), "package com.example\n\nclass Shape {\n    fun area(): Int = 42\n}\n");
        ProjectConfig c = new ProjectConfig();
        // The nanoTime suffix keeps the project name unique for each run.
        c.name = "jobs" + System.nanoTime();
        c.workDir = dir.resolve("prj").toString();
        c.paths = new ArrayList<>(List.of(dir.resolve("prj/src").toString()));
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().setCurrentProject(c));
    }

    /**
     * Opens the file on the event thread, then polls every 100 ms, for up to about 10 seconds,
     * until both the outline root and the text are present. It returns the editor even if they
     * never arrive, leaving the assertions to fail.
     */
    static SourceEditorPanel open(Path file) throws Exception {
        AtomicReference<SourceEditorPanel> editor = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> editor.set(GUI.openEditor(file.toString())));
        // the file loads off the event thread; the outline follows the text
        for (int i = 0; i < 100 && (editor.get().structRoot == null || editor.get().textArea.getText().isEmpty()); i++) {
            Thread.sleep(100);
        }
        return editor.get();
    }

    @Test
    void openedFileIsStyledOutlinedAndRecent() throws Exception {
        SourceEditorPanel editor = open(src.resolve("Shape.kt"));
        assertNotNull(editor.structRoot);
        assertEquals("text/kotlin", editor.textArea.getSyntaxEditingStyle());
        // Moving the caret to the very end and then updating the status location checks that the
        // update copes with a caret on the empty last line.
        SwingUtilities.invokeAndWait(() -> editor.textArea.setCaretPosition(editor.textArea.getDocument().getLength()));
        SwingUtilities.invokeAndWait(editor::updateStatusLocation); // the caret on the empty last line
        // The offset of "42" lies in area's body, so the deepest outline node there is the
        // function, named with its empty parameter list.
        assertEquals("area()", editor.structRoot.findDeepestAt(editor.textArea.getText().indexOf("42")).name);
        // Opening a file also records its full path in the recent files list.
        assertTrue(LogcatSessions.getInstance().getRecentFiles().contains(src.resolve("Shape.kt").toString()));
    }

    @Test
    void bookmarkTogglesOnTheCaretLine() throws Exception {
        SourceEditorPanel editor = open(src.resolve("Greeter.java"));
        String path = src.resolve("Greeter.java").toString();
        SwingUtilities.invokeAndWait(() -> {
            // toggleBookmark acts on the caret's line, which here is the line holding greet().
            editor.textArea.setCaretPosition(editor.textArea.getText().indexOf("greet()"));
            editor.toggleBookmark();
        });
        assertEquals(1, BookmarkManager.getInstance().findByFile(path).size());
        FileBookmark mark = BookmarkManager.getInstance().findByFile(path).get(0);
        // The comment holds a backslash and a newline. Saving it and reading it through a new
        // BookmarkManager checks that both survive the round trip.
        mark.setComment("C:\\new\nnext");
        BookmarkManager.getInstance().saveBookmarks();
        assertEquals("C:\\new\nnext", new BookmarkManager().findByFile(path).get(0).comment);
        // Clearing the comment and toggling the same line again removes the bookmark, leaving the
        // shared manager with none for this file.
        mark.setComment("");
        SwingUtilities.invokeAndWait(editor::toggleBookmark);
        assertEquals(0, BookmarkManager.getInstance().findByFile(path).size());
    }

    @Test
    void historyGoesOnAfterTheEntriesOfAGoneFileAreDropped() {
        String gone = src.resolve("Gone.java").toString();
        // A fresh history keeps these pushes away from the shared one. After both entries of the
        // dropped file are removed, a new push must still become the current entry.
        LogcatSessions history = new LogcatSessions();
        history.push(gone, 3, "a", null);
        history.push(gone, 5, "b", null);
        history.removeFileEntries(gone);
        history.push(src.resolve("Greeter.java").toString(), 1, "c", null);
        assertEquals("c", history.getCurrent().text);
    }

    @Test
    void openingAnOpenFileUnderAnotherFormOfItsPathShowsItsTab() throws Exception {
        SourceEditorPanel greeter = open(src.resolve("Greeter.java"));
        // Base is opened second, so Greeter's tab is no longer active, which makes the
        // active-editor check below meaningful.
        open(src.resolve("Base.java"));
        // a grep hit comes back as ./src/... and is joined to the project folder
        String hit = dir.resolve("prj").toString() + "/./src/com/example/Greeter.java";
        AtomicReference<SourceEditorPanel> reused = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> reused.set(SourceEditorPanel.openEditorFor(hit, "-1", false)));
        assertSame(greeter, reused.get());
        // Reusing the tab must also make it the active editor.
        assertSame(greeter, GUI.getActiveEditor());
    }

    @Test
    void searchFromTheDefaultProjectKeepsTheFilePath() throws Exception {
        SourceEditorPanel editor = open(src.resolve("Greeter.java"));
        ProjectConfig project = ProjectManager.getCurrentProject();
        // Switching to the default project must leave the open file's path in its plain form; the
        // earlier project is restored so later tests still see it.
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().openProjectByName(ProjectManager.DEFAULT_PROJECT));
        try {
            assertEquals(src.resolve("Greeter.java").toString(), editor.getRemoteOrFilePath());
        } finally {
            SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().setCurrentProject(project));
        }
    }

    @Test
    void searchInProjectGrepsItsFolder() {
        // Runs the task on the test thread in grep mode over the current project. The model
        // flattens the tree into rows: a file row with its hit count in brackets, then one row per
        // hit with its line number, spaces as &nbsp; and the match in bold. "Greet" in the class
        // name counts as a hit, so matching ignores case.
        SearchTree tree = new SearchTree("greet");
        SearchTask task = new SearchTask(tree, () -> { }, "", null, false);
        task.grepMode = true;
        task.searchText = "greet";
        task.run();
        SearchResultTableModel model = new SearchResultTableModel();
        model.refresh(tree.getRoot());
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            rows.add(((TreeItem) model.getValueAt(i, 0)).getText());
        }
        assertEquals(List.of("Greeter.java(2)", "3:public&nbsp;class&nbsp;<b>Greet</b>er&nbsp;extends&nbsp;Base&nbsp;{",
                "4:&nbsp;&nbsp;&nbsp;&nbsp;public&nbsp;String&nbsp;<b>greet</b>()&nbsp;{&nbsp;return&nbsp;\"hi\";&nbsp;}"), rows);
    }

    @Test
    void jumpToDefinitionFindsTheClassThroughGnuGlobal() throws Exception {
        // the program runs ${installDir}/linux_bin/gnuglobal/global on the project's tag files (Debian's "global")
        Path global = Path.of(GUI.installDir, "linux_bin/gnuglobal/global");
        // The bundled binary is copied only when the install folder lacks it. setExecutable is
        // needed because Files.copy without COPY_ATTRIBUTES does not carry the file's permissions.
        if (!Files.exists(global)) {
            Files.createDirectories(global.getParent());
            Files.copy(Path.of("src/main/dist/linux_bin/gnuglobal/global"), global);
            global.toFile().setExecutable(true);
        }
        ProjectConfig project = ProjectManager.getCurrentProject();
        Files.createDirectories(Path.of(project.dataDir));
        // gtags must be on the PATH; it writes the tag files into the project's data folder from
        // its work folder. A nonzero exit fails the test before the jump.
        assertEquals(0, new ProcessBuilder("gtags", project.dataDir).directory(new java.io.File(project.workDir)).start().waitFor());
        SourceEditorPanel editor = open(src.resolve("Greeter.java"));
        // Jumping from Greeter to the symbol Base must open Base.java and make it the active
        // editor.
        SwingUtilities.invokeAndWait(() -> editor.openSymbol("Base"));
        assertEquals(src.resolve("Base.java").toString(), GUI.getActiveEditor().getFilePath());
    }

    @Test
    void outlineFilterHighlightsTheKeyOutsideTheEscapesOfTheText() {
        // Builds a method node directly, with typeName as the suffix shown after its name. The
        // hint key "n" highlights only the last letter of "main". The suffix's spaces become
        // &nbsp;, while the "n" inside &nbsp; and the span's own markup are left alone.
        StructNode node = new StructNode('m', "main", 10, 16);
        node.typeName = " : void";
        com.lanbevan.gui.tree.SearchTree tree = new com.lanbevan.gui.tree.SearchTree();
        tree.setupDateNode(node);
        tree.setHintKey("n");
        assertEquals("mai<span style='background:" + ThemeColors.searchHighlightColor + "'>n</span>&nbsp;:&nbsp;void",
                node.getFormatTitle(false, null));
    }

    @Test
    void searchFilesListsProjectFilesByName() {
        // "shape" matches Shape.kt by name regardless of case, and exactly one project file fits.
        ArrayList<?> found = new ClassSearchProvider(0).search("shape");
        assertEquals(1, found.size());
        assertTrue(((FileSearchResult) found.get(0)).path.endsWith("com/example/Shape.kt"));
    }

    /** Answers yes to the message that the event thread shows, and gives its text. */
    static String closeMessage() throws Exception {
        // Polls up to 100 times, 100 ms apart, for a showing dialog whose first content component
        // is an option pane. It answers YES through the event thread and returns the pane's
        // message as text; null means no such dialog appeared within about 10 seconds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    // Setting the value closes the modal dialog, which lets the task blocked
                    // inside save go on to its next step.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void aSaveThatThePluginsFileHandlerFailsIsToldAndLeavesTheTextUnsaved() throws Exception {
        // The handler claims .plug files, serves their text and throws on save, so the editor's
        // save path has to handle the exception.
        IScriptFileHandler handler = new IScriptFileHandler() {
            public boolean isSupportedFile(String fileName) { return fileName.endsWith(".plug"); }
            public String openFile(String fileName) { return "kept\n"; }
            public boolean saveFileByFileHandler(String path, String content) { throw new IllegalStateException("disk full"); }
            public boolean saveAsByFileHandler(String path, String content) { return false; }
        };
        // The handler is added to the shared file manager and removed in finally, so files in
        // other tests are not routed through it.
        ScriptFileManager.getInstance().addHandler(handler);
        try {
            Path file = Files.writeString(dir.resolve("notes.plug"), "kept\n");
            AtomicReference<SourceEditorPanel> editor = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> editor.set(GUI.openEditor(file.toString())));
            for (int i = 0; i < 100 && editor.get().textArea.getText().isEmpty(); i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> editor.get().textArea.append("more\n"));
            // invokeLater is used rather than invokeAndWait because save shows modal dialogs that
            // would block this thread; closeMessage answers them from here.
            SwingUtilities.invokeLater(() -> editor.get().save(false));
            // The first prompt is the file-modified message, answered yes; the next is the failure
            // message caused by the throwing handler.
            assertEquals(GUI.getString("str_file_modify"), closeMessage());
            assertEquals(GUI.getString("str_msg_fail_save_file"), closeMessage());
            // The second save call also ends in the failure message, and after both attempts the
            // text is still marked dirty.
            SwingUtilities.invokeLater(() -> editor.get().save(true));
            assertEquals(GUI.getString("str_msg_fail_save_file"), closeMessage());
            assertTrue(editor.get().textArea.isDirty());
        } finally {
            ScriptFileManager.getInstance().removeHandler(handler);
        }
    }

    @Test
    void aStackFrameLinkOpensItsFileAtTheLineNumber() throws Exception {
        Path file = Files.writeString(dir.resolve("prj/Trace"), "one\ntwo\nthree\n");
        SwingUtilities.invokeAndWait(() -> LogViewer.openLocation("Trace.run(Trace.java:3)"));
        SourceEditorPanel editor = GUI.getActiveEditor();
        assertEquals(file.toString(), editor.getFilePath());
        for (int i = 0; i < 50 && editor.textArea.getCaretLineNumber() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, editor.textArea.getCaretLineNumber());
    }

    @Test
    void consoleLinksKeepToTheirOwnViewAndFollowTrimmedLines() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Two console views are used, and the other one is cleared: the link's segment must
            // stay with the view that appended it. Trimming the first line shifts the text, so
            // segmentAt must find the link at its new offset.
            LogViewer log = new LogViewer(true);
            LogViewer other = new LogViewer(true);
            log.appendStyled("first\n", false, null, null);
            StatusLabel link = log.appendLabel("Show", "link");
            other.appendLabel("Other", "other");
            other.clearLog();
            log.trimFirstLine();
            LinkSegment segment = log.segmentAt(log.textPane.getText().indexOf("link"));
            assertNotNull(segment);
            assertSame(link, segment.comp);
        });
    }
}
