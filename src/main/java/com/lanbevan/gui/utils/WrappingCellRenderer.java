/*
 * Renders each table cell as a word-wrapping text area with the table's selection or normal
 * background, highlighting the search words; the same instance is returned for every cell.
 */
package com.lanbevan.gui.utils;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class WrappingCellRenderer extends  JTextArea implements TableCellRenderer{
	ArrayList<String> highlightWords;
	public WrappingCellRenderer( ArrayList<String> highlightWords) {
		this.highlightWords=highlightWords;
	}
	@Override
	public Component getTableCellRendererComponent(final  JTable table, Object value,
			 boolean isSelected, boolean isFocused, int row, int column) {
		
	    setLineWrap(true);
	    setWrapStyleWord(true);
	    setText((String)value);

	    if ( isSelected ) {
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setBackground(table.getBackground());
		}


	    if(highlightWords.size()>0){
			SwingUtils.highlightMatches(value,highlightWords,this);
		}
	    
	    return this;
	    
	    
	   
	    }
	    

	  /**
	   * Layout and repaint requests are no-ops because the component is only used to paint cells,
	   * never shown in a container.
	   */
	  public void invalidate() {}
	  public void validate() {}
	  public void revalidate() {}
	  public void repaint(long tm, int x, int y, int width, int height) {}
	  public void repaint(Rectangle r) {}
	  public void repaint() {}


}
