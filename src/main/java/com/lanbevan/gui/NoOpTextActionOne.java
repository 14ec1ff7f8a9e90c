/*
 * A recordable text action with the given name that does nothing when performed and reports a null
 * macro ID.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RecordableTextAction;

final class NoOpTextActionOne extends RecordableTextAction {

    // 构造函数
    // constructor
    NoOpTextActionOne(String name) { super(name); }

    @Override
    public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {}

    @Override
    public String getMacroID() { return null; }
}
