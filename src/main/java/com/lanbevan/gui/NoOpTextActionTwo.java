/*
 * Named recordable text action whose perform step is empty and whose macro ID is null, so invoking
 * it changes nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RecordableTextAction;

final class NoOpTextActionTwo extends RecordableTextAction {

    // 构造函数
    // constructor
    NoOpTextActionTwo(String name) {
        super(name);
    }

    @Override
    public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {}

    @Override
    public String getMacroID() { return null; }
}
