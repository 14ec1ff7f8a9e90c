/*
 * Builds an RTF table document in two parts: appendRow and appendNewline write control words into
 * body, while colorIndex registers in colors every color they reference. Row text passes through
 * appendColored, which splits out color tag runs, then appendHighlighted, which wraps matched
 * words, then appendEscaped. getRtf should be called last, because it writes the color table from
 * colors as they stand and then wraps the accumulated body.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds an RTF document holding a table, one row per log entry. Cells have a width in twips and
 * an optional background; message text may hold "&lt;color:#RRGGBB&gt;text&lt;/color&gt;" runs, and
 * the given highlight words are shown bold on a yellow background.
 */
public class RtfTableGenerator {

    /**
     * One table cell: text, width in twips and background (null for none).
     */
    public static class RtfCell {
        final String text;
        final int width;
        final Color background;

        public RtfCell(String text, int width, Color background) {
            this.text = text == null ? "" : text;
            this.width = width;
            this.background = background;
        }
    }

    /**
     * The lazy (.*?) ends each run at the nearest closing tag, and DOTALL lets a run span line
     * breaks. The six-hex-digit group always satisfies Color.decode.
     */
    static final Pattern COLOR_TAG = Pattern.compile("<color:#([0-9a-fA-F]{6})>(.*?)</color>", Pattern.DOTALL);
    static final Color HIGHLIGHT = Color.yellow;

    /**
     * A color's position in this list plus one is its RTF color index, because getRtf writes an
     * empty entry 0 before these.
     */
    final ArrayList<Color> colors = new ArrayList<>();
    final StringBuilder body = new StringBuilder();

    public RtfTableGenerator(Color background) {
        // Registered first, so the background always gets index 1.
        colorIndex(background == null ? Color.white : background);
    }

    /**
     * 1-based index of the color in the color table, added on first use.
     */
    int colorIndex(Color c) {
        int i = colors.indexOf(c);
        if (i < 0) {
            colors.add(c);
            i = colors.size() - 1;
        }
        return i + 1;
    }

    public void appendNewline() {
        body.append("\\pard\\par\n");
    }

    /**
     * Appends one table row; null cells are left empty.
     */
    public void appendRow(RtfCell[] cells, ArrayList<String> highlightWords) {
        // trgaph60 sets half the gap between cell texts to 60 twips. Each cell gets single 5-twip
        // borders on all four sides.
        body.append("\\trowd\\trgaph60");
        int right = 0;
        for (RtfCell cell : cells) {
            if (cell != null && cell.background != null) {
                body.append("\\clcbpat").append(colorIndex(cell.background));
            }
            body.append("\\clbrdrt\\brdrs\\brdrw5\\clbrdrl\\brdrs\\brdrw5\\clbrdrb\\brdrs\\brdrw5\\clbrdrr\\brdrs\\brdrw5");
            // \cellx takes the cell's right edge, so widths are summed: widths 1000, null and 30
            // give edges 1000, 1600 and 1660. A null cell takes 600, and any width below 60 is
            // raised to 60.
            right += cell == null ? 600 : Math.max(cell.width, 60);
            body.append("\\cellx").append(right);
        }
        body.append('\n');
        // The second pass writes the contents in the same order, with one \cell per definition
        // above, so the two counts always match.
        for (RtfCell cell : cells) {
            body.append("\\pard\\intbl ");
            if (cell != null) {
                appendColored(cell.text, highlightWords);
            }
            body.append("\\cell\n");
        }
        body.append("\\row\n");
    }

    void appendColored(String text, ArrayList<String> words) {
        Matcher m = COLOR_TAG.matcher(text);
        int pos = 0;
        while (m.find()) {
            appendHighlighted(text.substring(pos, m.start()), words);
            // Text both before and inside each tag still goes through highlighting. The run's
            // color is registered, and the inner text is grouped with \cf so the color ends at the
            // closing brace.
            body.append("{\\cf").append(colorIndex(Color.decode("#" + m.group(1)))).append(' ');
            appendHighlighted(m.group(2), words);
            body.append('}');
            pos = m.end();
        }
        appendHighlighted(text.substring(pos), words);
    }

    void appendHighlighted(String text, ArrayList<String> words) {
        if (words == null || words.isEmpty() || text.isEmpty()) {
            appendEscaped(text);
            return;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        int pos = 0;
        while (pos < text.length()) {
            int best = -1;
            String bestWord = null;
            // Picks the earliest match at or after pos, case-insensitively. On a tie, the word
            // earlier in the list wins because the comparison is strict.
            for (String w : words) {
                if (w == null || w.isEmpty()) {
                    continue;
                }
                int i = lower.indexOf(w.toLowerCase(Locale.ROOT), pos);
                if (i >= 0 && (best < 0 || i < best)) {
                    best = i;
                    bestWord = w;
                }
            }
            if (best < 0) {
                break;
            }
            appendEscaped(text.substring(pos, best));
            body.append("{\\b\\highlight").append(colorIndex(HIGHLIGHT)).append(' ');
            appendEscaped(text.substring(best, best + bestWord.length()));
            body.append('}');
            // A non-empty word advances pos by at least one, so the loop ends.
            pos = best + bestWord.length();
        }
        appendEscaped(text.substring(pos));
    }

    void appendEscaped(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '{' || c == '}') {
                body.append('\\').append(c);
            } else if (c == '\n') {
                body.append("\\line ");
            } else if (c == '\t') {
                body.append("\\tab ");
            } else if (c == '\r') {
                continue;
            } else if (c > 127) {
                body.append("\\u").append((int) (short) c).append('?');
            } else {
                body.append(c);
            }
        }
    }

    public String getRtf() {
        StringBuilder sb = new StringBuilder();
        // fs18 is in half-points, so text is 9-point Courier New. The leading ';' is the empty
        // color entry 0.
        sb.append("{\\rtf1\\ansi\\ansicpg1252\\deff0\n{\\fonttbl{\\f0\\fmodern Courier New;}}\n{\\colortbl ;");
        for (Color c : colors) {
            sb.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen()).append("\\blue").append(c.getBlue()).append(';');
        }
        sb.append("}\n\\f0\\fs18\n").append(body).append("}");
        return sb.toString();
    }
}
