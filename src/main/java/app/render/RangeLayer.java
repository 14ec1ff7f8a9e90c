/*
 * Layer that adds each span's amount to its columns for the matching row. It then folds every cell
 * of the row through a 256-entry lookup into the codes 0, 1 or 2.
 */
package app.render;

import app.draw.clip.Span;

public class RangeLayer implements RenderLayer {
    private int index;
    private Span[] ranges;
    private final int[] lookup = new int[256];

    @Override
    public void reset() {
        this.index = 0;
        buildLookup();
    }

    @Override
    public void apply(int row, int[] values) {
        // A cursor consumes spans in array order, so they must be sorted by row; start and end are
        // inclusive and must lie inside the row.
        while (this.index < this.ranges.length && this.ranges[this.index].row() == row) {
            for (int column = this.ranges[this.index].start(); column <= this.ranges[this.index].end(); column++) {
                int[] rangeRow = values;
                rangeRow[column] = rangeRow[column] + this.ranges[this.index].amount();
            }
            this.index++;
        }

        for (int i = 0; i < values.length; i++) {
            // Only the low 8 bits are looked up: a total of 300 becomes 44 and maps to 2, while 80
            // maps to 1.
            values[i] = this.lookup[values[i] & 255];
        }
    }

    // Maps accumulated values to 0 (empty), 1 (above 64) or 2 (1..64)
    private void buildLookup() {
        int i = 0;
        while (i < 256) {
            if (i == 0) {
                this.lookup[i] = 0;
            } else if (i > 64) {
                this.lookup[i] = 1;
            } else {
                this.lookup[i] = 2;
            }
            i++;
        }
    }

    public void setRanges(Span[] ranges) {
        this.ranges = ranges;
    }
}
