/*
 * On each action event, calls SystemUtils.cancelDelayedTask with the key "expression_break", then
 * hands the stored tokenizer and testTime flag to owner.dumpEach. A DebuggerException is only
 * printed as a stack trace.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

class ExpressionBreakListener implements ActionListener {
    final FrameState owner;
    final StringTokenizer tokenizer;
    final boolean testTime;
    ExpressionBreakListener(FrameState owner, StringTokenizer tokenizer, boolean testTime) {
        this.owner = owner;
        this.tokenizer = tokenizer;
        this.testTime = testTime;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SystemUtils.cancelDelayedTask("expression_break");
        try {
            owner.dumpEach(tokenizer, testTime);
        } catch (DebuggerException ex) {
            // Nothing is written to the GUI output on failure.
            ex.printStackTrace();
        }
    }
}
