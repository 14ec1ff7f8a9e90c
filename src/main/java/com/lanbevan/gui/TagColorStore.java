/*
 * Persists a map from tag to colour in a properties file at a fixed path. load merges decoded
 * entries into a map the caller supplies, and save writes the whole map back. Both methods handle
 * I/O failures by printing the stack trace and returning, so callers never see an exception.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The logcat tag colours of a project: one "tag=#rrggbb" line per tag in a properties file.
 */
public class TagColorStore {

    final String path;

    public TagColorStore(String path) {
        this.path = path;
    }

    /**
     * Adds the stored colours to colors; a missing file adds nothing.
     */
    public void load(HashMap<String, Color> colors) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (String tag : p.stringPropertyNames()) {
            try {
                // A decoded entry replaces any colour the map already holds for that tag, and tags
                // not in the file keep their colour.
                colors.put(tag, Color.decode(p.getProperty(tag)));
            } catch (NumberFormatException e) {
                // a damaged line is skipped
            }
        }
    }

    public void save(HashMap<String, Color> colors) {
        Properties p = new Properties();
        for (Map.Entry<String, Color> e : colors.entrySet()) {
            if (e.getValue() != null) {
                // The mask drops the alpha byte, so an opaque orange with getRGB() 0xffff8800 is
                // written as #ff8800. %06x pads small values, so pure blue gives #0000ff. Null
                // colours are left out of the file.
                p.setProperty(e.getKey(), String.format("#%06x", e.getValue().getRGB() & 0xffffff));
            }
        }
        File f = new File(path);
        // Creates any missing parent folders before the write, so saving works for a project whose
        // data folder does not exist yet.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
