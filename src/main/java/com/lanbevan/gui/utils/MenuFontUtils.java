package com.lanbevan.gui.utils;

import java.awt.Font;

import javax.swing.JMenuItem;

/**
 * Marks the default entry of a popup menu.
 */
public class MenuFontUtils {

    public static void makeBold(JMenuItem item) {
        item.setFont(item.getFont().deriveFont(Font.BOLD));
    }
}
