/*
 * Covers the INI reader from parsing rules to saving. Parsing rules include comments, trimming,
 * strict and lenient handling, duplicate sections, case folding and keys without values. Saving is
 * checked by reading the file back. read loads a string into a given reader, so each test can set
 * modes on the reader first and then parse. The settings have to be made before the load to take
 * effect.
 */
package com.lanbevan.gui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniReaderTest {

    /**
     * The text is encoded as UTF-8 and loaded through the stream overload; the same reader is
     * returned so calls can chain.
     */
    static IniReader read(IniReader r, String text) throws IOException {
        r.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    @Test
    void readsSectionsAndKeysInFileOrderSkippingComments() throws IOException {
        // Lines starting with "#" or ";" and blank lines are skipped. Spaces around "=" are
        // trimmed, so " = [ctrl]O" gives "[ctrl]O".
        IniReader r = read(new IniReader(), "# accelerators\n[menu]\nmenu_file_new=[ctrl]N\n; note\nmenu_file_open = [ctrl]O\n\n[editor]\neditor_find=[ctrl]F\n");
        assertEquals(Arrays.asList("menu", "editor"), r.getSections());
        assertEquals(Arrays.asList("menu_file_new", "menu_file_open"), r.getKeys("menu"));
        assertEquals("[ctrl]O", r.getValue("menu", "menu_file_open"));
        assertNull(r.getValue("menu", "menu_exit"));
        // The test expects 2 for [menu], which sits on the second line of the text, after the
        // comment.
        assertEquals(2, r.getSectionPosition("menu"));
    }

    @Test
    void missingSectionIsAnIniException() throws IOException {
        IniReader r = read(new IniReader(), "[menu]\na=1\n");
        // Both reading and committing an unknown section throw instead of returning null.
        assertThrows(IniException.class, () -> r.getKeys("logcat"));
        assertThrows(IniException.class, () -> r.commitSection("logcat"));
    }

    @Test
    void strictModeRejectsBrokenLinesAndRepeatedKeys() {
        IniReader broken = new IniReader(true);
        broken.setStrict(true);
        assertThrows(IniException.class, () -> read(broken, "[s]\nno equals sign\n"));
        IniReader repeated = new IniReader(true);
        repeated.setStrict(true);
        // A repeated key in a strict reader fails the load, just like a line without "=".
        assertThrows(IniException.class, () -> read(repeated, "[s]\nk=1\nk=2\n"));
    }

    @Test
    void lenientModeSkipsBrokenLinesAndKeepsLastValue() throws IOException {
        // Without strict mode, "noise" is skipped and the later k=2 replaces k=1.
        IniReader r = read(new IniReader(true), "[s]\nnoise\nk=1\nk=2\n");
        assertEquals("2", r.getValue("s", "k"));
    }

    @Test
    void duplicateSectionsGetNumberedNames() throws IOException {
        IniReader r = new IniReader(true);
        r.setAllowDuplicates(true);
        // With duplicates allowed, the second [Run] is stored as "Run[1]", so the two ids stay
        // apart.
        read(r, "[Run]\nid=a\n[Run]\nid=b\n");
        assertEquals(Arrays.asList("Run", "Run[1]"), r.getSections());
        assertEquals("b", r.getSection("Run[1]").get("id"));
    }

    @Test
    void caseInsensitiveReaderAndOptionKeys() throws IOException {
        IniReader r = new IniReader(false);
        r.setOption(true);
        // The reader built with false matches names without regard to case. The option setting
        // lets "Hidden" stand without "=", which reads back as an empty string.
        read(r, "[Desktop Entry]\nExec=editor %U\nHidden\n");
        assertEquals("editor %U", r.getValue("desktop entry", "exec"));
        assertEquals("", r.getValue("Desktop Entry", "Hidden"));
    }

    @Test
    void savedFileReadsBack(@TempDir Path dir) throws IOException {
        IniReader w = new IniReader(true);
        // The section name holds braces and a question mark, and the comment holds a backslash
        // followed by n. Both must come back unchanged.
        w.addSection("{1}A.java?12");
        w.setValue("{1}A.java?12", "file", "/src/A.java");
        w.setValue("{1}A.java?12", "comment", "a\\nb");
        // The bookmarks folder does not exist yet, so save has to create it.
        String path = dir.resolve("bookmarks/b.ini").toString();
        w.save(path);
        IniReader r = new IniReader(true);
        r.load(path);
        assertEquals("/src/A.java", r.getValue("{1}A.java?12", "file"));
        assertEquals("a\\nb", r.getValue("{1}A.java?12", "comment"));
    }
}
