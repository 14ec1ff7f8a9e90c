package com.lanbevan.gui.tree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.ui.LabeledTextPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.tree.TreeCellRenderer;

import sun.swing.DefaultLookup;

/**
 * Renders an item in a tree.
 *
 * @see TreeCellRenderer
 */
public class ItemRenderer extends LabeledTextPanel
        implements TreeCellRenderer {

    /**
     * Kept from the latest render call so getFont can fall back to the tree's font.
     */
    private JTree tree;
    /** Is the value currently selected. */
    protected boolean selected;
    /** True if has focus. */
    protected boolean hasFocus;

    /** True if draws focus border around icon as well. */
    private boolean drawsFocusBorderAroundIcon;

    /** If true, a dashed line is drawn as the focus indicator. */
    private boolean drawDashedFocusIndicator;

    /** Icon to use when the item is a non-leaf node that is not expanded. */
    protected transient Icon closedIcon;
    /** Icon to use when the item is a leaf. */
    protected transient Icon leafIcon;
    /** Icon to use when the item is a open. */
    protected transient Icon openIcon;

    /** Color to use for the foreground for selected nodes. */
    protected Color selectionForeground;
    /** Color to use for the foreground for non-selected nodes. */
    protected Color textForeground;
    /** Color to use for the background when a node is selected. */
    protected Color selectionBackground;
    /** Color to use for the background when the node isn't selected. */
    protected Color textBackground;

    /**
     * Color to use for the focus indicator when the node has focus.
     */
    protected Color selectionBorderColor;


    private boolean fillBackground = true;

    // still false while the super constructor runs updateUI, so all defaults are loaded once
    private boolean defaultsEnabled = true;

    /**
     * Returns a new renderer that is not double buffered.
     */
    public ItemRenderer() {
        super(false);
    }

    public ItemRenderer(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * Refreshes the icons, colors and flags from the UI defaults.
     */
    public void updateUI() {
        super.updateUI();

        // A value is reloaded only while it still holds a UIResource, so values set by callers
        // survive a look-and-feel change. A null value is not a UIResource and stays null on later
        // updates.
        if (!defaultsEnabled || getLeafIcon() instanceof UIResource) {
            setLeafIcon(DefaultLookup.getIcon(this, ui, "Tree.leafIcon"));
        }
        if (!defaultsEnabled || getClosedIcon() instanceof UIResource) {
            setClosedIcon(DefaultLookup.getIcon(this, ui, "Tree.closedIcon"));
        }
        if (!defaultsEnabled || getOpenIcon() instanceof UIResource) {
            setOpenIcon(DefaultLookup.getIcon(this, ui, "Tree.openIcon"));
        }
        if (!defaultsEnabled || getSelectionForeground() instanceof UIResource) {
            setSelectionForeground(DefaultLookup.getColor(this, ui, "Tree.selectionForeground"));
        }
        if (!defaultsEnabled || getTextForeground() instanceof UIResource) {
            setTextForeground(DefaultLookup.getColor(this, ui, "Tree.textForeground"));
        }
        if (!defaultsEnabled || getSelectionBackground() instanceof UIResource) {
            setSelectionBackground(DefaultLookup.
                    getColor(this, ui, "Tree.selectionBackground"));
        }
        if (!defaultsEnabled || getTextBackground() instanceof UIResource) {
            setTextBackground(DefaultLookup.getColor(this, ui, "Tree.textBackground"));
        }
        if (!defaultsEnabled || getSelectionBorderColor() instanceof UIResource) {
            setSelectionBorderColor(DefaultLookup.
                    getColor(this, ui, "Tree.selectionBorderColor"));
        }

        // These flags are read again on every UI change, whatever was set before.
        drawsFocusBorderAroundIcon = DefaultLookup.getBoolean(this, ui,
                "Tree.drawsFocusBorderAroundIcon", false);
        drawDashedFocusIndicator =
                DefaultLookup.getBoolean(this, ui, "Tree.drawDashedFocusIndicator", false);

        fillBackground = DefaultLookup.getBoolean(this, ui,
                "Tree.rendererFillBackground", true);
        Insets margins = DefaultLookup.getInsets(this, ui, "Tree.rendererMargins");
        // Without a Tree.rendererMargins entry the current border is kept.
        if (margins != null) {
            setBorder(new EmptyBorder(margins.top, margins.left,
                        margins.bottom, margins.right));
        }

        setName("Tree.cellRenderer");
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     */
    public void setOpenIcon(Icon newIcon) {
        openIcon = newIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are expanded.
     */
    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     */
    public void setClosedIcon(Icon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are not expanded.
     */
    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Sets the icon used to represent leaf nodes.
     */
    public void setLeafIcon(Icon newIcon) {
        leafIcon = newIcon;
    }

    /**
     * Returns the icon used to represent leaf nodes.
     */
    public Icon getLeafIcon() {
        return leafIcon;
    }

    /**
     * Sets the color the text is drawn with when the node is selected.
     */
    public void setSelectionForeground(Color color) {
        selectionForeground = color;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     */
    public Color getSelectionForeground() {
        return selectionForeground;
    }

    /**
     * Sets the color the text is drawn with when the node isn't selected.
     */
    public void setTextForeground(Color color) {
        textForeground = color;
    }

    /**
     * Returns the color the text is drawn with when the node isn't selected.
     */
    public Color getTextForeground() {
        return textForeground;
    }

    /**
     * Sets the color to use for the background if node is selected.
     */
    public void setSelectionBackground(Color color) {
        selectionBackground = color;
    }

    /**
     * Returns the color to use for the background if node is selected.
     */
    public Color getSelectionBackground() {
        return selectionBackground;
    }

    /**
     * Sets the color to use for the background if node is not selected.
     */
    public void setTextBackground(Color color) {
        textBackground = color;
    }

    /**
     * Returns the color to use for the background if node is not selected.
     */
    public Color getTextBackground() {
        return textBackground;
    }

    /**
     * Sets the color to use for the selection border.
     */
    public void setSelectionBorderColor(Color color) {
        selectionBorderColor = color;
    }

    /**
     * Returns the color the border is drawn.
     */
    public Color getSelectionBorderColor() {
        return selectionBorderColor;
    }

    /**
     * Subclassed to map FontUIResources to null. If
     * <code>font</code> is null, or a {@code FontUIResource},
     * this has the effect of letting the font of the JTree show
     * through. On the other hand, if <code>font</code> is non-null, and not
     * a <code>FontUIResource</code>, the font becomes <code>font</code>.
     */
    public void setFont(Font font) {
        if (font instanceof FontUIResource) {
            font = null;
        }
        super.setFont(font);
    }

    /**
     * Gets the font of this component.
     *
     * @return this component's font; if a font has not been set
     * for this component, the font of the tree is returned
     */
    public Font getFont() {
        Font font = super.getFont();

        if (font == null && tree != null) {
            // Strive to return a non-null value, otherwise the html support
            // will typically pick up the wrong font in certain situations.
            font = tree.getFont();
        }
        return font;
    }

    /**
     * Subclassed to map ColorUIResources to null. If
     * <code>color</code> is null, or a ColorUIResource, this
     * has the effect of letting the background color of the JTree
     * show through. On the other hand, if <code>color</code>
     * is non-null, and not a ColorUIResource, the background becomes
     * <code>color</code>.
     */
    public void setBackground(Color color) {
        if (color instanceof ColorUIResource) {
            color = null;
        }
        super.setBackground(color);
    }

    /**
     * Configures the renderer for the given node. The text is the item's
     * formatted title, the foreground color is set based on the selection
     * and drop location, and the icon is set based on favor, leaf and
     * expanded state.
     *
     * @param tree
     *              the tree being rendered
     * @param value
     *              the ItemNode to render
     * @param sel
     *              specifies if <code>value</code> is selected
     * @param expanded
     *              true if node is in expanded state
     * @param leaf
     *              true if <code>value</code> is a leaf node
     * @param row
     *              Row index of node being rendered. Row 0 is the root row.
     * @param hasFocus
     *              true if the node is currently focused
     * @return the component used to render the node
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
    	// This is JTree's placeholder root, present before setupDateNode installs a model. It is
    	// returned unchanged, still carrying the previous row's text and icon. Any other value
    	// must be an ItemNode or the cast fails.
    	if(value instanceof JTree.DynamicUtilTreeNode) {
    		return this;
    	}
    	
    	ItemNode<? extends TreeItem> item = (ItemNode<? extends TreeItem>) value;
    	
        // One renderer paints every row, so the fields set below are overwritten on every call.
        this.tree = tree;
        this.hasFocus = hasFocus;

        String formatTitle = null;
        
        
        JTree.DropLocation dropLocation = tree.getDropLocation();
        final Color fg;
        // Only a drop onto this row itself (child index -1) uses the drop color; drops between
        // rows do not. Without Tree.dropCellForeground, the selection foreground is used.
        if (dropLocation != null
                && dropLocation.getChildIndex() == -1
                && tree.getRowForPath(dropLocation.getPath()) == row) {

            Color col = DefaultLookup.getColor(this, ui, "Tree.dropCellForeground");
            if (col != null) {
                fg = col;
            } else {
                fg = getSelectionForeground();
            }
        } else if (sel) {
            fg = getSelectionForeground();
        } else {
            fg = getTextForeground();
        }
        setForeground(fg);

        Icon icon = null;
        // A favorite shows the favor icon whatever its leaf or expanded state.
        if (item.getItem().isFavor()) {
            icon = FileIcons.favorIcon;
        } else if (leaf) {
            icon = getLeafIcon();
        } else if (expanded) {
            icon = getOpenIcon();
        } else {
            icon = getClosedIcon();
        }
        setIcon(icon);
        
        Color selColor = this.getSelectionBackground();
        // The selection background is passed to the item so its formatted title can be built to
        // read on that color.
        formatTitle = item.item.getFormatTitle(sel, selColor);

        setComponentOrientation(tree.getComponentOrientation());

        selected = sel;

        // A null title is shown as empty text. If setText throws, the trace is printed and the
        // previous text stays.
        if(formatTitle == null) formatTitle = "";
        try {
        	setText(formatTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Under either flag the panel is given its preferred size before it is returned. Otherwise
        // its size is not changed here.
        if(GUI.javaVersion > 14 || GUI.forceRendererResize) {
    		this.setSize(this.getPreferredSize());
        }

        return this;
    }

}
