package com.lanbevan.gui;

import com.sun.jdi.ReferenceType;

/* Holds information on a single line of source code */
public class SourceLine {

    /* The text contents of the line*/
    public String text;

    /* True if there is a breakpoint on this line*/
    public boolean breakpoint = false;

    /* Indicate what type this line of code is associated with. If null,
       then the line isn't executable. */
    public ReferenceType type = null;

    /**
     * A new line has no breakpoint and a null type, so it counts as non-executable until marked.
     */
    SourceLine(String text) {
        this.text = text;
    }
}
