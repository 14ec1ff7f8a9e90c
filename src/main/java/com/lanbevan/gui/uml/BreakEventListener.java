/*
 * Reacts to debugger class prepare and class unload events for each enabled pending trace filter
 * whose label matches the class name. On prepare it creates or activates a "class:" node, marks it
 * as an enabled member and arms its class break. On unload it drops the member, then drops the
 * node once no filter refers to it.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakEventListener implements ActionListener {
	final TraceFilter filter;
	final UmlTraceManager manager;
	
	BreakEventListener(UmlTraceManager manager, TraceFilter filter){
		this.manager = manager;
		this.filter = filter;
	}
	
	public void actionPerformed(ActionEvent e) {
		for (TraceFilter f : manager.pendingTraces) {
			if (!f.enabled)
				continue;

			if (e.getActionCommand().equals("class_prepare")) {
				String cls = ((ClassPrepareEvent) e.getSource()).referenceType().name();
				String configName = "class:" + cls;
				if (f.label != null && TextUtils.matchesWildcardOrExact(f.label, cls)) {
					TraceConfig node = UmlTraceManager.getInstance().getOrCreateNode(configName);
					// An activateCount above zero makes addClassBreak arm the break right away
					// instead of only recording it.
					node.activateCount = 1;
					f.setMemberEnabled(configName, true);
					manager.addClassBreak(configName, cls);
				}
			} else if (e.getActionCommand().equals("class_unload")) {
				String cls = ((ClassUnloadEvent) e.getSource()).className();
				String configName = "class:" + cls;
				if (f.label != null && TextUtils.matchesWildcardOrExact(f.label, cls)) {
					f.removeMember(configName);
					if (manager.nodeMap.containsKey(configName)) {
						// The key was just checked, so this only fetches the existing node.
						TraceConfig node = UmlTraceManager.getInstance().getOrCreateNode(configName);
						// The member was removed first, so this counts only the references that
						// remain.
						if (manager.countRefs(node) < 1)
							manager.nodeMap.remove(configName);
					}
				}

			}
		}
	}
}
