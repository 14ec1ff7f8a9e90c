/*
 * Adds a folding action that opens or closes a whole fold subtree at once. The action finds a fold
 * at the caret, reads that fold's collapsed state, and applies the opposite state to the fold and
 * every descendant. When folding is off or no fold is found, it only gives error feedback.
 */
package com.lanbevan.gui.textarea;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldManager;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RecordableTextAction;

/**
 * The editor kit with the program's extra folding action.
 */
public class RSyntaxTextAreaEditorKit extends org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit {

    /**
     * Serves as both the action's default name and its macro ID.
     */
    public static final String rstaToggleFullFoldAction = "RSTA.ToggleFullFoldAction";

    /**
     * Toggles the fold at the caret together with all folds nested in it: a collapsed fold opens
     * with everything inside it, an open one closes with everything inside it.
     */
    public static class ToggleFullFoldAction extends RecordableTextAction {

        public ToggleFullFoldAction() {
            super(rstaToggleFullFoldAction);
        }

        public ToggleFullFoldAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
            RSyntaxTextArea rsta = (RSyntaxTextArea)textArea;
            if (!rsta.isCodeFoldingEnabled()) {
                beep(rsta);
                return;
            }
            FoldManager fm = rsta.getFoldManager();
            int offs = rsta.getCaretPosition();
            Fold fold = null;
            try {
                // A fold that starts on the caret's line is preferred over one that merely
                // encloses the caret.
                fold = fm.getFoldForLine(rsta.getLineOfOffset(offs));
            } catch (javax.swing.text.BadLocationException ble) {
                // use the enclosing fold below
            }
            if (fold == null) {
                // Fallback when the caret's line starts no fold: the innermost expanded fold
                // around the caret.
                fold = fm.getDeepestOpenFoldContaining(offs);
            }
            if (fold == null) {
                beep(rsta);
                return;
            }
            // Only the outer fold's state decides the direction, and every nested fold is forced
            // to the same value whatever its own state was.
            setCollapsedAll(fold, !fold.isCollapsed());
            RSyntaxUtilities.possiblyRepaintGutter(rsta);
        }

        private static void setCollapsedAll(Fold fold, boolean collapsed) {
            // Children are set before their parent, depth first.
            for (int i = 0; i < fold.getChildCount(); i++) {
                setCollapsedAll(fold.getChild(i), collapsed);
            }
            fold.setCollapsed(collapsed);
        }

        private static void beep(RTextArea textArea) {
            // Uses the look and feel's error feedback, commonly a beep.
            javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(textArea);
        }

        @Override
        public final String getMacroID() {
            return rstaToggleFullFoldAction;
        }
    }
}
