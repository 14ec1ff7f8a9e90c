/*
 * Action listener for a source index refresh. When fired, it clears the index's refreshTimer
 * reference. It then queues a SourceIndexRefreshTask on the event dispatch thread, handing it this
 * listener and with it the force and quiet flags.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ReloadListener implements ActionListener {
    final boolean forceFlag;
    final boolean quietFlag;
    final SourceIndex index;

    ReloadListener(SourceIndex index, boolean forceFlag, boolean quietFlag) {
        this.index = index;
        this.forceFlag = forceFlag;
        this.quietFlag = quietFlag;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        index.refreshTimer = null;

        // run the refresh later on the event dispatch thread
        SwingUtilities.invokeLater(new SourceIndexRefreshTask(this));
    }
}
