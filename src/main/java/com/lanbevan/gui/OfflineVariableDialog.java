/*
 * Shows a variable node in an always-on-top frame whose content is an ExpressionPanel's root
 * panel, sized through GUI.sizeDialog with 600 and 800.
 */
package com.lanbevan.gui;

import java.awt.Color;

import javax.swing.JPanel;

import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.variables.ExpressionPanel;
import com.lanbevan.gui.variables.VariableNode;

public class OfflineVariableDialog extends ProjectAwareFrame {
    JPanel panel =  null;

    OfflineVariableDialog(VariableNode node) {
        ExpressionPanel recordPanel = new ExpressionPanel(node);
        panel = recordPanel.rootPanel;
        this.setContentPane(panel);
    }

    public static void showVariables(VariableNode node) {
        OfflineVariableDialog dlg = new OfflineVariableDialog(node);
        dlg.setTitle(GUI.getString("str_offline_variable"));
        GUI.sizeDialog(dlg, 600, 800);
        dlg.setLocationByPlatform(true);
        dlg.setBackground(Color.lightGray);
        // Setting an explicit location cancels the platform placement requested above, so the
        // frame opens centred on the screen.
        dlg.setLocationRelativeTo(null);
        dlg.setAlwaysOnTop(true);
        dlg.panel.updateUI();
        dlg.setVisible(true);
    }
}
