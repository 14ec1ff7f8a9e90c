/*
 * Shows a stack-related header button and a VariableTree of expressions, and accepts dropped text
 * as new expressions, one per nonblank line. formatFrame and frameTooltip turn a thread stack and
 * frame index into button text and full frame text. clearStack saves the tree's expressions and
 * refreshStack clears the tree and restores them, so the two are called in that order.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.FrameAccessException;
import com.lanbevan.debug.ThreadStack;
import com.lanbevan.gui.variables.VariableTree;

public class StackTracePanel extends JPanel {

    private AppConfig context;
    private StackController threadSource;
    VariableTree stackView;
    JButton stackButton;

    public StackTracePanel(VmSession session) {
        super(new BorderLayout());
        setBorder(new EtchedBorder());
        this.context = session.getVm();
        this.threadSource = session.getEvaluator();

        // Padded exactly as formatFrame pads its output for a null stack.
        stackButton = new JButton("    " + GUI.getString("str_current_thread_stack") + "    ");
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(new JLabel(GUI.getString("str_expression") + ":"), BorderLayout.WEST);
        topPanel.add(stackButton, BorderLayout.EAST);
        this.add(topPanel, BorderLayout.NORTH);
        stackView = new VariableTree();
        this.add(new JScrollPane(stackView), BorderLayout.CENTER);
        stackView.notifyLastChildInserted();
        stackView.registerListener();
        // Registers with the session's evaluator an updater that holds this panel.
        threadSource.addListener(new StackButtonUpdater(this));
        stackButton.addActionListener(new ShowThreadStackListener(this));
        registerDropTarget();
    }

    /**
     * Padded with four spaces on each side. The frame is numbered from 1. Location keeps the text after its last '.', e.g.
     * "x.y.Z:5" becomes "Z:5". If the frame cannot be read, only thread name and index are shown.
     */
    String formatFrame(ThreadStack stack, int index) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        if (stack != null) {
            sb.append(stack.getThread().name());
            sb.append("[");
            // The frame is shown 1-based, so index 0 on thread "main" at "x.y.Z:5" gives "
            // main[1]  Z:5    ".
            sb.append(String.valueOf(index + 1));
            sb.append("]  ");
            try {
                String location = stack.getFrame(index).location().toString();
                if (location.contains(".")) {
                    location = location.substring(location.lastIndexOf(".") + 1);
                }
                sb.append(location);
            } catch (FrameAccessException t) {
                t.printStackTrace();
            }
        } else {
            // With no stack, the same localized label the button starts with is used.
            sb.append(GUI.getString("str_current_thread_stack"));
        }
        sb.append("    ");
        return sb.toString();
    }

    /**
     * Returns the full text of the frame, or an empty string when the stack is null or the frame
     * cannot be read.
     */
    String frameTooltip(ThreadStack stack, int index) {
        StringBuilder sb = new StringBuilder();
        if (stack != null) {
            try {
                sb.append(stack.getFrame(index).toString());
            } catch (FrameAccessException t) {
                t.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Each panel's tree gets its own drop target bound to that panel.
     */
    public void registerDropTarget() {
        stackView.setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new FileDropAdapter(this)));
    }

    /**
     * Only drops that offer plainTextFlavor are accepted; others are neither accepted nor rejected
     * here.
     */
    public void onDrop(DropTargetDropEvent event) {
        Transferable tr = null;
        if (event.isDataFlavorSupported(DataFlavor.plainTextFlavor)) {
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            try {
                String text = null;
                // Text comes from the internal drag source while a drag from it is active.
                // Otherwise it is read from the transferable and passed through the active
                // editor's resolveCopyText, if an editor is open.
                if (GUI.textDragSource.dragActive) {
                    text = GUI.textDragSource.getDragText();
                } else if (GUI.textDragSource.dragActive) {
                    text = GUI.textDragSource.getDragText();
                } else {
                    tr = event.getTransferable();
                    text = (String) tr.getTransferData(DataFlavor.stringFlavor);
                    SourceEditorPanel editor = GUI.getActiveEditor();
                    if (editor != null) {
                        text = editor.resolveCopyText(text);
                    }
                }
                // Rows are split on "\n" and trimmed, so a "\r\n" ending loses its '\r'. For
                // example, "a\r\n\n  b.c " adds "a" and "b.c".
                String[] rows = text.split("\n");
                for (String row : rows) {
                    if (row == null || row.trim().isEmpty()) {
                        continue;
                    }
                    addLine(row.trim());
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only saves the tree's watch expressions; the tree is emptied later by refreshStack.
     */
    public void clearStack() {
        stackView.saveWatchExpressions();
    }

    /**
     * Clears the tree, then notifies, then restores the expressions that clearStack saved.
     */
    public void refreshStack() {
        stackView.clearAll();
        stackView.notifyLastChildInserted();
        stackView.restoreWatchExpressions();
    }

    public void addLine(String line) {
        stackView.addVariable(line, true);
    }
}
