package app.palette;

import java.awt.Color;

/**
 * Colours raster codes: 0 space, 1 land, 2 sea, 3 flag on space, 4 flag on land, 5 flag on sea.
 * Override colorsFor for colours that change with the row.
 */
public class Palette {
    private final Color[] byCode;

    public Palette(Color... byCode) {
        this.byCode = byCode;
    }

    public Color[] colorsFor(int row, int[] codes) {
        Color[] colors = new Color[codes.length];
        for (int i = 0; i < codes.length; i++) {
            colors[i] = this.byCode[codes[i]];
        }
        return colors;
    }
}
