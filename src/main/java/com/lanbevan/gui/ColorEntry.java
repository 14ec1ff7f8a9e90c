/*
 * Holds an id, an optional color and a label for a log-line color setting. getColorHex returns ""
 * when no color is set. clone is shallow, which shares the Color object.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.Serializable;

import com.lanbevan.gui.utils.TextUtils;

/**
 * Color Configuration of log line.
 *
 */
public class ColorEntry implements Serializable, Cloneable
{
    int id;
    Color color = null;
    String label = "";

    String getColorHex() {
        if (color == null) {
            return "";
        }
        return TextUtils.toHexColor(color);
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getId(){
        return id;
    }

}
