package com.lanbevan.gui.trace;

import com.lanbevan.gui.tree.TreeNodeBase;
import java.awt.Color;
import java.util.ArrayList;

/**
 * Tree node shown by its label, optionally followed by a counter; children are kept unique by
 * label.
 */
public class TimedNode extends TreeNodeBase {
    String label;
    long wallValue = 0;
    long cpuValue = 0;
    long dualValue = 0;
    /**
     * Any value other than 0, 1 or 2 gives an empty title and a null text.
     */
    char displayMode = 0; // 0: 标签，1：标签加 wallValue，2：标签加 dualValue


    public TimedNode(String label) {
        this.label = label;
    }

    @Override
    public String getFormatTitle(boolean hovered, Color color) {
        String title = "";
        switch (this.displayMode) {
            case 0:
                title = label;
                break;
            case 1:
                title = label + " ("+ String.valueOf(this.wallValue) + ")";
                break;
            case 2:
                title = label + " ("+ String.valueOf(this.dualValue) + ")";
                break;
        }
        if (hovered) {
            // The colour is written as six lowercase hex digits; for example, 255, 128, 0 gives
            // "ff8000".
            String h = String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
            title = "<span style='background:#" + h + "'>" + title + "</span>";
        }
        return title;
    }

    @Override
    public String getText() {
        switch (this.displayMode) {
            case 0:
                return label;
            case 1:
                return label + " ("+ String.valueOf(this.wallValue) + ")";
            case 2:
                return label + " ("+ String.valueOf(this.dualValue) + ")";
        }
        return null;
    }

    public TimedNode getOrAddChild(String label) {
        ArrayList childs = this.childs();
        if (childs != null) {
            for (TimedNode child : (ArrayList<TimedNode>)childs) {
                // The first child with an equal label is reused, so repeated labels never add
                // siblings.
                if (child.label.equals(label)) {
                    return child;
                }
            }
        }

        TimedNode child = new TimedNode(label);
        // A new child takes the parent's display mode.
        child.displayMode = this.displayMode;
        addChild(child);
        return child;
    }

    /**
     * Joins labels from the root with dots, for example "a.b.c"; an empty ancestor path adds no
     * leading dot. Every parent must be a TimedNode.
     */
    public String buildPath() {
        if (this.parent() == null) {
            return label;
        } else {
            String text = ((TimedNode)this.parent()).buildPath();
            if (text != null && !text.isEmpty()) {
                return text + "." + label;
            } else {
                return label;
            }
        }
    }
}
