/*
 * Receives the outcome of editing one break and keeps the manager's installed breaks and the
 * panel's lists in step with it.
 */
package com.lanbevan.gui;

class InfoUpdateListener implements BreakCallback {
    final BreakManager.BreakInfo info;
    final BreakPanel panel;

    InfoUpdateListener(BreakPanel panel, BreakManager.BreakInfo info) {
        this.panel = panel;
        this.info = info;
    }

    @Override
    public void onResult(BreakManager.BreakInfo updateInfo, boolean accepted) {
        if (accepted) {
            // Uninstalls using the old values, before copyInfo overwrites them with the edited
            // ones.
            if (this.info.mBeEnable && this.panel.enableCheckBox.isSelected()) {
                BreakManager manager = BreakManager.getInstance();
                manager.uninstallBreakOrGroup(this.info);
            }
            this.info.copyInfo(updateInfo);
            // Reinstalls only when the edited break is enabled and the panel checkbox is still
            // selected.
            if (updateInfo.mBeEnable && this.panel.enableCheckBox.isSelected()) {
                BreakManager manager2 = BreakManager.getInstance();
                manager2.installBreakOrGroup(this.info);
                return;
            }
            return;
        }
        // On rejection the break leaves the lists only while the checkbox is selected. The
        // uninstall below runs in every rejected case.
        if (this.panel.enableCheckBox.isSelected()) {
            this.panel.groupBreakInfoList.remove(this.info);
            this.panel.breakInfoList.remove(this.info);
        }
        BreakManager manager3 = BreakManager.getInstance();
        manager3.uninstallBreakOrGroup(this.info);
    }
}
