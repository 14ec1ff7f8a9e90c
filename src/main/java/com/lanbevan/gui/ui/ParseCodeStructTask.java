/*
 * Wraps the editor's parseCodeStruct call as a Runnable so it can be handed to a thread or queue.
 */
package com.lanbevan.gui.ui;

class ParseCodeStructTask implements Runnable{
    final CodeEditorPanel editor;
     ParseCodeStructTask(CodeEditorPanel editor) {
        this.editor=editor;
     }
    @Override
    public void run() {
        editor.parseCodeStruct();
    }
}
