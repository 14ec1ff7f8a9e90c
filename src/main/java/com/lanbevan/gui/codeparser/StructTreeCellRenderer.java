package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.ItemRenderer;
import com.lanbevan.gui.ui.LabeledTextPanel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

class StructTreeCellRenderer extends ItemRenderer {
	public StructTreeCellRenderer() {
		super(true);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		ItemRenderer r = this;
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof ItemNode) {
			Object obj = ((ItemNode) value).getItem();
			applyNodeIcon(r, (StructNode) obj, expanded);
		}
		return r;
	}

	public void applyNodeIcon(LabeledTextPanel r, StructNode item, boolean expanded) {
		boolean setHas = false;
		if (item.kind == '\u0002') {
			r.setIcon(FileIcons.methodIcon);
		} else if (item.kind == '\u0001') {
			switch (item.modifiers) {
			case '\u0002':
				r.setIcon(FileIcons.interfaceIcon);
				break;
			case '\u0003':
				r.setIcon(FileIcons.enumIcon);
				break;
			case '\u0004':
				r.setIcon(FileIcons.objectIcon);
				break;
			default:
				r.setIcon(FileIcons.classIcon);
			}
		} else if (item.kind == '\u0003') {
			r.setIcon(FileIcons.variableIcon);
		} else if (item.kind == '\u0004') {
			r.setIcon(FileIcons.lineIcon);
		} else if (item.isFavor()) {
			r.setIcon(FileIcons.favorIcon);
		} else if (item.isLeaf()) {
			r.setIcon(getLeafIcon());
		} else {
			r.setIcon(FileIcons.packageIcon);
			r.setSecondaryIcon(null);
			setHas = true;
		}

		// flag bits select the modifier overlay icon
		ImageIcon icon = FileIcons.getModifierIcon((item.flags & 1) != 0, (item.flags & 2) != 0,
				(item.flags & 4) != 0, (item.flags & 8) != 0, (item.flags & 0x10) != 0);
		if (icon != null) {
			r.setSecondaryIcon(icon);
		} else if (!setHas) {
			r.setSecondaryIcon(FileIcons.defaultTypeIcon);
		} else {
			r.setSecondaryIcon(null);
		}
	}

}
