/*
 * Modal dialog that shows a thread stack panel, refreshed when the dialog is built, and listens
 * for clicks on its frame tree. OK calls confirm, which calls reloadFrame on the panel and then
 * disposes the dialog. Cancel, Escape and the window close button all call cancel, which only
 * disposes. showDialog builds, packs and centers a new dialog over its parent, then blocks in
 * setVisible until the dialog is closed. It returns nothing to the caller.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

public class ThreadStackDialog extends JDialog
{
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel treePanel;
    /**
     * Created in the constructor with a false flag; confirm calls reloadFrame on it.
     */
    ThreadStackPanel stackTree;

    public ThreadStackDialog(Window parent)
    {
        super(parent);
        initComponents();
        this.setContentPane(this.contentPanel);
        this.setModal(true);
        // Pressing Enter in the dialog activates OK, and so confirm, unless the focused component
        // consumes the key.
        this.getRootPane().setDefaultButton(this.okButton);

        // add listener
        this.okButton.addActionListener(new ThreadStackOkListener(this));

        this.cancelButton.addActionListener(new ThreadStackCancelListener(this));

        // create stack panel
        this.stackTree = new ThreadStackPanel(false);
        // refreshCurrent runs before the panel is added, so the content is in place before
        // showDialog packs the dialog.
        this.stackTree.refreshCurrent();
        this.treePanel.add(this.stackTree);
        // Mouse clicks on the frame tree go to TreeClickListener, which holds this dialog.
        this.stackTree.frameView.tree.addMouseListener(new TreeClickListener(this));

        // call cancel() when cross is clicked
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // DO_NOTHING_ON_CLOSE stops Swing from hiding the window by itself, so a title-bar close
        // goes only through this adapter's cancel call.
        this.addWindowListener(new ThreadStackCloseAdapter(this));

        // call cancel() on ESCAPE
        this.contentPanel.registerKeyboardAction(new ThreadStackCancelListener(this),
                                                 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Calls reloadFrame on the stack panel, then disposes the dialog, which ends the modal
     * setVisible call in showDialog.
     */
    final void confirm()
    {
        this.stackTree.reloadFrame();
        this.dispose();
    }

    /**
     * Disposes the dialog without calling reloadFrame.
     */
    final void cancel()
    {
        this.dispose();
    }

    /**
     * Each call creates a new dialog; because it is modal, setVisible blocks until confirm or
     * cancel disposes it.
     */
    public static void showDialog(Window parent)
    {
        ThreadStackDialog dialog = new ThreadStackDialog(parent);
        dialog.setTitle(GUI.getString("str_sel_thread_stack"));

        dialog.pack();

        // Centers over the parent; a null parent centers the dialog on the screen.
        dialog.setLocationRelativeTo(parent);

        dialog.setVisible(true);
    }

    /**
     * Builds the dialog layout.
     */
    private void initComponents()
    {
        this.contentPanel = new JPanel();
        this.contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1,
                                                          -1, false, false));
        // pack works from this 1000 by 600 preferred size, and showDialog does not resize the
        // dialog afterwards.
        this.contentPanel.setPreferredSize(new Dimension(1000, 600));
        final JPanel panel1 = new JPanel();
        // The spacer in column 0 grows and pushes the button panel in column 1 to the right edge.
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        this.contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                          | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                null, null, null));
        final JPanel panel2 = new JPanel();
        // The true flag gives the two button columns equal widths.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                               GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW
                                               | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                               null, null, null));
        okButton = new JButton();
        // Captions here are fixed English text without mnemonics, unlike the match settings
        // dialog.
        okButton.setText("OK");
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                 | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                     GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                     | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // With BorderLayout, the stack panel added in the constructor without a constraint goes in
        // the center and fills this cell.
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout(0, 0));
        this.contentPanel.add(treePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                             GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                             | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                             | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }
}
