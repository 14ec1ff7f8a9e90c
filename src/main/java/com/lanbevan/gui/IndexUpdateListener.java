package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for event 'update index'
 */
class IndexUpdateListener implements ActionListener {

    final SearchPanel mainPanel;
    
    IndexUpdateListener(SearchPanel mainPanel) {
        this.mainPanel=mainPanel;
    }

    
    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.editProject(WindowUtils.findWindow((Component) mainPanel.mainPanel), false, null, 1);
        // The index update only starts when the confirmation dialog returns 0 (yes);
        // the codes 0 and 3 are passed unchanged.
        if (OptionDialogs.showConfirmDialog(null, GUI.getString("menu_file_index_update")+"?", GUI.getString("str_confirm"),
                0, 3)
                == 0) {
          GUI.vmSession.getWatcher().refreshIndex(true, false);
      }
    }
}
