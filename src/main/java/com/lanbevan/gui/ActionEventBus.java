/*
 * Sends named action events to listeners while holding the bus's lock. Named listeners are held by
 * strong references, in one list per name. Weak listeners are held through WeakReference and
 * receive every fired event, whatever its name. fire builds one ActionEvent whose command is the
 * name, hands it to the named listeners first, then to each weak listener that is still alive. All
 * public methods synchronize on the bus, so listener callbacks run while that lock is held.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ActionEventBus {

  /**
   * Creates the list for a name on first use; a listener already in that list (by equals) is not
   * added a second time.
   */
  public synchronized void addNamedListener(String name, ActionListener listener) {
    ArrayList<ActionListener> list = listenersByName.get(name);
    if(list == null) {
      list = new ArrayList<ActionListener>();
      listenersByName.put(name, list);
    }
    if(!list.contains(listener)) {
      list.add(listener);
    }
  }

  public synchronized boolean fire(String name, Object sender) {
    ArrayList<ActionListener> list = listenersByName.get(name);
    // ActionEvent's constructor throws IllegalArgumentException on a null source, so a null sender
    // is replaced by an empty string.
    if(sender == null) {
      sender = "";
    }

    // Returns false only when the name has no list and no weak listener is registered; one weak
    // reference, even a cleared one, is enough to go on and return true.
    if(list == null && (weakListeners == null || weakListeners.size() == 0)) {
      // no one cares
      return false;
    }
    ActionEvent event = new ActionEvent(sender, 0, name);
    if(list != null) {
      for (ActionListener listener : list) {
        listener.actionPerformed(event);
      }
    }
    for (WeakReference<ActionListener> weakRef : weakListeners) {
      ActionListener listener = weakRef.get();
      if(listener != null) {
        listener.actionPerformed(event);
      }
    }
    return true;
  }

  /**
   * Same test as fire, so any weak listener makes this true even for a name nobody registered,
   * e.g. one weak listener and name "x" gives true.
   */
  public synchronized boolean hasListeners(String name) {
    ArrayList<ActionListener> list = listenersByName.get(name);
    if(list == null && (weakListeners == null || weakListeners.size() == 0)) {
      return false;
    }
    else {
      return true;
    }
  }

  HashMap<String, ArrayList<ActionListener>> listenersByName = new HashMap<String, ArrayList<ActionListener>>();
  /**
   * Entries leave this list only through removeWeakListener; cleared references stay and are
   * skipped by fire.
   */
  ArrayList<WeakReference<ActionListener>> weakListeners = new ArrayList<WeakReference<ActionListener>>();

  public synchronized void addWeakListener(ActionListener listener) {
    // first check if the listener is already added, then simply return
    for (WeakReference<ActionListener> weakRef : weakListeners) {
      ActionListener listener2 = weakRef.get();
      // Compares by identity; a cleared reference yields null and so never matches a non-null
      // listener.
      if(listener2 == listener) {
        // we found it. no need to add again
        return;
      }
    }
    WeakReference<ActionListener> weakRef = new WeakReference<ActionListener>(listener);
    weakListeners.add(weakRef);
  }

  public synchronized void removeWeakListener(ActionListener listener) {
    for (WeakReference<ActionListener> weakRef : weakListeners) {
      ActionListener listener2 = weakRef.get();
      if(listener2 == listener) {
        // Returning right after the removal stops the for-each from going on over the list it just
        // changed.
        weakListeners.remove(weakRef);
        return;
      }
    }
  }
}
