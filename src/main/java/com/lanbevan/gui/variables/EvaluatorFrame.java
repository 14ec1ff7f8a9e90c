/*
 * Shows an ExpressionPanel built from a VariableNode in a window, which openEvaluator creates,
 * sizes, centres and shows. Each frame registers itself as a GUI action listener when built. On
 * every GUI action it either closes itself, if the panel is evaluable, or marks its title with a
 * leading "*".
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ProjectAwareFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EvaluatorFrame extends ProjectAwareFrame implements ActionListener {
    public JPanel contentPanel = null;
    ExpressionPanel panel;

    public EvaluatorFrame(VariableNode root) {
        // The panel must exist before initView, which reads its rootPanel.
        panel = new ExpressionPanel(root);
        initView();
        panel.setTreeFlag(false);
    }

    public void showResult(VariableNode node) {
        panel.treeView.setRootNode(node);
    }

    void initView() {
        contentPanel = panel.rootPanel;
        setContentPane(contentPanel);
        GUI.addActionListener(this);
        addWindowListener(new EvaluatorFrameListener(this));
        SwingUtilities.invokeLater(new UpdateUiTask(this));
    }

    public static EvaluatorFrame openEvaluator(VariableNode node, String title) {
        EvaluatorFrame evaluateFrame = new EvaluatorFrame(node);
        evaluateFrame.setTitle(title);
        GUI.sizeDialog(evaluateFrame, 800, 800);
        evaluateFrame.setLocationByPlatform(true);
        evaluateFrame.setBackground(Color.lightGray);
        // A null argument centres the frame on the screen.
        evaluateFrame.setLocationRelativeTo(null);
        evaluateFrame.contentPanel.updateUI();
        evaluateFrame.setVisible(true);
        SwingUtilities.invokeLater(new ShowFrameTask(evaluateFrame));
        return evaluateFrame;
    }

    public void actionPerformed(ActionEvent evt) {
        if (panel.isEvaluable()) {
            // Detaches the tree view and removes this listener along with the window, so later GUI
            // actions skip the closed frame.
            panel.treeView.unregisterListener();
            this.dispose();
            GUI.removeActionListener(this);
        } else {
            String title = getTitle();
            // The check keeps the mark single: "Eval" becomes "*Eval", and a second call leaves it
            // as it is.
            if (!title.startsWith("*"))
                title = "*" + title;
            setTitle(title);
        }
    }
}
