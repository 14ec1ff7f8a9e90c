/*
 * Layer that rewrites cell codes at flagged columns, walking a row-sorted flag array with a cursor
 * that reset rewinds.
 */
package app.render;

import app.flags.Flag;

public class FlagLayer implements RenderLayer {
    private int index;
    private Flag[] flags;

    @Override
    public void reset() {
        this.index = 0;
    }

    @Override
    public void apply(int row, int[] values) {
        // A flag whose row was already passed stops the cursor, so it and every later flag are
        // ignored.
        while (this.index < this.flags.length && this.flags[this.index].row() == row) {
            Flag flag = this.flags[this.index];

            // Kind 0 marks an empty cell 3; other kinds turn 1 into 4 and 2 into 5, the codes
            // RangeLayer's lookup outputs.
            if (flag.kind() == 0) {
                if (values[flag.index()] == 0) {
                    values[flag.index()] = 3;
                }
            } else {
                switch (values[flag.index()]) {
                    case 1:
                        values[flag.index()] = 4;
                        break;
                    case 2:
                        values[flag.index()] = 5;
                        break;
                    default:
                        break;
                }
            }

            this.index++;
        }
    }

    public void setFlags(Flag[] flags) {
        this.flags = flags;
    }
}
