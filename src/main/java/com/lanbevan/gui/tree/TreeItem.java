package com.lanbevan.gui.tree;

import java.awt.Color;

/**
 * Data behind each row: ItemNode reads children and leaf state, and renderers read the title, text
 * and favorite flag.
 */
public interface TreeItem {
    public boolean isLeaf();

    public String getFormatTitle(boolean bSelected, Color selColor);


    public int getChildNodeCount();


    public TreeItem getChild(int index);

    public boolean isFavor();

    public String getText();
}
