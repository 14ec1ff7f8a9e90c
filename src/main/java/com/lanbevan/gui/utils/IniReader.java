package com.lanbevan.gui.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes INI files (UTF-8): "[section]" headers, "key=value" lines, comment lines
 * starting with '#' or ';'. Sections and keys keep their file order.
 * <ul>
 * <li>caseSensitive (constructor): with false, section names and keys are matched ignoring case.</li>
 * <li>strict: a line that is neither a header, a comment nor "key=value", or a repeated section or
 * key, makes load throw IniException. Otherwise such lines are skipped and a repeated key
 * overwrites the earlier value.</li>
 * <li>allowDuplicates: a repeated section header starts a new section, named "name[n]" for the
 * n-th repeat (callers cut the name at '[').</li>
 * <li>option: a line without '=' is read as a key with an empty value.</li>
 * </ul>
 */
public class IniReader {

    final boolean caseSensitive;
    boolean strict = false;
    boolean allowDuplicates = false;
    boolean optionKeys = false;

    final LinkedHashMap<String, LinkedHashMap<String, String>> sections = new LinkedHashMap<>();
    /** section -> line of its header (1-based; 0 for sections added in code) */
    final LinkedHashMap<String, Integer> positions = new LinkedHashMap<>();

    public IniReader() {
        this(true);
    }

    public IniReader(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public void setOption(boolean optionKeys) {
        this.optionKeys = optionKeys;
    }

    public void load(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            load(in);
        }
    }

    public void load(File file) throws IOException {
        load(file.getPath());
    }

    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int lineNo = 0;
        String current = null;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            String t = line.trim();
            if (lineNo == 1 && t.startsWith("\uFEFF")) {
                t = t.substring(1).trim();
            }
            if (t.isEmpty() || t.startsWith("#") || t.startsWith(";")) {
                continue;
            }
            if (t.startsWith("[") && t.endsWith("]")) {
                String name = t.substring(1, t.length() - 1).trim();
                String found = findSection(name);
                if (found != null) {
                    if (allowDuplicates) {
                        int n = 1;
                        while (findSection(name + "[" + n + "]") != null) {
                            n++;
                        }
                        name = name + "[" + n + "]";
                        found = null;
                    } else if (strict) {
                        throw new IniException("line " + lineNo + ": section [" + name + "] repeated");
                    } else {
                        name = found;
                    }
                }
                if (found == null) {
                    sections.put(name, new LinkedHashMap<>());
                    positions.put(name, lineNo);
                }
                current = name;
                continue;
            }
            int eq = t.indexOf('=');
            String key;
            String value;
            if (eq > 0) {
                key = t.substring(0, eq).trim();
                value = t.substring(eq + 1).trim();
            } else if (optionKeys && eq < 0) {
                key = t;
                value = "";
            } else {
                if (strict) {
                    throw new IniException("line " + lineNo + ": not a key=value line: " + t);
                }
                continue;
            }
            if (current == null) {
                if (strict) {
                    throw new IniException("line " + lineNo + ": key outside a section: " + key);
                }
                continue;
            }
            LinkedHashMap<String, String> sec = sections.get(current);
            String existing = findKey(sec, key);
            if (existing != null) {
                if (strict && !allowDuplicates) {
                    throw new IniException("line " + lineNo + ": key " + key + " repeated in [" + current + "]");
                }
                key = existing;
            }
            sec.put(key, value);
        }
    }

    public void save(String path) throws IOException {
        File f = new File(path);
        if (f.getAbsoluteFile().getParentFile() != null) {
            f.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, LinkedHashMap<String, String>> s : sections.entrySet()) {
                w.write("[" + s.getKey() + "]\n");
                for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                    w.write(e.getKey() + "=" + e.getValue() + "\n");
                }
                w.write("\n");
            }
        }
    }

    String findSection(String name) {
        if (sections.containsKey(name)) {
            return name;
        }
        if (!caseSensitive) {
            for (String s : sections.keySet()) {
                if (s.equalsIgnoreCase(name)) {
                    return s;
                }
            }
        }
        return null;
    }

    String findKey(Map<String, String> sec, String key) {
        if (sec.containsKey(key)) {
            return key;
        }
        if (!caseSensitive) {
            for (String k : sec.keySet()) {
                if (k.equalsIgnoreCase(key)) {
                    return k;
                }
            }
        }
        return null;
    }

    /**
     * Section names in file order.
     */
    public ArrayList<String> getSections() {
        return new ArrayList<>(sections.keySet());
    }

    /**
     * Keys of the section in file order; IniException when there is no such section.
     */
    public ArrayList<String> getKeys(String section) throws IniException {
        String s = findSection(section);
        if (s == null) {
            throw new IniException("no section [" + section + "]");
        }
        return new ArrayList<>(sections.get(s).keySet());
    }

    /**
     * The value, or null when the section or key is missing.
     */
    public String getValue(String section, String key) {
        String s = findSection(section);
        if (s == null) {
            return null;
        }
        LinkedHashMap<String, String> sec = sections.get(s);
        String k = findKey(sec, key);
        return k == null ? null : sec.get(k);
    }

    /**
     * A copy of the section's keys and values in file order, or null when there is no such section.
     */
    public Map<String, String> getSection(String section) {
        String s = findSection(section);
        return s == null ? null : new LinkedHashMap<>(sections.get(s));
    }

    /**
     * Line of the section header in the file it was read from (1-based), 0 for a section added in
     * code, -1 for no such section.
     */
    public int getSectionPosition(String section) {
        String s = findSection(section);
        if (s == null) {
            return -1;
        }
        Integer p = positions.get(s);
        return p == null ? 0 : p;
    }

    public void addSection(String section) {
        if (findSection(section) == null) {
            sections.put(section, new LinkedHashMap<>());
        }
    }

    /**
     * Sets a value (the section is added when missing); a null value removes the key.
     */
    public void setValue(String section, String key, String value) {
        addSection(section);
        LinkedHashMap<String, String> sec = sections.get(findSection(section));
        String k = findKey(sec, key);
        if (value == null) {
            if (k != null) {
                sec.remove(k);
            }
            return;
        }
        sec.put(k == null ? key : k, value);
    }

    /**
     * Ends the filling of a section: IniException when it was never added.
     */
    public void commitSection(String section) throws IniException {
        if (findSection(section) == null) {
            throw new IniException("no section [" + section + "]");
        }
    }
}
