/*
 * Formats and orders structure nodes for an outline list. format puts the nearest class's name and
 * a colon before an item when that class is not the outline's scope. With no scope, the prefix is
 * added when the class's name differs from rootName. compare orders nodes by minVersion.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.ui.ItemFormatter;

class OutlineItemRenderer implements ItemFormatter {

    final String rootName;
    final StructNode scope;
    final SourceEditorPanel owner;

    OutlineItemRenderer(SourceEditorPanel owner, StructNode scope, String rootName) {
        this.owner = owner;
        this.scope = scope;
        this.rootName = rootName;
    }

    // 重新格式化显示项目
    // Reformat the display item
    @Override
    public String format(Object elem) {
        // Elements must be StructNodes; a null nearest class leaves the text without a prefix.
        StructNode compareScope = ((StructNode) elem).findNearestClass();
        String original = "";
        if (compareScope != null) {
            // 当大纲项目根类发生变化时显示提示信息
            // Display prompt information when the outline project root class changes
            if (scope == null) {
                // e.g. rootName "Main" and an item whose nearest class is named "Helper" shows as
                // "Helper:" followed by the item's toString().
                if (!rootName.equals(compareScope.name)) {
                    original = compareScope.name + ":";
                }
            } else if (scope != compareScope) {
                original = compareScope.name + ":";
            }
        }
        return original + elem.toString();
    }

    // 用于对数组成员排序
    // Used to sort array members
    @Override
    public int compare(Object a, Object b) {
        StructNode left = (StructNode) a;
        StructNode right = (StructNode) b;
        return left.minVersion - right.minVersion;
    }
}
