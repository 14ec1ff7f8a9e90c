package com.lanbevan.gui;

import com.lanbevan.debug.ObjectLabels;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The thread groups, threads and (for suspended threads) stack frames of the target VM, to pick
 * the current thread and frame.
 */
public class ThreadStackPanel extends JPanel implements TreeSelectionListener {
    /** The tree in its scroll pane. */
    public static class FrameView extends JScrollPane {
        public final JTree tree;

        FrameView(JTree tree) {
            super(tree);
            this.tree = tree;
        }
    }

    /** A frame node: the thread and the frame's index. */
    static class FrameEntry {
        final ThreadReference thread;
        final int index;
        final String text;

        FrameEntry(ThreadReference thread, int index, StackFrame frame) {
            this.thread = thread;
            this.index = index;
            this.text = "[" + (index + 1) + "] " + ObjectLabels.locationString(frame.location());
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** A thread node. */
    static class ThreadEntry {
        final ThreadReference thread;

        ThreadEntry(ThreadReference thread) {
            this.thread = thread;
        }

        @Override
        public String toString() {
            return thread.name() + " " + ObjectLabels.labelOf(thread) + " " + ObjectLabels.statusOf(thread);
        }
    }

    public final FrameView frameView;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("VM");
    private final boolean applyOnSelect;

    /**
     * With applyOnSelect, a selected thread or frame becomes current at once; otherwise only
     * reloadFrame applies it.
     */
    public ThreadStackPanel(boolean applyOnSelect) {
        super(new BorderLayout());
        this.applyOnSelect = applyOnSelect;
        JTree tree = new JTree(new DefaultTreeModel(root));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(this);
        frameView = new FrameView(tree);
        add(frameView, BorderLayout.CENTER);
    }

    /**
     * Reads the threads of the target VM again and selects the current thread and frame.
     */
    public void refreshCurrent() {
        root.removeAllChildren();
        VirtualMachine vm = GUI.vmSession.getVm().getVirtualMachine();
        TreePath current = null;
        if (vm != null) {
            for (ThreadGroupReference group : vm.topLevelThreadGroups()) {
                TreePath found = addGroup(root, group);
                current = current == null ? found : current;
            }
        }
        ((DefaultTreeModel) frameView.tree.getModel()).reload();
        for (int row = 0; row < frameView.tree.getRowCount(); row++) {
            frameView.tree.expandRow(row);
        }
        if (current != null) {
            // only shown: the thread and frame are current already, and after a resume the thread runs on
            frameView.tree.removeTreeSelectionListener(this);
            frameView.tree.setSelectionPath(current);
            frameView.tree.addTreeSelectionListener(this);
            frameView.tree.scrollPathToVisible(current);
        }
    }

    /**
     * Empties the view (the tool is shown again); the next refreshCurrent fills it.
     */
    public void reset() {
        root.removeAllChildren();
        ((DefaultTreeModel) frameView.tree.getModel()).reload();
    }

    // returns the path of the current frame when it is below this group
    private TreePath addGroup(DefaultMutableTreeNode parent, ThreadGroupReference group) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group.name());
        parent.add(groupNode);
        TreePath current = null;
        ThreadReference currentThread = GUI.vmSession.getEvaluator().getCurrentThread();
        for (ThreadReference thread : group.threads()) {
            DefaultMutableTreeNode threadNode = new DefaultMutableTreeNode(new ThreadEntry(thread));
            groupNode.add(threadNode);
            // a running thread is not selected again: selecting makes it current, and it has no frames
            if (!thread.isSuspended()) {
                continue;
            }
            if (thread.equals(currentThread)) {
                current = new TreePath(threadNode.getPath());
            }
            try {
                List<StackFrame> frames = thread.frames();
                int selected = GUI.vmSession.getVm().getThreadStack(thread).getCurrentFrameIndex();
                for (int i = 0; i < frames.size(); i++) {
                    DefaultMutableTreeNode frameNode = new DefaultMutableTreeNode(new FrameEntry(thread, i, frames.get(i)));
                    threadNode.add(frameNode);
                    if (thread.equals(currentThread) && i == selected) {
                        current = new TreePath(frameNode.getPath());
                    }
                }
            } catch (IncompatibleThreadStateException | InvalidStackFrameException e) {
                // resumed meanwhile: no frames
            }
        }
        for (ThreadGroupReference child : group.threadGroups()) {
            TreePath found = addGroup(groupNode, child);
            current = current == null ? found : current;
        }
        return current;
    }

    /**
     * Makes the selected thread (or the thread of the selected frame, at that frame) current.
     */
    public void reloadFrame() {
        TreePath path = frameView.tree.getSelectionPath();
        if (path == null) {
            return;
        }
        Object entry = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (entry instanceof FrameEntry) {
            GUI.vmSession.getEvaluator().selectFrame(((FrameEntry) entry).thread, ((FrameEntry) entry).index);
        } else if (entry instanceof ThreadEntry) {
            GUI.vmSession.getEvaluator().setCurrentThread(((ThreadEntry) entry).thread);
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (applyOnSelect) {
            reloadFrame();
        }
    }
}
