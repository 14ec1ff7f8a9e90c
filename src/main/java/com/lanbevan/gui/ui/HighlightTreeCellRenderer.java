package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.tree.TreeCellRenderer;

import sun.swing.DefaultLookup;

/**
 * A custom tree cell renderer that extends LabeledTextPanel and performs rich text highlighting.
 */
public class HighlightTreeCellRenderer extends LabeledTextPanel implements TreeCellRenderer {
    /**
     * Whether the value to be rendered should be displayed with focus.
     */
    protected boolean selected;
    /**
     * Read from the look and feel in updateUI, false when the key is absent.
     */
    private boolean drawsFocusBorderAroundIcon;
    private boolean drawDashedFocusIndicator;

    // Icons
    /**
     * Icon used to show non-leaf nodes that aren't expanded.
     */
    transient protected Icon closedIcon;

    /**
     * Icon used to show leaf nodes.
     */
    transient protected Icon leafIcon;

    /**
     * Icon used to show non-leaf nodes that are expanded.
     */
    transient protected Icon openIcon;

    // Colors
    /**
     * Color to use for the foreground for selected nodes.
     */
    protected Color selectionForeground;

    /**
     * Color to use for the foreground for non-selected nodes.
     */
    protected Color textForeground;

    /**
     * Color to use for the background when a node is selected.
     */
    protected Color selectionBackground;

    /**
     * Color to use for the background when a node isn't selected.
     */
    protected Color textBackground;

    /**
     * Color to use for the focus indicator when the node has focus.
     */
    protected Color selectionBorderColor;

    /**
     * Read from the look and feel in updateUI, true when the key is absent.
     */
    private boolean rendererFillBackground;

    /**
     * While false, updateUI overwrites every icon and color, including ones set by the caller.
     * Once true, only values that still hold look-and-feel resources (UIResource) are replaced. A
     * null value is not a UIResource, so it stays null.
     */
    private boolean defaultsEnabled;

    /**
     * setHighlightText lower-cases its terms, but setHighlightTerms stores them as given. Node
     * text and terms are both lower-cased before matching.
     */
    ArrayList<String> highlightTerms = new ArrayList<String>();

    public HighlightTreeCellRenderer() {
        super();
        defaultsEnabled = true;
    }

