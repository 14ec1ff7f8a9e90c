/*
 * ActionListener whose actionPerformed ignores every event it receives.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener3 implements ActionListener {
    NoOpActionListener3() {
    }

    public void actionPerformed(ActionEvent event) {
    }
}
