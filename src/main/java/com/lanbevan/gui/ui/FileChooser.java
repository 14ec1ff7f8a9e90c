/*
 * A JFileChooser whose dialogs stay always on top and open centred on the screen. In
 * directory-only mode, pressing Enter moves into the selected directory instead of approving it.
 * This works through a hidden default button wired to DirectoryChooseListener.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.WindowTopmostHelper;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class FileChooser extends JFileChooser {

    @Override
    protected JDialog createDialog(Component par) {
        JDialog res = super.createDialog(par);
        res.setAlwaysOnTop(true);
        res.setLocationRelativeTo(null);

        // Other selection modes keep the standard Enter behaviour.
        if (super.getFileSelectionMode() != JFileChooser.DIRECTORIES_ONLY) {
            return res;
        }
        // hidden default button: Enter enters the selected directory
        JRootPane r = javax.swing.SwingUtilities.getRootPane(res);
        JButton dummy = new JButton();
        dummy.setVisible(false);
        // The invisible button is added to each JPanel that is a direct child of the root pane,
        // and setDefaultButton then makes Enter fire it.
        for (Component c : r.getComponents()) {
            if (c instanceof JPanel) {
                ((JPanel) c).add(dummy);
            }
        }

        if (r != null) {
            r.setDefaultButton(dummy);
        }
        dummy.addActionListener(new DirectoryChooseListener(this));
        // Theme index 1 also passes the dialog to WindowTopmostHelper.keepOnTop.
        if (LookAndFeelManager.getThemeIndex()==1) {
            WindowTopmostHelper.keepOnTop(res);
        }
        return res;
    }

    void enterSelectedDirectory() {
        super.setCurrentDirectory(super.getSelectedFile());
    }

    public String getSelectedPathText() {
        String path = getSelectedFile().getAbsolutePath();
        if (path.indexOf(":") > 1 // when input "a:/b.txt" , then path=>  "D:/cur_dir/cur_dir/a:/b.txt" 
                && path.startsWith(getCurrentDirectory().getAbsolutePath())
                && path.lastIndexOf(":") > getCurrentDirectory().getAbsolutePath().length()) {
            path = path.substring(getCurrentDirectory().getAbsolutePath().length() + 1)
                    .replace(":/", "://");
        }
        return path;
    }
}
