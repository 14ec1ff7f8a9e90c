/*
 * Passes the panel's search on. In a frame, it opens the remote search with the typed text, scope
 * and extra argument. In a dialog, it records acceptance and the mode.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelRemoteSearchListener implements ActionListener {
    final SearchPanel f;

    SearchPanelRemoteSearchListener(SearchPanel searchPanel) {
        this.f = searchPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (f.frame != null) {
            RemoteSearchFrame dialog =
                    RemoteSearchFrame.openRemoteSearch(
                            f.searchCombo.getEditor().getItem().toString(),
                            f.searchScope,
                            f.extraArg);
            RemoteCodeSearchPanel panel;
            // A null result makes the code fall back to the panel of RemoteSearchFrame.instance.
            if (dialog == null) {
                panel = RemoteSearchFrame.instance.panel;
            } else {
                panel = dialog.panel;
            }
            // Mode 1 only sets the mode, while mode 2 also runs the search; other modes leave the
            // remote panel as it is.
            switch (f.searchMode) {
                case 1:
                    panel.setSearchMode(1);
                    break;
                case 2:
                    panel.setModeAndSearch(2);
                    break;
            }
            f.frame.dispose();
        } else if (f.dialog != null) {
            f.helper.accepted = true;
            f.helper.index = ColorModeNormalizer.normalizeMode(f.searchMode);
            f.dialog.dispose();
        }
    }
}
