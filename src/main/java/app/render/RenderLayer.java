/*
 * Per-row stage: reset runs once per render, then apply modifies each row's values.
 */
package app.render;

public interface RenderLayer {
    void reset();

    void apply(int row, int[] values);
}
