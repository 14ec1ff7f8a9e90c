/*
 * Pixel target with fixed dimensions that Renderer writes into row by row.
 */
package app.render;

import java.awt.Color;

public interface Surface {
    void setPixel(int x, int y, Color color);

    int getWidth();

    int getHeight();
}
