/*
 * Menu action that asks the JVM for garbage collection before and after running pending
 * finalizers.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreeMemoryListener implements ActionListener {
    final MenuBarPanel owner;

    FreeMemoryListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		System.gc();
		java.lang.Runtime.getRuntime().gc();
		System.runFinalization();
		// Collecting again lets objects released by the finalizers that just ran be reclaimed.
		System.gc();
		java.lang.Runtime.getRuntime().gc();
    }
}
