package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.lanbevan.gui.ui.ManagedDialog;

/**
 * Modal dialog that asks for an output path, with a Browse button for a folder. chooseOutputPath
 * returns the confirmed path, or null on cancel.
 */
public class PathSelectDialog extends ManagedDialog {
    JTextField pathField = new JTextField(40);
    /**
     * Set only by confirm, and read by chooseOutputPath after the modal dialog returns.
     */
    boolean confirmed = false;

    PathSelectDialog(String path) {
        JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(new JLabel(GUI.getString("str_title_path")), BorderLayout.WEST);
        pathField.setText(path);
        contentPanel.add(pathField, BorderLayout.CENTER);
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(new PathBrowseListener(this));
        contentPanel.add(browseButton, BorderLayout.EAST);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton(GUI.getString("dlg_btn_ok"));
        okButton.addActionListener(new PathConfirmListener(this));
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton(GUI.getString("dlg_btn_cancel"));
        cancelButton.addActionListener(new PathCancelListener(this));
        buttonPanel.add(cancelButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);
        // call cancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new PathWindowCloseListener(this));
        // call cancel() on ESCAPE
        contentPanel.registerKeyboardAction(new PathDismissListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    final void confirm() {
        confirmed = true;
        dispose();
    }

    final void cancel() {
        dispose();
    }

    /**
     * Asks where the output of filePath goes, starting at defaultPath.
     *
     * @return the trimmed path, or null on cancel or an empty path
     */
    public static String chooseOutputPath(String filePath, String defaultPath) {
        PathSelectDialog dialog = new PathSelectDialog(defaultPath);
        dialog.setTitle(GUI.getString("str_select_path") + ": " + filePath);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // blocks: the dialog is modal
        dialog.setVisible(true);
        String path = dialog.pathField.getText().trim();
        if (!dialog.confirmed || path.isEmpty()) {
            return null;
        }
        return path;
    }
}
