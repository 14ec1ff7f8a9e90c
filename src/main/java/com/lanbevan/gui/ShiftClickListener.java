package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShiftClickListener implements ActionListener {
    private final LogTableMouseListener owner;

    ShiftClickListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Holding Ctrl while choosing the item passes true, as the shortcut does. A plain choice passes false.
        boolean ctrlDown = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
        owner.owner.gotoLocation(ctrlDown);
    }
}
