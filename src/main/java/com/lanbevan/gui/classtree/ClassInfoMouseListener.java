/*
 * Dumps the class details on a background thread, so a mouse release with many classes does not
 * block the UI.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.utils.SystemUtils;
import com.sun.jdi.ReferenceType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Prints the instances, fields, methods, subclasses and superclasses of the selected classes to
 * the console.
 */
class ClassInfoMouseListener extends MouseAdapter {
	final ClassBrowser panel;
	final ArrayList<ReferenceType> classes;

	ClassInfoMouseListener(ClassBrowser panel, ArrayList<ReferenceType> classes) {
		this.panel = panel;
		this.classes = classes;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// More than 10 classes need the user's confirmation; 10 or fewer run at once.
		if (this.classes.size() > 10 && !ClassBrowser.confirmLongOperation()) {
			return;
		}
		HashSet<Object> sections = new HashSet<>(Arrays.asList("Instances", "Fields", "Methods", "Subclasses", "Supclasses"));
		SystemUtils.threadPool.execute(() -> {
			// Classes are printed one after another in list order, all on the same pool task.
			for (ReferenceType type : this.classes) {
				this.panel.printClassInfo(type, sections);
			}
		});
	}
}
