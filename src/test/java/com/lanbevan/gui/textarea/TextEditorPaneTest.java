/*
 * Exercises the editor pane on a live display in three ways: applying a stock theme, re-firing a
 * caret event, and folding. Each test builds its own pane, so no state is shared between them. The
 * fold test depends on an order: set the Java style, enable folding, set the text, reparse, and
 * only then read folds and run the toggle action.
 */
package com.lanbevan.gui.textarea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextEditorPaneTest {

    @BeforeEach
    void needsDisplay() {
        // Every test here builds Swing components, so on a headless JVM they are skipped instead
        // of failing.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
    }

    @Test
    void themesKeepTheTwoStructureTokenTypes() throws Exception {
        TextEditorPane pane = new TextEditorPane();
        assertTrue(pane.getDocument() instanceof RSyntaxDocument);
        Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml")).apply(pane);
        // After the stock dark theme is applied, the scheme must still hold 41 styles, so the two
        // structure token types checked next still have a font and a colour.
        assertEquals(41, pane.getSyntaxScheme().getStyleCount());
        assertNotNull(pane.getFontForTokenType(TextEditorPane.TOKEN_MEMBER));
        assertNotNull(pane.getForegroundForTokenType(TextEditorPane.TOKEN_FIELD));
    }

    @Test
    void caretListenersHearTheCaretThoughItStays() {
        TextEditorPane pane = new TextEditorPane();
        pane.setText("abc");
        pane.setCaretPosition(1);
        AtomicInteger dot = new AtomicInteger(-1);
        pane.addCaretListener(e -> dot.set(e.getDot()));
        // The caret was already at 1 before the listener was added, so the listener hears dot 1
        // only through this explicit fire, not through any movement.
        pane.fireCaretUpdate();
        assertEquals(1, dot.get());
    }

    @Test
    void toggleFullFoldClosesAndOpensNestedFolds() {
        TextEditorPane pane = new TextEditorPane();
        pane.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
        pane.setCodeFoldingEnabled(true);
        pane.setText("class A {\n  void f() {\n    int x;\n  }\n}\n");
        // Folds are built by the parser, so without this reparse getFold(0) could find no fold for
        // the text just set.
        pane.getFoldManager().reparse();
        pane.setCaretPosition(0);
        // With the caret at 0 the action works from the class fold. The method fold nested inside
        // it is its first child.
        Fold outer = pane.getFoldManager().getFold(0);
        Fold inner = outer.getChild(0);

        RSyntaxTextAreaEditorKit.ToggleFullFoldAction action = new RSyntaxTextAreaEditorKit.ToggleFullFoldAction();
        // A single toggle collapses the fold under the caret together with every nested fold. The
        // second call below opens both again.
        action.actionPerformed(new ActionEvent(pane, 0, "toggle"));
        assertTrue(outer.isCollapsed());
        assertTrue(inner.isCollapsed());
        action.actionPerformed(new ActionEvent(pane, 0, "toggle"));
        assertFalse(outer.isCollapsed());
        assertFalse(inner.isCollapsed());
    }
}
