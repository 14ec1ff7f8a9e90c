/*
 * Status bar with left, center message and right labels in a BorderLayout; accept writes the
 * message label. Its preferred height comes from a label's height plus the top border and optional
 * stripe heights. For a LogViewFrame window an icon panel takes the west slot, and leftLabel and
 * rightLabel stay null. paintComponent adds shaded lines at the top and bottom except when the
 * theme index is 1.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class StatusBarPanel extends JPanel implements TextListener {
	
	public JLabel leftLabel = null;
	public JLabel messageLabel = null;
	public JLabel rightLabel = null;
	
	public StatusBarPanel() {
		// No stripes and a null window, so the instanceof check below fails and the left and right
		// labels are created.
		this(false, null);
	}
	
	public StatusBarPanel(boolean addStripe, Window window) {
		super();
		setLayout(new BorderLayout(10, 0));
		int height = 3;
		setBorder(new EmptyBorder(height, 0, 0, 0));
		int stripeHeight = 0;
		
		if(addStripe) {
			int topHeight = 5;
			JPanel stripePanel = new JPanel();
			stripePanel.setPreferredSize(new Dimension(1000, topHeight));
			Color color = new Color(74, 108, 145);
			stripePanel.setBackground(color);
			add(stripePanel, BorderLayout.NORTH);
			
			int bottomHeight = 5;
			stripePanel = new JPanel();
			stripePanel.setPreferredSize(new Dimension(1000, bottomHeight));
			stripePanel.setBackground(color);
			add(stripePanel, BorderLayout.SOUTH);
			
			stripeHeight = topHeight + bottomHeight;
		}
		
		messageLabel = new JLabel(" ");
		// Sums the label height, the 3-pixel top border and 10 stripe pixels when stripes are on;
		// a 16-pixel label gives 29, or 19 without stripes.
		height = messageLabel.getPreferredSize().height + stripeHeight + height;
		setPreferredSize(new Dimension(10 , height));

		if(window instanceof LogViewFrame == false) {
			leftLabel = new JLabel(" ");
			leftLabel.setPreferredSize(new Dimension(400, height));
			add(leftLabel, BorderLayout.WEST);
			
			rightLabel = new JLabel(" ");
			rightLabel.setPreferredSize(new Dimension(260, height));
			add(rightLabel, BorderLayout.EAST);
		} else {
			JPanel bookPanel = new JPanel(new BorderLayout(0, 0));
			bookPanel.add(new JLabel(FileIcons.logview16Icon), BorderLayout.CENTER);
			bookPanel.add(new JLabel(" "), BorderLayout.WEST);
		
			add(bookPanel, BorderLayout.WEST);
		}
		
		messageLabel.setPreferredSize(new Dimension(400, height));
		add(messageLabel, BorderLayout.CENTER);
    }

	@Override
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // Theme index 1 draws nothing extra; otherwise four lines fill rows 0 to 3 and three lines
        // fill the bottom three rows.
        if(LookAndFeelManager.getThemeIndex() == 1) {
			
		} else {
			int y = 0;
			Color one = new Color(156, 154, 140);
			g.setColor(one);
			g.drawLine(0, y, getWidth(), y++);
			
			Color two = new Color(196, 194, 183);
			g.setColor(two);
			g.drawLine(0, y, getWidth(), y++);
			
			
			Color three = new Color(218, 215, 201);
			g.setColor(three);
			g.drawLine(0, y, getWidth(), y++);
			
			Color four = new Color(233, 231, 217);
			g.setColor(four);
			g.drawLine(0, y, getWidth(), y);
			
			y = getHeight() - 3;
			Color five = new Color(233, 232, 218);
			g.setColor(five);
			g.drawLine(0, y, getWidth(), y++);
			
			Color six = new Color(233, 231, 216);
			g.setColor(six);
			g.drawLine(0, y, getWidth(), y++);
			
			
			Color seven = new Color(221, 221, 220);
			g.setColor(seven);
			g.drawLine(0, y, getWidth(), y);
		}
	}

	@Override
	public void accept(String t) {
		messageLabel.setText(t);
	}
}
