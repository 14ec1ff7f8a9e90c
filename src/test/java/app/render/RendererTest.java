/*
 * Checks that the renderer merges a range layer and a flag layer into palette colours, pixel by
 * pixel. The Canvas subclass records each setPixel call into a 2x8 grid instead of drawing.
 */
package app.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import app.canvas.Canvas;
import app.draw.clip.Span;
import app.flags.Flag;
import app.palette.Palette;
import java.awt.Color;
import org.junit.jupiter.api.Test;

class RendererTest {
    /**
     * Palette codes index this array, and colors() uses the same array to turn expected codes into
     * Colors.
     */
    private static final Color[] BY_CODE = {Color.BLACK, Color.GREEN, Color.BLUE, Color.WHITE, Color.YELLOW, Color.CYAN};

    @Test
    void rendersRangesAndFlagsThroughThePalette() {
        Color[][] pixels = new Color[2][8];
        Canvas surface = new Canvas(8, 2) {
            @Override
            public void setPixel(int x, int y, Color c) {
                pixels[y][x] = c;
            }
        };
        Renderer r = new Renderer(surface);
        RangeLayer ranges = new RangeLayer();
        // row 0: map (outline 64) on 1..6, land (ring 1) on 3..6, a hole (ring -1) on 5
        ranges.setRanges(new Span[] {new Span(0, 1, 6, 64), new Span(0, 3, 6, 1), new Span(0, 5, 5, -1), new Span(1, 0, 7, 64)});
        r.addLayer(ranges);
        FlagLayer flags = new FlagLayer();
        // kind 0 marks only space; other kinds mark land and sea but not space
        flags.setFlags(new Flag[] {new Flag(0, 0, 0), new Flag(0, 1, 1), new Flag(0, 3, 0), new Flag(0, 4, 2),
            new Flag(0, 7, 1), new Flag(1, 2, 0)});
        r.addLayer(flags);
        r.setPalette(new Palette(BY_CODE));
        r.render();
        // Traced by column: 0 is space with kind 0, giving 3. 1 is sea with kind 1, giving 5. 2 is
        // plain sea, giving 2. 3 is land whose kind 0 flag is ignored, giving 1. 4 is land with
        // kind 2, giving 4. 5 is the hole, shown as sea, giving 2. 6 is land, giving 1. 7 is space
        // whose kind 1 flag is ignored, giving 0.
        assertArrayEquals(colors(3, 5, 2, 1, 4, 2, 1, 0), pixels[0]);
        // Row 1 is sea from edge to edge, and its kind 0 flag at column 2 leaves that pixel as
        // sea.
        assertArrayEquals(colors(2, 2, 2, 2, 2, 2, 2, 2), pixels[1]);
    }

    private static Color[] colors(int... codes) {
        Color[] c = new Color[codes.length];
        for (int i = 0; i < codes.length; i++) {
            c[i] = BY_CODE[codes[i]];
        }
        return c;
    }
}
