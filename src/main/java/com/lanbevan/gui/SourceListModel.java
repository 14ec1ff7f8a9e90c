package com.lanbevan.gui;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.BreakpointRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/* Provides a list model for the source files */
public class SourceListModel extends AbstractListModel {

    /* Not everyone can provide us with source code, so we need to know if we have source or not */
    boolean hasSource = true;

    /* The actual file, or a virtual place holder for one */
    private File file;

    /* A list of all classes for which this source file is a filename */
    private List<ReferenceType> loadedTypes = new ArrayList<ReferenceType>();

    /* The session this list is active within: used for marking breakpoints */
    private VmSession session;

    /* The actual contents of the source code */
    private List<SourceLine> lines = null;

    /* A place holder line in case we don't have source code */
    public static final SourceLine placeholderLine = new SourceLine(
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890~!@#$%^&*()_+{}|:" +
                    "<>?`-=[];',.XXXXXXXXXXXX/\\\"");

    /**
     * Create a list model from a session ans a file
     */
    SourceListModel(VmSession session, File file) {
        this.session = session;
        this.file = file;
    }

    /**
     * Show a simple placeholder line of text as this files
     * entire contents.
     */
    private void showError(String message) {
        // The file then reads as one line holding the message, so getSize returns 1.
        hasSource = false;
        lines = new ArrayList<SourceLine>();
        lines.add(new SourceLine(message));
    }

    /**
     * Get the source line for a given line number (starting from 0).
     */
    @Override
    public Object getElementAt(int index) {
        // Contents load on first access; index is zero-based, and out of range throws from the
        // list.
        if (lines == null) {
            ensureLoaded();
        }
        return lines.get(index);
    }

    /**
     * Get the entire number of lines in this file.
     */
    @Override
    public int getSize() {
        if (lines == null) {
            ensureLoaded();
        }
        return lines.size();
    }

    /**
     * Get the file that this source file represents
     */
    public File getFile() {
        return file;
    }

    /**
     * Open a reader on the file data.
     */
    public BufferedReader openReader() throws FileNotFoundException {
        // Decodes with the platform default charset; the caller must close the reader.
        return new BufferedReader(new FileReader(file));
    }

    /**
     * Get a source line from a line number (starting from one)
     */
    public SourceLine getLine(int lineNumber) {
        if (lines == null) {
            ensureLoaded();
        }
        --lineNumber;
        if (lineNumber < lines.size() && lineNumber >= 0) {
            return lines.get(lineNumber);
        } else {
            return null;
        }
    }

    /**
     * Get the text on a given line (also from one)
     */
    public String getLineText(int lineNumber) {
        SourceLine line = getLine(lineNumber);
        if (line == null) {
            return null;
        } else {
            return line.text;
        }
    }

    /**
     * Indicate that a certain type will be compiled with this source file.
     */
    void addType(ReferenceType type) {

        // make sure the type belongs in this list
        if (loadedTypes.indexOf(type) == -1) {
            // Reached only for a type not yet listed (compared with equals), so each type is
            // marked once.
            loadedTypes.add(type);

            // if the file has been read, then we need
            // to mark all the lines in this type as
            // containing executable code. If it hasn't,
            // then do nothing so we don't waste time.
            if (lines != null && hasSource) {
                markLines(type);
            }
        }
    }

    /**
     * Make sure we have the entire file's contents read.
     */
    private void ensureLoaded() {
        // readSource assigns lines before opening the file, so any read failure, including a
        // missing file, ends with the single error line.
        try {
            readSource();
        } catch (IOException ioe) {
            showError("[Error reading source code]");
        }
    }

    /**
     * A breakpoint goes on the given line number. Let the
     * list know if there is a breakpoint set on this line.
     */
    public void setBreakpoint(int lineNumber, boolean breakpoint) {
        // lineNumber must lie within 1..size; otherwise getLine returns null and this throws
        // NullPointerException.
        getLine(lineNumber).breakpoint = breakpoint;
        this.fireContentsChanged(this, lineNumber - 1, lineNumber - 1);
    }

    /**
     * Let this list know that the given line holds executable
     * code of the given type.
     */
    public void setLineType(int lineNumber, ReferenceType type) {
        getLine(lineNumber).type = type;
        this.fireContentsChanged(this, lineNumber - 1, lineNumber - 1);
    }

    /**
     * Mark all the lines in the given type as being executable
     * or not in this file.
     */
    private void markLines(ReferenceType type) {

        // there can be lots of lines, so this might be expensive
        for (Method method : type.methods()) {
            try {
                // JDI line numbers are one-based, the same numbering getLine expects.
                for (Location location : method.allLineLocations()) {
                    setLineType(location.lineNumber(), type);
                }
            } catch (AbsentInformationException aie) {
                // no line information for this method; skip it
            }
        }

        // go through all the outstanding breakpoint requests
        // and mark the lines of those set in this type.
        for (BreakpointRequest request : session.getVm().getRequestManager().breakpointRequests()) {
            // Only breakpoints whose location is declared in this exact type are marked.
            if (request.location() != null) {
                Location location = request.location();
                if (location.declaringType().equals(type)) {
                    setBreakpoint(location.lineNumber(), true);
                }
            }
        }
    }

    /**
     * Read the entire contents of the source file into memory
     */
    private void readSource() throws IOException {

        // a buffer that can hold the entire file's contents
        lines = new ArrayList<SourceLine>();

        // make sure we have something we can read the text contents from
        BufferedReader br = openReader();

        // read the contents a line at a time, storing create the
        // list of lines as we go.
        try {
            // readLine strips line terminators; an empty file leaves zero lines.
            String line = br.readLine();
            while (line != null) {
                lines.add(new SourceLine(expandTabs(line)));
                line = br.readLine();
            }
        } finally {
            br.close();
        }

        // now that we know what we want to display, we can calculate
        // what lines contain executable code if we know what locations
        // are associated with every line in the file.
        for (ReferenceType type : loadedTypes) {
            // Types added before the first load are marked here, since addType skipped them.
            markLines(type);
        }
    }

    /**
     * Look through a line of text making sure instances of the tab
     * character are expanded to real spaces.
     */
    private String expandTabs(String input) {
        // offset counts display columns, not characters written.
        int offset = 0;
        int strLength = input.length();
        StringBuffer workBuffer = new StringBuffer(132);

        for (int curIndex = 0; curIndex < strLength; curIndex++) {
            char curChar = input.charAt(curIndex);
            // The tab itself is replaced by padding; "ab\tc" gives a, b, six spaces,
            // c, with offset 2, 8, 9.
            if (curChar == '\t') {
                // expand to next 8 char boundary
                int tabPos = 8 - offset % 8;

                // Pads to the next multiple of eight: at offset 2 that is 6 spaces, at offset 8 a
                // full 8.
                for (int i = 0; i < tabPos; i++) {
                    workBuffer.append(' ');
                }

                offset += tabPos;
            } else {
                workBuffer.append(curChar);
                offset++;
            }
        }

        return workBuffer.toString();
    }
}
