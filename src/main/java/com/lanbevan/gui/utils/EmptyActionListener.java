/*
 * Action listener that ignores every event, for callers that require one.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent arg0) {

    }
}
