package com.lanbevan.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.codeparser.StructNode;

class BreakpointGroupHandler implements BreakCallback {
    final SourceEditorPanel owner;
    /**
     * Each entry is cast to StructNode; a different type throws ClassCastException, which neither
     * catch handles.
     */
    final ArrayList elements;

    BreakpointGroupHandler(SourceEditorPanel owner, ArrayList elements) {
        this.owner = owner;
        this.elements = elements;
    }

    @Override
    public void onResult(BreakInfo templateInfo, boolean defaultBreak) {
        BreakInfo groupMoveInfo = null;
        // Any count other than one builds a group, including zero, in which case an empty group is
        // still handed to BreakManager.
        if (elements.size() != 1) {
            try {
                groupMoveInfo = (BreakInfo) templateInfo.clone();
            } catch (CloneNotSupportedException cns) {
                cns.printStackTrace();
            }

            // The group name uses the file's base name, else the first exported node's name, else
            // stays empty; e.g. a path ending in Foo.kt gives "[methods]Foo.kt.*".
            String fileName = "";
            if (owner.filePath != null) {
                fileName = new File(owner.filePath).getName();
            } else {
                StructNode rootNode = owner.structRoot.findFirstExported();
                if (rootNode != null) {
                    fileName = rootNode.name;
                }
            }
            groupMoveInfo.setupGroupBreak("[methods]" + fileName + ".*");
        }

        if (owner.viewMode == SourceEditorPanel.MODE_KOTLIN) {

            HashSet<String> knownMethods = new HashSet<>();
            for (Object elem : elements) {
                try {
                    StructNode node = (StructNode) elem;
                    // 为每个方法创建断点
                    // Create a breakpoint for each method
                    BreakInfo breakInfo = (BreakInfo) templateInfo.clone();
                    breakInfo.mClassName = node.qualifyName("");

                    // When the outermost class's qualified name differs from the node's, the class
                    // becomes that outer name plus "$*", covering its nested classes with one
                    // pattern.
                    String outerName = node.findOutermostClass().qualifyName("");
                    if (!outerName.equals(breakInfo.mClassName)) {
                        breakInfo.mClassName = outerName + "$*";
                    }
                    breakInfo.mMethod = node.name;
                    // 每个方法只设置一次断点
                    // Each method gets a breakpoint only once
                    if (knownMethods.contains(breakInfo.mClassName + "." + breakInfo.mMethod)) continue;
                    // Reached only for a class.method pair not seen before; after the $* rewrite,
                    // same-named methods in different nested classes of one outer class collapse
                    // to a single pair.
                    breakInfo.setFilePathId(owner.getFilePathId());
                    knownMethods.add(breakInfo.mClassName + "." + breakInfo.mMethod);

                    // With a single element the filled clone itself is the result and the loop
                    // ends at once.
                    if (elements.size() == 1) {
                        groupMoveInfo = breakInfo;
                        break;
                    } else {
                        groupMoveInfo.addGroupBreakInfoItem(breakInfo);
                    }
                } catch (CloneNotSupportedException cns) {
                   cns.printStackTrace();
                }
            }
        } else {
            // Outside Kotlin view each node's own qualified name is used as is, with no wildcard
            // rewrite and no duplicate check.
            for (Object elem : elements) {
                try {
                    StructNode structNode = (StructNode) elem;
                    BreakInfo breakInfo = (BreakInfo) templateInfo.clone();
                    breakInfo.mClassName = structNode.qualifyName("");
                    breakInfo.mMethod = structNode.name;
                    breakInfo.setFilePathId(owner.getFilePathId());
                    if (elements.size() == 1) {
                        groupMoveInfo = breakInfo;
                        break;
                    } else {
                        groupMoveInfo.addGroupBreakInfoItem(breakInfo);
                    }
                } catch (CloneNotSupportedException cns) {
                    cns.printStackTrace();
                }
            }
        }

        // 移除之前可能存在的断点
        // Remove previously existing breakpoints
        BreakManager.getInstance().removeBreakGroup(groupMoveInfo);
        // Added only after the earlier group is removed, so the new breakpoint or group takes its
        // place; the refresh then uses the result's class name.
        BreakManager.getInstance().addBreakWithOptions(groupMoveInfo, false, false);

        // 标记已经生成断点的类
        // Mark the class where the breakpoint has been generated
        BreakManager.getInstance().refreshWindowsForClass(groupMoveInfo.mClassName);
    }
}