    /**
     * Reloads the renderer's icons, colors and flags from the current look and feel.
     */
    public void updateUI() {
        // Runs first so that ui is the new delegate before DefaultLookup queries it.
        super.updateUI();

        // Each value is replaced only if it still came from the previous look and feel, so icons
        // and colors set by the caller survive a look-and-feel switch.
        if
        (
            (!defaultsEnabled) ||
            (getLeafIcon()
            instanceof UIResource)
        )
            setLeafIcon(DefaultLookup.getIcon(this, ui, "Tree.leafIcon"));

        if (
            (!defaultsEnabled) ||
            (getClosedIcon()
            instanceof UIResource)
        )
            setClosedIcon(DefaultLookup.getIcon(this, ui, "Tree.closedIcon"));

        if (
            (!defaultsEnabled) ||
            (getOpenIcon()
            instanceof UIResource)
        )
            setOpenIcon(DefaultLookup.getIcon(this, ui, "Tree.openIcon"));

        if (
            (!defaultsEnabled) ||
            (getSelectionForeground()
            instanceof UIResource)
        )
            setSelectionForeground(DefaultLookup.getColor(this, ui, "Tree.selectionForeground"));

        if (
            (!defaultsEnabled) ||
            (getTextForeground()
            instanceof UIResource)
        )
            setTextForeground(DefaultLookup.getColor(this, ui, "Tree.textForeground"));

        if (
            (!defaultsEnabled) ||
            (getSelectionBackground()
            instanceof UIResource)
        )
            setSelectionBackground(DefaultLookup.getColor(this, ui, "Tree.selectionBackground"));

        if (
            (!defaultsEnabled) ||
            (getTextBackground()
            instanceof UIResource)
        )
            setTextBackground(DefaultLookup.getColor(this, ui, "Tree.textBackground"));

        if (
            (!defaultsEnabled) ||
            (getSelectionBorderColor()
            instanceof UIResource)
        )
            setSelectionBorderColor(DefaultLookup.getColor(this, ui, "Tree.selectionBorderColor"));

        drawsFocusBorderAroundIcon = DefaultLookup.getBoolean(this, ui, "Tree.drawsFocusBorderAroundIcon", false);

        drawDashedFocusIndicator = DefaultLookup.getBoolean(this, ui, "Tree.drawDashedFocusIndicator", false);

        rendererFillBackground = DefaultLookup.getBoolean(this, ui, "Tree.rendererFillBackground", true);

        // Tree.rendererMargins is optional; the border is replaced only when the look and feel
        // defines it.
        Insets margins = DefaultLookup.getInsets(this, ui, "Tree.rendererMargins");
        if (margins != null) {
            setBorder(new EmptyBorder(margins.top, margins.left, margins.bottom, margins.right));
        }

        setName("Tree.cellRenderer");
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     *
     * @param newIcon the icon to set
     */
    public void setOpenIcon(Icon newIcon) {
        openIcon = newIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are expanded.
     *
     * @return the open icon
     */
    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     *
     * @param newIcon the icon to set
     */
    public void setClosedIcon(Icon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are not expanded.
     *
     * @return the close icon
     */
    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Sets the icon used to represent leaf nodes.
     *
     * @param newIcon the defined icon
     */
    public void setLeafIcon(Icon newIcon) {
        leafIcon = newIcon;
    }

    /**
     * Returns the icon used to represent leaf nodes.
     *
     * @return the leaf icon
     */
    public Icon getLeafIcon() {
        return leafIcon;
    }

    /**
     * Sets the color the text is drawn with when the node is selected.
     *
     * @param newColor the defined color
     */
    public void setSelectionForeground(Color newColor) {
        selectionForeground = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     *
     * @return the selected text color
     */
    public Color getSelectionForeground() {
        return selectionForeground;
    }

    /**
     * Sets the color the text is drawn with when the node isn't selected.
     *
     * @param newColor the defined color
     */
    public void setTextForeground(Color newColor) {
        textForeground = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node isn't selected.
     *
     * @return the non-selected text color
     */
    public Color getTextForeground() {
        return textForeground;
    }

    /**
     * Sets the color to use for the background if node is selected.
     *
     * @param newColor the defined color
     */
    public void setSelectionBackground(Color newColor) {
        selectionBackground = newColor;
    }

    /**
     * Returns the color to use for the background if node is selected.
     *
     * @return the selected text background color
     */
    public Color getSelectionBackground() {
        return selectionBackground;
    }

    /**
     * Sets the background color to be used for non selected nodes.
     *
     * @param newColor the defined color
     */
    public void setTextBackground(Color newColor) {
        textBackground = newColor;
    }

    /**
     * Returns the background color to be used for non selected nodes.
     *
     * @return the non-selected text background color
     */
    public Color getTextBackground() {
        return textBackground;
    }

    /**
     * @return the color to use for the focus indicator when the node has focus.
     * @see #setSelectionBorderColor
     */
    public Color getSelectionBorderColor() {
        return selectionBorderColor;
    }

    /**
     * Sets the color to use for the focus indicator when the node has focus.
     *
     * @param newColor the new border color
     * @see #getSelectionBorderColor
     */
    public void setSelectionBorderColor(Color newColor) {
        selectionBorderColor = newColor;
    }

    /**
     * Sets the font used to display the node label.
     *
     * @param newObject set label font to default if newObject is instance of FontUIResource
     */
    public void setFont(Font newObject) {
        // A FontUIResource is replaced by null, which makes the renderer inherit its parent's font
        // instead of the look-and-feel default.
        if (newObject instanceof FontUIResource) {
            newObject = null;
        }
        super.setFont(newObject);
    }

    /**
     * Sets the background color to be painted.
     *
     * @param newObject set background color to default if newObject is instance of ColorUIResource
     */
    public void setBackground(Color newObject) {
        // A ColorUIResource is dropped the same way, so the inherited background applies.
        if (newObject instanceof ColorUIResource) {
            newObject = null;
        }
        super.setBackground(newObject);
    }

    /**
     * Set the text to highlight.
     * When matched, the corresponding tree node will be highlighted.
     * Space and the | character are considered as token separators.
     */
    public void setHighlightText(String text) {
        // Splits on any single whitespace or '|'. A null text throws. Adjacent separators leave
        // empty tokens, which highlightMatches skips. For example, "Foo  bar|baz" becomes ["foo",
        // "", "bar", "baz"].
        String[] tokens = text.toLowerCase().split("[\\s\\|]");
        highlightTerms.clear();
        highlightTerms.addAll(Arrays.asList(tokens));
    }

    /**
     * Set the text to highlight.
     * When matched, the corresponding tree node will be highlighted.
     */
    public void setHighlightTerms(ArrayList<String> terms) {
        // A null list just clears the terms.
        highlightTerms.clear();
        if (terms != null) {
            highlightTerms.addAll(terms);
        }
    }

    /**
     * Look for occurrences of highlight terms and highlights them in the text pane.
     */
    private void highlightMatches(Object object) {
        // The renderer is reused for every row, so the previous row's highlights are cleared
        // first.
        Highlighter highlighter = textPane.getHighlighter();
        highlighter.removeAllHighlights();
        Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(Color.decode("#FF796B"));

        for (String term : highlightTerms) {
            // An empty term would match at the same index forever, because the index would advance
            // by zero.
            if (term.isEmpty()) {
                continue;
            }
            term = term.toLowerCase();
            int index = 0;
            String objectText = object.toString().toLowerCase();

            // Matches do not overlap, because the search resumes after each match. For example,
            // "aa" in "aaaa" highlights 0-2 and 2-4, and "aa" in "aaa" highlights only 0-2.
            while ( (index = objectText.indexOf(term, index)) >= 0 ) {
                try {
                    highlighter.addHighlight(index, index + term.length(), painter);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
                index += term.length();
            }
        }
    }

    /**
     * Configures the renderer for the given node: the foreground color is set based on
     * the selection and drop location, the icon based on the leaf and expanded state,
     * and the node text is shown with its highlighted terms.
     *
     * @param tree     tree who's renderer needs to be configured
     * @param value    value to be displayed
     * @param sel      true if the node is selected
     * @param expanded true if the node is expanded
     * @param leaf     true if value is a leaf node
     * @param row      row of node
     * @param hasFocus true if node has focus
     * @return component representing the tree's value
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof JTree.DynamicUtilTreeNode) {
            return this;
        }

        selected = hasFocus;

        Color fg = null;
        JTree.DropLocation dropLocation = tree.getDropLocation();
        // A child index of -1 means the drop targets the node itself rather than a gap between its
        // children.
        if (dropLocation != null
            && dropLocation.getChildIndex() == -1
            && tree.getRowForPath(dropLocation.getPath()) == row) {

            Color dropCellFG = DefaultLookup.getColor(this, ui, "Tree.dropCellForeground");
            // Falls back to the selection color when the look and feel has no drop-cell
            // foreground.
            fg = (dropCellFG != null) ? dropCellFG : getSelectionForeground();
        }
        else if (sel) {
            fg = getSelectionForeground();
        }
        else {
            fg = getTextForeground();
        }

        setForeground(fg);

        Icon icon = null;
        // Leaf is checked first, so a leaf always gets the leaf icon, whatever the expanded flag
        // says.
        if (leaf) {
            icon = getLeafIcon();
        }
        else if (expanded) {
            icon = getOpenIcon();
        }
        else {
            icon = getClosedIcon();
        }

        setIcon(icon);

        // Follows the tree's orientation so right-to-left trees lay the cell out mirrored.
        setComponentOrientation(tree.getComponentOrientation());

        if (sel) {
            // The background goes on the text pane, not on the renderer panel.
            textPane.setBackground(getSelectionBackground());
        }
        else {
            textPane.setBackground(getTextBackground());
        }

        try {
            textPane.setText(value.toString());
            highlightMatches(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resizes to the preferred size only when GUI.javaVersion is above 14 or
        // GUI.forceRendererResize is set.
        if (GUI.javaVersion > 14 || GUI.forceRendererResize) {
            setSize(getPreferredSize());
        }
        return this;
    }
}
