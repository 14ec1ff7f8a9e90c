/*
 * Builds the image one row at a time, top to bottom. render resets every layer; then, for each
 * row, it makes a zeroed int array as wide as the surface and passes it through the layers in the
 * order they were added. The palette turns the resulting codes into colors, which are painted
 * pixel by pixel.
 */
package app.render;

import app.palette.Palette;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Renderer {
    private Palette palette;
    private Surface surface;
    private List layers = new ArrayList();

    public Renderer(Surface surface) {
        this.surface = surface;
    }

    public void render() {
        Iterator iterator = this.layers.iterator();
        while (iterator.hasNext()) {
            ((RenderLayer) iterator.next()).reset();
        }

        renderRows();
    }

    private void renderRows() {
        for (int row = 0; row < this.surface.getHeight(); row++) {
            int[] values = computeRow(row);
            paintRow(row, values);
        }
    }

    private int[] computeRow(int row) {
        int[] values = new int[this.surface.getWidth()];

        Iterator iterator = this.layers.iterator();
        while (iterator.hasNext()) {
            ((RenderLayer) iterator.next()).apply(row, values);
        }

        return values;
    }

    private void paintRow(int row, int[] values) {
        // setPalette must be called before render, and the returned array needs at least width
        // colors.
        Color[] colors = this.palette.colorsFor(row, values);

        for (int column = 0; column < this.surface.getWidth(); column++) {
            this.surface.setPixel(column, row, colors[column]);
        }
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public void addLayer(RenderLayer layer) {
        this.layers.add(layer);
    }
}
