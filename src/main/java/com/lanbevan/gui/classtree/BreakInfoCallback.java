/*
 * Turns the settings confirmed in the break dialog into one group breakpoint on the constructors
 * of every class in the listener's list. The dialog's BreakInfo is cloned once as the group r, and
 * once per class as an item for <init>, plus one for <clinit> when the class declares it. The
 * group is named from the panel's first selected name. The group is then registered with
 * BreakManager and watched.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.GUI;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;

class BreakInfoCallback implements BreakCallback {
    final BreakOnNewInstancesMouseListener action;
    
    BreakInfoCallback (BreakOnNewInstancesMouseListener action) {
        this.action = action;
    }
    
    @Override
    public void onResult(BreakInfo info, boolean needSave) {
        BreakInfo r = null;
        // If the dialog result cannot be cloned, nothing is registered.
        try {
            r = (BreakInfo) info.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return;
        }
        // The group is set up and named on the first class only, before any item is added to it.
        boolean first = true;
        String oldName = action.panel.getFirstSelectedName();
        for (ReferenceType c : (ArrayList<ReferenceType>)action.classes) {
            try {
                BreakInfo b = (BreakInfo) info.clone();
                b.mClassName = c.name();
                b.mMethod = "<init>";
                if(first) {
                    // For example, a selected name of com.foo gives the group name
                    // "[new_instances]com.foo...".
                    r.setupGroupBreak("[new_instances]" + oldName + "...");
                    first = false;
                    // A single expandable selection renames the group, e.g. to
                    // "[new_instances]com.foo.*", and makes it monitor com.foo.*.
                    if(action.panel.isSingleExpandableSelected()) {
                        r.mBeMonitorClass = true;
                        r.updateGroupName("[new_instances]" + oldName + ".*");
                        r.mMonitorClass = action.panel.getFirstSelectedName() + ".*";
                    }
                }
                r.addGroupBreakInfoItem(b);

                // Only the first method whose name contains <clinit> adds an item, so each class
                // gets at most one static-initializer entry.
                for(Method m : c.methods()) {
                    if(m.name().contains("<clinit>")) {
                        b = (BreakInfo) info.clone();
                        b.mClassName = c.name();
                        b.mMethod = "<clinit>";
                        r.addGroupBreakInfoItem(b);
                        break;
                    }
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // With a non-empty name and a single selection, BreakManager is first asked to remove the
        // group matching r.
        if(!oldName.isEmpty() && !action.panel.hasMultipleSelection()) {
            BreakManager.getInstance().removeBreakGroup(r);
        }
        BreakManager.getInstance().addBreakWithOptions(r, false, false);
        BreakManager.getInstance().addWatchedBreak(r);
        // GUI.onBreakScriptAdded is called only for a non-null, non-empty script.
        if(info.mBreakScript != null && !info.mBreakScript.isEmpty()) {
            GUI.onBreakScriptAdded();
        }
    }
}
