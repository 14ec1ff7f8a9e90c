/*
 * Runnable that moves keyboard focus to the result list and selects its first entry; SearchDialog
 * queues it with invokeLater.
 */
package com.lanbevan.gui.ui;

class FocusListTask implements Runnable {
    final SearchDialog owner;

    FocusListTask(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.resultList.requestFocus();
        owner.resultList.setSelectedIndex(0);
    }
}
