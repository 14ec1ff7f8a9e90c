package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.concurrent.Worker;

import org.junit.jupiter.api.Test;

/**
 * The UML editor on a class diagram (drawn by Graphviz `dot`): its template menus and the HTML export.
 */
class UmlEditorTest {

    @Test
    void classDiagramIsExportedAsHtmlWithItsSvg() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        if (GUI.instance == null) {
            GUI.installDir = GUIStartTest.copyInstallFolder().toString();
            SwingUtilities.invokeAndWait(GUI::new);
        }
        if (GUI.editorFont == null) {
            // set by the start (GUI.main), which a window built alone skips
            GUI.editorFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        }
        GUI.installDir = GUIStartTest.copyInstallFolder().toString();
        String uml = "@startuml\nclass Demo {\n  counter : int\n}\nDemo <|-- Sub\n@enduml\n";
        UmlEditor[] editor = new UmlEditor[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = new UmlEditor(null, uml, null, true));
        // an arrow inside the template's menu comment must not end the comment
        assertTrue(editor[0].sequenceMenuItems.toString().length() > 0 && editor[0].classMenuItems != null);
        assertFalse(editor[0].template.contains("[cur]"), "menu comments are cut from the page");

        String html = editor[0].renderUml(uml, true);
        assertFalse(editor[0].hasError, html);
        assertTrue(html.contains("<svg") && html.contains("Sub") && !html.contains("[content]"), html);
        // The editor's page is built on the JavaFX thread. A JVM that exits while WebKit is still
        // building it crashes, so the test ends only once the page has loaded.
        assertEquals(Worker.State.SUCCEEDED, pageState(editor[0]));
        SwingUtilities.invokeAndWait(() -> editor[0].dispose());
    }

    /** The load state of the editor's page once its first load has ended, or after 30 s. */
    private static Worker.State pageState(UmlEditor editor) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            CompletableFuture<Worker.State> state = new CompletableFuture<>();
            Platform.runLater(() -> state.complete(editor.browser.webView == null ? Worker.State.READY
                    : editor.browser.webView.getEngine().getLoadWorker().getState()));
            Worker.State now = state.get(30, TimeUnit.SECONDS);
            if (now.ordinal() > Worker.State.RUNNING.ordinal() || System.currentTimeMillis() > end) {
                return now;
            }
        }
    }
}
