/*
 * On mouse release, opens the break settings dialog with a non-suspending constructor-breakpoint
 * template. BreakInfoCallback then applies the confirmed settings to each class in the list.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.BreakSettingDialog;
import com.lanbevan.gui.BreakpointDialog;
import com.sun.jdi.ReferenceType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import com.sun.jdi.request.EventRequest;

/**
 * Break on New Instances事件处理器
 */
class BreakOnNewInstancesMouseListener extends MouseAdapter {
    final ArrayList classes;
    final ClassBrowser panel;
    
    BreakOnNewInstancesMouseListener(ClassBrowser panel, ArrayList classes) {
        this.panel = panel;
        this.classes = classes;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // An empty list does nothing, and a list of more than 1000 classes needs the user's
        // confirmation first.
        if (classes != null && classes.size() < 1) {
            return;
        }
        if (classes.size() > 1000 && !ClassBrowser.confirmLongOperation()) {
            return;
        }
        BreakInfo info = new BreakInfo();
        info.mBeSuspend = false;
        info.mBreakType = BreakInfo.BREAK_TYPE_METHOD;
        info.mPolicy = EventRequest.SUSPEND_NONE;
        info.mMethod = "<init>";
        // The default break script passes 2 as its stack argument.
        info.mBreakScript = "<stack:" + 2 + ">";
        // The class name is filled in only for a single class. With several classes,
        // BreakInfoCallback sets the name on each per-class clone.
        if(classes.size() == 1) {
            info.mClassName = ((ReferenceType)classes.get(0)).name();
        }
        BreakSettingDialog.showDialogAt(info, new BreakInfoCallback(this), BreakpointDialog.MODE_METHOD_VIEW);
    }
}
