/*
 * Lets the user choose a method from the class named in the breakpoint dialog, then writes its
 * short name and argument list into the method field.
 */
package com.lanbevan.gui;

import com.sun.jdi.Method;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import com.lanbevan.gui.classtree.MethodSelectDialog;
import com.lanbevan.gui.utils.WindowUtils;

class MethodSearchListener implements ActionListener {
    MethodSearchListener(BreakpointDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        String className = owner.classNameField.getText().trim();
        // A blank class name does nothing, as does a null or empty choice below.
        if(className.isEmpty()) return;

        ArrayList methods = GUI.vmSession.searchClass(className);

        ArrayList method = MethodSelectDialog.chooseMethods(WindowUtils.findWindow(owner.mainPanel), methods, false, true);
        if(method == null || method.size() <= 0) return;

        // Only the first chosen method is used. Its string is split at the first '(' and the name
        // is cut after its last '.'. For example, "a.B.run(int)" puts "run(int)" in the field.
        String methodName = ((Method) method.get(0)).toString();
        String methodArgs = "";
        if(methodName.contains("("))
        {
            methodArgs = methodName.substring(methodName.indexOf("("));
            methodName = methodName.substring(0, methodName.indexOf("("));
        }
        String m = "";
        if(methodName.indexOf(".") > 0)
            m = methodName.substring(methodName.lastIndexOf(".") + 1);
        owner.methodNameField.setText(m + methodArgs);

    }

    final BreakpointDialog owner;


}
