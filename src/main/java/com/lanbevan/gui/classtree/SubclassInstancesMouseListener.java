package com.lanbevan.gui.classtree;

import com.sun.jdi.ReferenceType;

import java.util.ArrayList;

/**
 * Lists the live instances of the selected classes and of their subclasses in an object browser.
 */
class SubclassInstancesMouseListener extends InstancesMouseListener {

	SubclassInstancesMouseListener(ClassBrowser panel, ArrayList<ReferenceType> classes) {
		super(panel, classes);
		this.withSubclasses = true;
	}
}
