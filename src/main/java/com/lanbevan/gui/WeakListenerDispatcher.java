/*
 * Forwards each action event to every listener still reachable through the owner's weak
 * references, then drops the references whose listener was collected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

class WeakListenerDispatcher implements ActionListener {
	final LogCatStore owner;
	
	WeakListenerDispatcher(final LogCatStore pOwner) {owner = pOwner;}
	public void actionPerformed(final ActionEvent e) {
		Set<WeakReference<ActionListener>> c = new HashSet<WeakReference<ActionListener>>();
		for (WeakReference<ActionListener> r : owner.addedListeners) {
			ActionListener l = r.get();

			if (l != null) {
				l.actionPerformed(e);
			} else {
				c.add(r);
			}
		}
		// Removal happens after the loop, so the collection is not changed while it is being
		// iterated.
		owner.addedListeners.removeAll(c);
	}
}
