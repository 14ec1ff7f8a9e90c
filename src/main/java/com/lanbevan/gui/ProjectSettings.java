package com.lanbevan.gui;

import com.lanbevan.gui.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Source index state of the current project (added source archives/folders, where archives were
 * unpacked, their modification times, the scanned class path). Kept in the project's data folder:
 * saved when the project closes, and read again for the next project.
 */
public class ProjectSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String FILE_NAME = "projectsettings.dat";

    static ProjectSettings instance = null;

    transient String path;

    /** source archives and folders added for good */
    public HashSet<String> sourceSet = new HashSet<>();
    /** source archives opened without being added to the project */
    public HashSet<String> tempSourceSet = new HashSet<>();
    /** archive -> folder it was unpacked to */
    public HashMap<String, String> tempDirs = new HashMap<>();
    /** archive -> modification time when it was unpacked */
    public HashMap<String, Long> lastModifiedMap = new HashMap<>();
    /** scanned class path roots, and the class path they were scanned for */
    public ArrayList<String> classPathList = new ArrayList<>();
    public HashSet<String> classPathSet = new HashSet<>();
    public String classPathKey = null;
    /** the index must be rebuilt */
    public boolean indexDirty = false;

    public static synchronized ProjectSettings getInstance() {
        if (instance == null) {
            String path = ProjectManager.getCurrentProject().dataDir + File.separator + FILE_NAME;
            Object o = new File(path).exists() ? FileUtil.readObject2(path) : null;
            instance = o instanceof ProjectSettings ? (ProjectSettings) o : new ProjectSettings();
            instance.path = path;
            ProjectManager.getInstance().addListener(new ProjectSettingsSaver(instance));
        }
        return instance;
    }

    public synchronized void save() {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the state of the project being closed; the next getInstance reads the new project's.
     */
    static class ProjectSettingsSaver implements ProjectListener {
        final ProjectSettings settings;

        ProjectSettingsSaver(ProjectSettings settings) {
            this.settings = settings;
        }

        @Override
        public void onOpenProject(String name) {
        }

        @Override
        public void onCloseProject(String name) {
            settings.save();
            ProjectManager.getInstance().removeListener(this);
            synchronized (ProjectSettings.class) {
                if (instance == settings) {
                    instance = null;
                }
            }
        }
    }
}
