/*
 * Creates one class-level breakpoint per selected structure node by cloning the template BreakInfo
 * and setting the class name and the editor's file path id. Each one replaces any earlier entry in
 * BreakManager. In Kotlin view, nested classes fold into "<outermost>$*" and each resulting name
 * is handled once. The editors showing the touched classes are then collected and refreshed
 * together.
 */
package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.HashSet;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.codeparser.StructNode;

class BreakpointsByClassHandler implements BreakCallback {
    final SourceEditorPanel owner;
    final ArrayList elements;

    BreakpointsByClassHandler(SourceEditorPanel owner, ArrayList elements) {
        this.owner = owner;
        this.elements = elements;
    }

    @Override
    public void onResult(BreakInfo templateInfo, boolean defaultBreak) {
        // Class names that got a breakpoint; used after the loops to find the open editors to
        // refresh.
        HashSet<String> references = new HashSet<>();

        if (owner.viewMode == SourceEditorPanel.MODE_KOTLIN) {
            HashSet<String> knownClasses = new HashSet<>();
            for (Object elem : elements) {
                try {
                    StructNode node = (StructNode) elem;
                    // 为每个类创建断点
                    // Create a breakpoint for each class
                    BreakInfo breakInfo = (BreakInfo) templateInfo.clone();
                    breakInfo.mClassName = node.qualifyName("");
                    breakInfo.setFilePathId(owner.getFilePathId());

                    String outerName = node.findOutermostClass().qualifyName("");
                    if (!outerName.equals(breakInfo.mClassName)) {
                        breakInfo.mClassName = outerName + "$*";
                    }
                    // Two nested classes of one outer class both become "<outer>$*", so only the
                    // first reaches BreakManager.
                    if (knownClasses.contains(breakInfo.mClassName)) continue;
                    knownClasses.add(breakInfo.mClassName);

                    // Each class is removed and re-added on its own, unlike the group handler,
                    // which submits one combined entry.
                    BreakManager.getInstance().removeBreakGroup(breakInfo);
                    BreakManager.getInstance().addBreakWithOptions(breakInfo, false, false);

                    references.add(breakInfo.mClassName);

                } catch (CloneNotSupportedException cns) {
                    cns.printStackTrace();
                }
            }
        } else {
            // No duplicate check here, so two nodes with the same qualified name are each removed
            // and added again.
            for (Object elem : elements) {
                try {
                    // 为每个类创建断点
                    // Create a breakpoint for each class
                    BreakInfo breakInfo = (BreakInfo) templateInfo.clone();
                    breakInfo.mClassName = ((StructNode) elem).qualifyName("");
                    breakInfo.setFilePathId(owner.getFilePathId());

                    BreakManager.getInstance().removeBreakGroup(breakInfo);
                    BreakManager.getInstance().addBreakWithOptions(breakInfo, false, false);

                    references.add(breakInfo.mClassName);

                } catch (CloneNotSupportedException cns) {
                    cns.printStackTrace();
                }
            }
        }

        // 标记已经生成断点的类
        // Mark the classes where breakpoints have been generated
        HashSet openFiles = new HashSet<>();
        // Editors from every reference go into one set, so an editor showing several touched
        // classes is refreshed once.
        for (String reference : references) {
            openFiles.addAll(GUI.getEditors(reference));
        }
        BreakManager.getInstance().refreshWindows(openFiles);
    }
}
