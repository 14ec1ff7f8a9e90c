/*
 * Searches the preview browser for the search field's text each time the Next button is pressed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlSearchNextListener implements ActionListener {

                    final UmlEditor owner;

                    UmlSearchNextListener(UmlEditor f) {
                        this.owner = f;
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        owner.browser.search(owner.searchField.getText(), true, true, false);
                    }
                }
