/*
 * Runnable queued by the item listener that opens the combo box's selection dialog after the
 * current item event has been handled.
 */
package com.lanbevan.gui.ui;

class ComboSelectionTask implements Runnable {
    final ComboItemListener listener;

    ComboSelectionTask(ComboItemListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.combo.showSelectionDialog();
    }
}
