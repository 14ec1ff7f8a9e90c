/*
 * Serves the OK button, which init2 also makes the default button, so a click or Enter runs
 * accept.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessOkListener implements ActionListener
{
    final ProcessSelectDialog dialog;

    ProcessOkListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt)
    {
        dialog.accept();
    }
}
