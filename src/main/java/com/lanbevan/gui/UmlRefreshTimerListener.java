/*
 * Drives the editor's periodic preview refresh: each one-second tick adds to idleTicks and, when a
 * refresh is pending or more than three ticks have passed, starts a background render unless one
 * is already running.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlRefreshTimerListener implements ActionListener {

                    final UmlEditor owner;

                    UmlRefreshTimerListener(UmlEditor f) {
                        this.owner = f;
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        owner.idleTicks++;
                        if (owner.pendingRefresh || (owner.idleTicks > 3)) {
                            if (!owner.updating) {
                                owner.refreshInBackground();
                                owner.pendingRefresh = false;
                            }
                            // Resetting to -2 makes the next idle trigger come six ticks later, as
                            // the count goes -1 to 4.
                            owner.idleTicks = -2;

                        }
                    }
                }
