/*
 * Opens an evaluator window for the static fields of the given classes and fills it on a pool
 * thread. panel.busy is set here. StaticFieldsUiTask clears it when the result is shown, and
 * StaticFieldsWindowListener clears it when the window closes, so clicks made during a load are
 * ignored.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.variables.EvaluatorFrame;
import com.lanbevan.gui.variables.VariableNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * 显示static field
 */
class StaticFieldsMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    StaticFieldsMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // More than 10 classes need the user's confirmation.
        if (classes.size() > 10) {
            if (!ClassBrowser.confirmLongOperation()) {
                return;
            }
        }
        // The busy check runs after the confirmation, and a click made while a load is running
        // does nothing.
        if (panel.busy) {
            return;
        }
        panel.busy = true;
        // Until StaticFieldsTask sets the final title, the title carries the str_process text.
        String name = "    (" + GUI.getString("str_process") + ")";
        EvaluatorFrame frame = EvaluatorFrame.openEvaluator(VariableNode.createNode("[root]"), GUI.getString("str_static_field") + name);
        // The close listener is added before the task is queued, so closing the window during a
        // load still clears busy.
        frame.addWindowListener(new StaticFieldsWindowListener(this));
        SystemUtils.threadPool.execute(new StaticFieldsTask(this, frame));
    }
}
