/*
 * Opens a color dialog on a new Bookmark. If the dialog returns a bookmark, it is appended to the
 * owner's settings items and the table is refreshed.
 */
package com.lanbevan.gui;

class AddBreakpointTask implements Runnable {
  final RunTaskListener task;

  AddBreakpointTask(RunTaskListener task) {
    this.task = task;
  }

  @Override
  public void run() {
    Bookmark bookmark = ColorDialog.showColorDialog(new Bookmark(), this.task.owner, this.task.owner.host);
    if(bookmark != null) {
      this.task.owner.settings.items.add(bookmark);
      this.task.owner.tableModel.fireTableDataChanged();
    }

  }
}
