/*
 * Moves a ResultPanel's search-view divider to 260, posted by the ResultPanel constructor.
 */
package com.lanbevan.gui;

final class ResultPanelInitTask implements Runnable {
    final ResultPanel panel;

    ResultPanelInitTask(ResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.resultView.setDividerPosition(260);
    }
}
