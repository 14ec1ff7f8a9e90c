/*
 * Lets the user pick colors for one scheme name, starting from its current color, then stores and
 * saves every returned color and repaints the log table when auto-refresh is on.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

class ColorSchemeListener implements ActionListener {

    final LogCatWindow table;

    final LogCatStore session;

    final String schemeName;

    ColorSchemeListener(LogCatWindow owner, LogCatStore session, String item) {
        super();
        this.table = owner;
        this.session = session;
        this.schemeName = item;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        Color color = this.session.tagColors.get(this.schemeName);
        // The dialog may return several key-to-color pairs, not just the one for schemeName; a
        // null result leaves all colors untouched.
        HashMap<String, Color> mapColors = ColorPickerDialog.show(null, this.schemeName, color);
        if (mapColors != null) {
            Set<String> keys = mapColors.keySet();
            for (String key : keys) {
                this.session.setColor(key, mapColors.get(key));
            }
            // Saved once after every pair is set, not per key.
            this.session.saveColors();

            // With autoRefresh off the new colors are stored but the table is not told to redraw.
            if (this.table.logView.getParser().autoRefresh)
                this.table.logView.getTableModel().fireTableDataChanged();
        }
    }
}
