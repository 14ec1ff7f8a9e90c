package com.lanbevan.gui;

/**
 * What the debug target dialog returns: an app process (pid in text, name in selected), or, in
 * host/port mode, a JDWP server at label (host) and title (port).
 */
public class ProcessSelection {
    /** The process mode: text holds the pid to forward. */
    public static final int STATE_NONE = 0;
    /** The host/port mode. */
    public static final int STATE_HOST = 1;

    public boolean cancelled = true;
    public int state = STATE_NONE;
    public String text;
    public String selected;
    public String label;
    public String title;
}
