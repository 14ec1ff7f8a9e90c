/*
 * Frame that hosts an ExpressionPanel for evaluating expressions. The panel's root becomes the
 * content pane, and a close listener is attached. open builds, titles, sizes, centres and shows a
 * frame, and showText evaluates a string, puts it in the input field and brings the window to the
 * front.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ProjectAwareFrame;

import java.awt.Color;

import javax.swing.JPanel;

public class EvaluateDialog extends ProjectAwareFrame {

    JPanel contentPane = null;
    ExpressionPanel form;

    public EvaluateDialog(String expression, boolean root) {
        this.form = new ExpressionPanel(expression, root);
        initContent();
    }

    public void showText(String str) {
        // Evaluation runs before the field is filled, using the same string.
        form.evaluate(str);
        form.expressionField.setText(str);
        this.toFront();
    }

    public void clearText() {
        form.expressionField.setText("");
    }

    void initContent() {
        contentPane = form.rootPanel;
        this.setContentPane(contentPane);
        this.addWindowListener(new CloseWindowListener(this));
    }

    public static EvaluateDialog open(String expression, boolean root) {
        EvaluateDialog d = new EvaluateDialog(expression, root);
        String title = GUI.getString("menu_title_evaluate_expression");
        // A trailing ellipsis is removed from the menu label, so "Evaluate..." becomes "Evaluate".
        if (title.endsWith("...")) {
            title = title.substring(0, title.length() - "...".length());
        }
        d.setTitle(title);
        GUI.sizeDialog(d, 800, 670);
        d.setLocationByPlatform(true);

        d.setBackground(Color.lightGray);
        // Centring on the screen comes after setLocationByPlatform, so the centred position is
        // where the window ends up.
        d.setLocationRelativeTo(null);
        d.contentPane.updateUI();
        d.setVisible(true);
        return d;
    }
}
