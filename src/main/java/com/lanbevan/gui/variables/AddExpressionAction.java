/*
 * Prompts for an expression, prefilled with the tree's first expression, and adds the entry to the
 * tree.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddExpressionAction implements ActionListener {

    final VariableTree tree;

    AddExpressionAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        String str = tree.getFirstExpression();
        str = OptionDialogs.showInputDialog(WindowUtils.findWindow((Component) tree),
                GUI.getString("menu_title_add_expression"),
                GUI.getString("str_expression") + ":", str, 500, -1);
        // Cancelling (null) or entering an empty string adds nothing.
        if (str == null || str.isEmpty()) {
            return;
        }
        // The entered text is passed to addVariable with false as the second argument.
        tree.addVariable(str, false);
    }
}
