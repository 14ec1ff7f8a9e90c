/*
 * Holds a list of break infos tied to one manager; a new group starts enabled, with the single
 * info given to its constructor.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;

import java.util.ArrayList;

public class BreakGroup {
    ArrayList<BreakInfo> infos;
    boolean enabled;
    final BreakManager manager;

    public BreakGroup(BreakManager breakManager, BreakInfo breakInfo) {
        this.manager = breakManager;
        this.infos = new ArrayList<>();
        this.enabled = true;
        this.infos.add(breakInfo);
    }
}
