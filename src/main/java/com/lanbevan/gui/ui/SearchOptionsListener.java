/*
 * Shared action handler for the find/replace bar's regex, whole-word and match-case check boxes:
 * it copies the clicked box's state into the matching static option on FindReplaceBar, then
 * re-marks matches.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOptionsListener implements ActionListener {
    final FindReplaceBar owner;

    SearchOptionsListener(FindReplaceBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.owner.regexCheck) {
            FindReplaceBar.regexOption = this.owner.regexCheck.isSelected();
        } else if (e.getSource() == this.owner.wholeWordCheck) {
            FindReplaceBar.wholeWordOption = this.owner.wholeWordCheck.isSelected();
        } else if (e.getSource() == this.owner.matchCaseCheck) {
            FindReplaceBar.matchCaseOption = this.owner.matchCaseCheck.isSelected();
        }

        // Runs for every source, so toggling any option refreshes the marks at once, using the
        // text now in the search combo's editor; the flags are static, so every FindReplaceBar
        // shares them.
        this.owner.markMatches(this.owner.searchCombo.getEditor().getItem().toString(), true);
    }
}
