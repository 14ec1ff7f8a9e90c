/*
 * Listens for keys in the filter field. Pressing Enter applies the filter at once with the true
 * flag. Releasing any other key, while the panel keeps its tree expanded, schedules
 * DelayedFilterReset to re-apply the filter after 300 ms.
 */
package com.lanbevan.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.lanbevan.gui.utils.SystemUtils;

class FilterKeyListener implements KeyListener
{
    final StructurePanel panel;

    FilterKeyListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // apply filter when Enter is pressed
            this.panel.applyFilter(true);
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Enter is excluded here because keyPressed has already applied the filter for it.
        if(e.getKeyCode() != KeyEvent.VK_ENTER && this.panel.keepExpanded)
        {
            // re-apply the filter after a short delay
            SystemUtils.startDelayedTask("struct_tree_tool", 300, new DelayedFilterReset(this));
        }
    }
}
