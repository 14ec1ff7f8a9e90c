/*
 * Drop handler for the console input. Plain-text drops are cleaned and inserted into the console's
 * input field, and any other drop goes to GUI.handleDrop. Each line is trimmed, empty lines are
 * dropped, and the remaining lines are joined with ";".
 */
package com.lanbevan.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;

class TextDropListener extends DropTargetAdapter {
    final GUI gui;

    TextDropListener(GUI gui) {
        this.gui = gui;
    }

    public void drop(DropTargetDropEvent event) {
        if (event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            Transferable transferable = event.getTransferable();
            String text = null;

            try {
                text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                StringBuilder builder = new StringBuilder();
                // Example: "  foo \n\n$$bar:baz\nqux" becomes "foo;$$bar;qux".
                String[] lines = text.split("\n");

                for (String line : lines) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        // "$$name:..." entries keep only the part before the colon
                        if (line.contains(":") && line.trim().startsWith("$$")) {
                            line = line.substring(0, line.indexOf(":"));
                        }

                        // The separator goes only between kept lines, so the result never starts
                        // or ends with ";".
                        if (builder.length() > 0) {
                            builder.append(";");
                        }

                        builder.append(line);
                    }
                }

                // The drop is reported complete only after the text has been placed, replacing the
                // current selection.
                this.gui.consolePanel.input.replaceSelection(builder.toString());
                event.dropComplete(true);
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
                event.dropComplete(false);
            } catch (IOException e) {
                e.printStackTrace();
                event.dropComplete(false);
            }
        } else {
            this.gui.handleDrop(event);
        }

    }
}
