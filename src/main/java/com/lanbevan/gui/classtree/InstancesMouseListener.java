package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.VmSession;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.variables.EvaluatorFrame;
import com.lanbevan.gui.variables.VariableNode;
import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Lists the live instances of the selected classes in an object browser.
 */
class InstancesMouseListener extends MouseAdapter {
	final ClassBrowser panel;
	final ArrayList<ReferenceType> classes;
	boolean withSubclasses = false;

	InstancesMouseListener(ClassBrowser panel, ArrayList<ReferenceType> classes) {
		this.panel = panel;
		this.classes = classes;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (this.panel.busy || (this.classes.size() > 10 && !ClassBrowser.confirmLongOperation())) {
			return;
		}
		this.panel.busy = true;
		final EvaluatorFrame frame = EvaluatorFrame.openEvaluator(VariableNode.createNode("[root]"),
				GUI.getString("str_instance") + "    (" + GUI.getString("str_process") + ")");
		SystemUtils.threadPool.execute(() -> {
			VariableNode root = VariableNode.createNode("[root]");
			try {
				ArrayList<ReferenceType> types = new ArrayList<>(this.classes);
				if (this.withSubclasses) {
					for (int i = 0; i < types.size(); i++) {
						if (types.get(i) instanceof ClassType) {
							for (ClassType subclass : ((ClassType) types.get(i)).subclasses()) {
								if (!types.contains(subclass)) {
									types.add(subclass);
								}
							}
						}
					}
				}
				for (ReferenceType type : types) {
					VariableNode group = VariableNode.createNode("all_instance:" + type.name());
					group.pathMode = '\u0001';
					for (ObjectReference object : type.instances(0)) {
						group.addValueNode(VmSession.toReferenceString(object), object);
					}
					root.addChild(group);
				}
			} catch (RuntimeException ex) {
				GUI.print("[red]instances error:" + ex.getMessage(), true);
			}
			SwingUtilities.invokeLater(() -> {
				frame.setTitle(GUI.getString("str_instance"));
				frame.showResult(root);
				this.panel.busy = false;
			});
		});
	}
}
