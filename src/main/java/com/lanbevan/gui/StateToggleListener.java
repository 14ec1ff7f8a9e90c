/*
 * On each action, reloads the source tree, passing true when the panel's current mode equals
 * MODE_CLASS and null as the second argument.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StateToggleListener implements ActionListener
{
    final SourceTreePanel owner;

    StateToggleListener(SourceTreePanel sourceTreePanel)
    {
        this.owner = sourceTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean isClass = (this.owner.mode == SourceTreePanel.MODE_CLASS);
        this.owner.reload(isClass, null);
    }
}
