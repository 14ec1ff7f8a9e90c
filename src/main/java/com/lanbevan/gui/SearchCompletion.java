/*
 * Calls a SearchTask's callback; run() posts it with invokeLater when searching ends.
 */
package com.lanbevan.gui;

final class SearchCompletion implements Runnable {
    final SearchTask task;

    SearchCompletion(SearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onSearchFinished();
    }
}
