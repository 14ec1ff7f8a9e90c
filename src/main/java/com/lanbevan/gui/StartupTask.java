package com.lanbevan.gui;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.lanbevan.gui.utils.SystemUtils;

final class StartupTask implements Runnable {
	final JFrame frame;

	StartupTask(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		if (LookAndFeelManager.getThemeIndex() == 1) {
			// refreshUi re-themes the parts initUi builds (side tabs, editor tabs), so they come first.
			GUI.instance.initUi();
			LookAndFeelManager.refreshUi();
			GUI.instance.pluginManager.loadPluginTool(GUI.instance.panelManager);
			GUI.instance.mainTabs.selectTabByKey(GUI.tabState.selectedKey);
			ProjectManager.getInstance().restoreLastProject();
			LogcatSessions.getInstance().load();
			GUI.instance.restoreLayout();
			GUI.instance.mainTabs.selectedKey();
		}
		frame.setVisible(true);
		if (GUI.isWindows && LookAndFeelManager.decorated) {
			frame.setLocation(0, 0);
			frame.setSize(SystemUtils.getScreenSize2());
		}
		GUI.instance.pluginManager.autoRunluginMenu();
		// the lock file marks that the first-run setup is done
		String lockFile = GUI.installDir
				+ File.separator + "lock" + File.separator + "init.lock";
		if (!new File(lockFile).exists()) {
			try {
				new File(lockFile).createNewFile();
				GUI.openEditor(GUI.installDir
						+ File.separator + "demo" + File.separator + "Demo.java");
				SwingUtilities.invokeLater(new ShowDiagramTask(this));
				GUI.finishFirstRun();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (Settings.getInstance().separatorChar == '\u0001') {
			SwingUtilities.invokeLater(new ApplyStateTask(this));
		}
		if (!Settings.getInstance().scrollToEnd) {
			GUI.refreshLayout(false);
		}
		JOptionPane.setRootFrame(GUI.instance);
	}
}
