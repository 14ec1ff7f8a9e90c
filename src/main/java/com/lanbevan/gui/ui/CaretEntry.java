/*
 * Holds one recorded caret position, as a document Position, for CaretHistory.
 */
package com.lanbevan.gui.ui;

import javax.swing.text.Position;

class CaretEntry {
    Position position = null;
}
