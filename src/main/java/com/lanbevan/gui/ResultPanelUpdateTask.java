/*
 * Moves a ResultPanel's search-view divider to 260; setView posts it after swapping views.
 */
package com.lanbevan.gui;

final class ResultPanelUpdateTask implements Runnable {
    final ResultPanel panel;

    ResultPanelUpdateTask(ResultPanel resultPanel) {
        this.panel = resultPanel;
    }

    @Override
    public void run() {
        this.panel.resultView.setDividerPosition(260);
    }
}
