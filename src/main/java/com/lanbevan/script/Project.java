/*
 * Gives scripts read access to the project that ProjectManager reports as current: its name,
 * directories, source paths and remote settings. Each call reads the current project afresh, so
 * results follow a project switch.
 */
package com.lanbevan.script;

import com.lanbevan.gui.ProjectConfig;
import com.lanbevan.gui.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class Project {
	public String getProjectName() {
		return ProjectManager.getCurrentProject().name;
	}

	public String getProjectPath() {
		return ProjectManager.getCurrentProject().workDir;
	}

	/**
	 * Adds a trailing separator, which getProjectPath does not.
	 */
	public String getProjectDataPath() {
		return ProjectManager.getCurrentProject().dataDir + File.separator;
	}

	/**
	 * Creates the ScriptData folder under the data directory on first use. mkdir makes a single
	 * level and its result is not checked, so the path is returned either way.
	 */
	public String getProjectScriptDataPath() {
		String dataPath = ProjectManager.getCurrentProject().dataDir + File.separator + "ScriptData" + File.separator;
		File file = new File(dataPath);
		if(!file.exists()) {
			file.mkdir();
		}
		return dataPath;
	}

	public ArrayList<String> getSourceList() {
		return ProjectManager.getCurrentProject().paths;
	}

	/**
	 * Flattens the settings into a string map; projectDataPath here has no trailing separator.
	 */
	public HashMap<String, String> getCurrentProjectConfigure() {
		HashMap<String, String> configList = new HashMap<>();

		ProjectConfig project = ProjectManager.getCurrentProject();
		configList.put("projectName", project.name);
		configList.put("projectPath", project.workDir);
		configList.put("projectDataPath", project.dataDir);
		configList.put("remoteServer", project.remoteConfig.mRemoteName);
		configList.put("remoteIndex", project.remoteConfig.mRemoteApi);
		configList.put("remoteFileTree", project.remoteConfig.mRemoteFileTree);
		configList.put("remoteSource", project.remoteConfig.mRemoteSource);

		return configList;
	}
}
