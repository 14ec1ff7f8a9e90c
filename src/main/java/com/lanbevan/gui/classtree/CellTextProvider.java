package com.lanbevan.gui.classtree;

import com.lanbevan.gui.ui.TooltipProvider;

/**
 * Provides the tooltip text for a cell of the class table.
 */
class CellTextProvider implements TooltipProvider {
	final ClassBrowser panel;

	CellTextProvider(ClassBrowser panel) {
		this.panel = panel;
	}

	/**
	 * Generates the text for the tip.
	 *
	 * @param cellValue
	 *            the value of the table model
	 * @param row
	 *            the row for which the tip is generated
	 * @param column
	 *            the column for which the tip is generated
	 * @return the full path of the node, or <code>null</code> if the value is <code>null</code>
	 */
	@Override
	public String tooltipFor(Object cellValue, int row, int column) {
		// Empty cells get no tooltip.
		if (cellValue == null) {
			return null;
		}
		// Every non-null cell value must be a ClassTreeNode; the tip is its dotted path, e.g.
		// "java.util.List".
		ClassTreeNode typeNode = (ClassTreeNode) cellValue;
		return typeNode.getPath();
	}
}
