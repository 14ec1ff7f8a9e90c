package com.lanbevan.gui;

/**
 * Told by ProjectManager when the current project is closed (before the switch) and when the new
 * one is open. The argument is the project name.
 */
public interface ProjectListener {

    void onOpenProject(String name);

    void onCloseProject(String name);
}
