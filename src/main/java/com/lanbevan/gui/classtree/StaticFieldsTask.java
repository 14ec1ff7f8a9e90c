package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.variables.EvaluatorFrame;
import com.lanbevan.gui.variables.VariableNode;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

class StaticFieldsTask implements Runnable {
    final StaticFieldsMouseListener owner;
    final EvaluatorFrame window;
    StaticFieldsTask(StaticFieldsMouseListener owner, EvaluatorFrame window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void run() {
        boolean needError = false;
        VariableNode r = VariableNode.createNode("[root]");
        String oldName = null;
        for(ReferenceType c : (ArrayList<ReferenceType>)owner.classes) {
            try {
                if(oldName == null) {
                    oldName = c.name();
                } else if(!oldName.endsWith("...")) {
                    oldName = oldName + "...";
                }
                VariableNode item = VariableNode.createNode("static:" + c.name());
                item.pathMode = '\u0001';
                r.addChild(item);
                item.loadStaticFields(c);
            } catch (Exception e) {
                needError = true;
                GUI.print("[red]static_field error:" + c.name() + ":" + e.getMessage(), true);
            }
        }
        if(needError) {
            r.addChild(VariableNode.createNode("[Error]"));
        }
        String titlePostfix = oldName == null ? GUI.getString("str_static_field") : GUI.getString("str_static_field") + ":" + oldName;
        window.setTitle(titlePostfix);
        SwingUtilities.invokeLater(new StaticFieldsUiTask(this, r));
    }
}
