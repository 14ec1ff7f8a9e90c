/*
 * Frame that hosts a BreakpointDialog form for one breakpoint; the form builds the panel and the
 * frame only displays it. showDialog builds, titles, sizes, places and shows the frame, and hands
 * the callback through to the form.
 */
package com.lanbevan.gui;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.ui.ProjectAwareFrame;

public class BreakDialog extends ProjectAwareFrame {
	JPanel contentPane = null;
	BreakpointDialog form = null;
	public BreakDialog(BreakInfo tempInfo, BreakCallback binfo, int mode, int subMode) {
		form = new BreakpointDialog(tempInfo, binfo, mode, subMode, this);
		contentPane = form.mainPanel;
		setContentPane(contentPane);
	}
	
	public static void showDialog(BreakInfo tempInfo, BreakCallback callback, int mode, int subMode) {
		BreakDialog dialog = new BreakDialog(tempInfo, callback, mode, subMode);
		dialog.setTitle(BreakSettingDialog.buildTitle(tempInfo));
		GUI.sizeDialog(dialog, 600, 570);
        dialog.setLocationByPlatform(true);
        // Centring on the screen with a null reference comes after platform placement, so the
        // centred position is the one used.
        dialog.setLocationRelativeTo(null);
        dialog.setAlwaysOnTop(true);
        
        try {
			URL imgBreak = GUI.instance.getClass().getResource("images/break.png");
			ArrayList<Image> icons = new ArrayList<Image>();
			icons.add(ImageIO.read(imgBreak));
			icons.add(ImageIO.read(imgBreak));
			dialog.setIconImages(icons);    
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        dialog.setVisible(true);
	}
}
