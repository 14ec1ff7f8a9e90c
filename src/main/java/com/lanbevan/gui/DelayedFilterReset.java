/*
 * Runnable that re-applies the structure panel's filter without the Enter flag, reaching the panel
 * through the key listener that created it.
 */
package com.lanbevan.gui;

class DelayedFilterReset implements Runnable
{
    final FilterKeyListener keyListener;

    DelayedFilterReset(FilterKeyListener listener)
    {
        this.keyListener = listener;
    }

    @Override
    public void run()
    {
        this.keyListener.panel.applyFilter(false);
    }
}
