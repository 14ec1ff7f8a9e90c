/*
 * Rebuilds a list of colored line ranges that outline the code structure from the editor's folds
 * on each property change, then hands the sorted list to the document and repaints. Top-level fold
 * start lines get the line-highlight color. So do runs of equally indented lines before, between
 * and after top-level folds that are indented no deeper than the fold header. Inside each
 * top-level fold, child fold start lines and the equally indented runs around them get the
 * current-line color.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import com.lanbevan.gui.textarea.RSyntaxDocument;
import com.lanbevan.gui.textarea.TextEditorPane;
import org.fife.ui.rsyntaxtextarea.folding.Fold;

final class FoldHighlightListener implements PropertyChangeListener {

    final TextEditorPane pane;
    FoldHighlightListener(TextEditorPane pane) {
        this.pane = pane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Built fresh on each call and never reads the event; with no folds it stays empty and
        // still replaces the document's list, clearing every mark.
        ArrayList<int[]> highlightRanges = new ArrayList<>();

        Color contextColor = ThemeColors.lineHighlightColor;
        Color pendingColor = ThemeColors.currentLineColor;
        // First line not yet scanned for top-level runs; moved past each top-level fold's end so
        // the next scan starts after that fold's body.
        int posUpper = 0;
        for (int fold = 0; fold < pane.getFoldManager().getFoldCount(); fold++) {
            Fold rootFold = pane.getFoldManager().getFold(fold);

            int currentLine = rootFold.getStartLine();
            // A top-level fold's start line is marked whatever its indent.
            SourceEditorPanel.addMarkRange(currentLine, contextColor, highlightRanges);
            // 根据缩排位置判断
            // Judging by the indentation position
            int rootIndent = SourceEditorPanel.calcFoldIndent(currentLine, pane);
            // 上级范围
            // Higher scope
            for (int line = posUpper; line < currentLine; line++) {
                int indent = SourceEditorPanel.calcFoldIndent(line, pane);
                // Only lines indented no deeper than the fold header start a run; negative indent
                // values are skipped too.
                if (indent < 0 || indent > rootIndent) continue;
                int start = line;
                int end = start;
                for (end = start; end < currentLine; end++) {
                    if (SourceEditorPanel.calcFoldIndent(end, pane) != indent) {
                        end--;
                        break;
                    } else if ((end + 1) == currentLine) break;
                }
                SourceEditorPanel.addMarkRange(start, end, contextColor, highlightRanges);
                // Continue after the run; the loop increment lands on the first line with a
                // different indent.
                line = end;
            }
            // 下级范围
            // Lower scope
            int childStart = rootFold.getStartLine() + 1;
            // Lines after the last child, up to and including this end line, form the fold's tail.
            int fallbackEnd = rootFold.getEndLine();
            posUpper = rootFold.getEndLine() + 1;
            // With no child folds this loop does nothing, so the fold's interior gets no marks
            // beyond its header line.
            for (int sub = 0; sub < rootFold.getChildCount(); sub++) {
                currentLine = rootFold.getChild(sub).getStartLine();
                SourceEditorPanel.addMarkRange(currentLine, pendingColor, highlightRanges);
                // 寻找前置的并设置颜色
                // Find the preposition and set the color
                int childIndent = SourceEditorPanel.calcFoldIndent(currentLine, pane);
                // Scans the gap between the previous child (or the fold header) and this child
                // with the same run rule, measured against the child's indent.
                for (int line = childStart; line < currentLine; line++) {
                    int indent = SourceEditorPanel.calcFoldIndent(line, pane);
                    if (indent < 0 || indent > childIndent) continue;
                    int start = line;
                    int end = start;
                    for (end = start; end < currentLine; end++) {
                        if (SourceEditorPanel.calcFoldIndent(end, pane) != indent) {
                            end--;
                            break;
                        } else if ((end + 1) == currentLine) break;
                    }
                    SourceEditorPanel.addMarkRange(start, end, pendingColor, highlightRanges);
                    line = end;
                }
                // The next gap starts right after this child's end line.
                childStart = rootFold.getChild(sub).getEndLine() + 1;
                // 方法尾之前
                // Before the end of the method
                if (sub == (rootFold.getChildCount() - 1)) {
                    childIndent = SourceEditorPanel.calcFoldIndent(currentLine, pane);
                    for (int line = childStart; line <= fallbackEnd; line++) {
                        int indent = SourceEditorPanel.calcFoldIndent(line, pane);
                        // In the tail the indent must be strictly positive, so zero-indent lines
                        // are skipped here, unlike the other scans, which accept zero.
                        if (indent <= 0 || indent > childIndent) continue;
                        int start = line;
                        int end = start;
                        // Inclusive bound: a tail run may end on fallbackEnd itself.
                        for (end = start; end <= fallbackEnd; end++) {
                            if (SourceEditorPanel.calcFoldIndent(end, pane) != indent) {
                                end--;
                                break;
                            } else if ((end + 1) > fallbackEnd) break;
                        }
                        SourceEditorPanel.addMarkRange(start, end, pendingColor, highlightRanges);
                        line = end;
                    }
                }
            }

            // 方法尾之后
            // Behind the tail of the method
            if (fold == (pane.getFoldManager().getFoldCount() - 1)) {
                // After the last top-level fold, the rest of the document is scanned against that
                // fold's header indent, in the line-highlight color.
                for (int line = posUpper; line < pane.getLineCount(); line++) {
                    int indent = SourceEditorPanel.calcFoldIndent(line, pane);
                    if (indent < 0 || indent > rootIndent) continue;
                    int start = line;
                    int end = start;
                    for (end = start; end < pane.getLineCount(); end++) {
                        if (SourceEditorPanel.calcFoldIndent(end, pane) != indent) {
                            end--;
                            break;
                        } else if ((end + 1) == pane.getLineCount()) break;
                    }
                    SourceEditorPanel.addMarkRange(start, end, contextColor, highlightRanges);
                    line = end;
                }
            }
        }

        RSyntaxDocument doc = (RSyntaxDocument) pane.getDocument();
        // Ranges were appended in scan order with colors mixed; they are sorted ascending by their
        // first element before replacing the document's mMarkRange.
        highlightRanges.sort(new FoldRangeComparator(this));
        doc.mMarkRange = highlightRanges;
        pane.repaint();
    }
}
