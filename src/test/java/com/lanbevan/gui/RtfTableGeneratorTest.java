/*
 * Builds a two-row RTF table with RtfTableGenerator and checks its raw control words. It then
 * parses the RTF back through Swing's RTFEditorKit to check the visible text, and wraps the bytes
 * in RtfTransferable for the clipboard.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.junit.jupiter.api.Test;

class RtfTableGeneratorTest {

    static String plainText(String rtf) throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        // ISO-8859-1 turns each character up to 0xFF into one byte, so the RTF characters reach
        // the parser unchanged.
        new RTFEditorKit().read(new ByteArrayInputStream(rtf.getBytes(StandardCharsets.ISO_8859_1)), doc, 0);
        return doc.getText(0, doc.getLength());
    }

    @Test
    void rowsBecomeTableRowsWithColorsAndHighlights() throws Exception {
        RtfTableGenerator g = new RtfTableGenerator(Color.white);
        g.appendNewline();
        Color pidColor = new Color(0x12, 0x34, 0x56);
        // The highlight word is lowercase while the cell holds "Boom", and the highlight assertion
        // below still expects a match.
        ArrayList<String> words = new ArrayList<>(Arrays.asList("boom"));
        // The third cell starts with <color:#FF0000> markup, which should add red to the color
        // table and leave only its text, "note", in the output.
        g.appendRow(new RtfTableGenerator.RtfCell[] {
                new RtfTableGenerator.RtfCell("4", 400, null),
                new RtfTableGenerator.RtfCell("AndroidRuntime", 900, pidColor),
                new RtfTableGenerator.RtfCell("<color:#FF0000>note</color>IllegalStateException: Boom {x}", 2000, null)}, words);
        // This row has no middle cell, and its multi-line last cell carries the colored
        // background.
        g.appendRow(new RtfTableGenerator.RtfCell[] {
                new RtfTableGenerator.RtfCell("5", 400, null), null,
                new RtfTableGenerator.RtfCell("line1\nline2 \u00e9", 2000, pidColor)}, words);
        String rtf = g.getRtf();

        // The split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of \trowd row starts: one per row.
        assertEquals(2, rtf.split("\\\\trowd", -1).length - 1);
        // A cell background pattern follows the first column's right edge at 400 twips.
        assertTrue(rtf.contains("\\cellx400\\clcbpat"), rtf);
        // The color table lists pidColor in decimal: 0x12, 0x34, 0x56 become 18, 52, 86.
        assertTrue(rtf.contains("\\red18\\green52\\blue86;"));
        assertTrue(rtf.contains("\\red255\\green0\\blue0;"));
        assertTrue(rtf.contains("{\\b\\highlight"));
        // Braces in cell text are escaped, so they survive as literal text rather than opening RTF
        // groups.
        assertTrue(rtf.contains("\\{x\\}"));
        String text = plainText(rtf);
        assertTrue(text.contains("AndroidRuntime"), text);
        assertTrue(text.contains("noteIllegalStateException: Boom {x}"), text);
        // The newline inside a cell and the accented character both survive the round trip through
        // the parser.
        assertTrue(text.contains("line2 \u00e9"), text);

        RtfTransferable t = new RtfTransferable(rtf.getBytes());
        DataFlavor flavor = t.getTransferDataFlavors()[0];
        // Any parameters after ";" are dropped, so only the base MIME type is compared.
        assertEquals("text/rtf", flavor.getMimeType().split(";")[0]);
        // The transfer data is a stream that yields exactly the bytes passed to the constructor.
        assertEquals(rtf, new String(((InputStream) t.getTransferData(flavor)).readAllBytes()));
    }
}
